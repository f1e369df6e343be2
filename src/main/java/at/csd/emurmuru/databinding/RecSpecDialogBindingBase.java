/*
 * Base class for the rec-spec dialog binding. It keeps public references to a heading text and to
 * the included RecordBaseBinding, and registers that included binding as a child binding.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecSpecDialogBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView heading5Tv;
    @NonNull
    public final RecordBaseBinding recSpec;

    protected RecSpecDialogBindingBase(final Object bindingComponent, final View root, final int localFieldCount, @NonNull final LinearLayout dialogTopLl, @NonNull final TextView heading1Tv, @NonNull final TextView heading5Tv, @NonNull final RecordBaseBinding recSpec) {
        super(bindingComponent, root, localFieldCount);
        this.heading5Tv = heading5Tv;
        this.recSpec = recSpec;
        // This reads the field just assigned, so it must stay after that assignment.
        this.setContainedBinding(this.recSpec);
    }
}
