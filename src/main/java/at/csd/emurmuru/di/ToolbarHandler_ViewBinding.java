/*
 * ButterKnife binding for ToolbarHandler's five toolbar views; ButterKnife.bind in bindToolbar
 * finds this class by name and runs its constructor each time.
 */
package at.csd.emurmuru.di;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;

public class ToolbarHandler_ViewBinding implements Unbinder {
    private ToolbarHandler target;

    /**
     * Every lookup must succeed in the given toolbar or an exception is thrown; the new views
     * replace whatever an earlier binding stored.
     */
    public ToolbarHandler_ViewBinding(ToolbarHandler target, View source) {
        this.target = target;

        target.classroom_ll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.classroom_ll, "field 'classroom_ll'", LinearLayout.class);
        target.classroom_id_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.classroom_id_tv, "field 'classroom_id_tv'", TextView.class);
        target.users_count_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.users_count_tv, "field 'users_count_tv'", TextView.class);
        target.toolbar_back_iv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_back_iv, "field 'toolbar_back_iv'", ImageView.class);
        target.toolbar_exit_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_exit_tv, "field 'toolbar_exit_tv'", TextView.class);
    }

    /**
     * Fails if called twice; nulls the handler's view fields so it stops holding the toolbar.
     */
    @Override
    public void unbind() {
        ToolbarHandler target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classroom_ll = null;
        target.classroom_id_tv = null;
        target.users_count_tv = null;
        target.toolbar_back_iv = null;
        target.toolbar_exit_tv = null;
    }
}
