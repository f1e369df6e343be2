package at.csd.emurmuru;

import android.view.View;
import android.widget.TextView;

import at.csd.emurmuru.di.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class ClassroomActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ClassroomActivity target;

    public ClassroomActivity_ViewBinding(ClassroomActivity classroomActivity, View view) {
        super(classroomActivity, view);
        this.target = classroomActivity;
        // The view id await_cl fills the field await_v, even though the names differ.
        classroomActivity.await_v = Utils.findRequiredView(view, R.id.await_cl, "field 'await_v'");
        classroomActivity.await_tv = Utils.findRequiredViewAsType(view, R.id.await_tv, "field 'await_tv'", TextView.class);
    }

    /**
     * This clears the activity's view fields once. target is nulled first, so a second call
     * throws, and the superclass bindings are cleared after this class's own.
     */
    @Override
    public void unbind() {
        ClassroomActivity classroomActivity = this.target;
        if (classroomActivity != null) {
            this.target = null;
            classroomActivity.await_v = null;
            classroomActivity.await_tv = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
