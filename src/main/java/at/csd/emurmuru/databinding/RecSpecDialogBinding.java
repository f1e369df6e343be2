/*
 * Binds a dialog layout that includes the rec_spec layout and has no variables of its own. The
 * included RecordBaseBinding is the only observed field: its change notices set bit 0x1,
 * invalidateAll sets 0x2, and each executeBindings pass clears the flags and runs the child's
 * bindings. The constructor finishes with invalidateAll, so a first pass is scheduled.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import at.csd.emurmuru.R;

public class RecSpecDialogBinding extends RecSpecDialogBindingBase {
    /**
     * Slot 0, the root, includes rec_spec, and that binding is placed in slot 1 of the 5-slot
     * array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The id-mapped views fill slots 2 to 4, which with the root and the include makes the 5 slots
     * passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 means the included binding changed and 0x2 means a full invalidation happened.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mRoot;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        RecSpecDialogBinding.sIncludes.setIncludes(0, new String[] { "rec_spec" }, new int[] { 1 }, new int[] { R.layout.rec_spec });
        sViewsWithIds = new SparseIntArray();
        RecSpecDialogBinding.sViewsWithIds.put(R.id.dialog_top_ll, 2);
        RecSpecDialogBinding.sViewsWithIds.put(R.id.drs_heading_1_tv, 3);
        RecSpecDialogBinding.sViewsWithIds.put(R.id.drs_heading_5_tv, 4);
    }

    public RecSpecDialogBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, RecSpecDialogBinding.sIncludes, RecSpecDialogBinding.sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing of this layout's own to bind, so the pass only resets the flags
            // before running the child.
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn((ViewDataBinding)this.recSpec);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Reports pending work when the child has work, even if this binding's flags are clear.
        if (this.recSpec.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x2 rather than adding to them.
            this.mDirtyFlags = 2L;
        }
        // The child is invalidated as well, so the next pass rebinds it fully.
        this.recSpec.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object variable, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Local field 0 is the included RecordBaseBinding, the one field counted by
                // localFieldCount 1.
                return this.onChangeRecSpec((RecordBaseBinding)variable, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeRecSpec(final RecordBaseBinding recSpec, final int fieldId) {
        // Only a whole-object change (fieldId 0) sets 0x1 and returns true, which lets the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included binding observes its LiveData with the same owner.
        this.recSpec.setLifecycleOwner(lifecycleOwner);
    }

    private RecSpecDialogBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // Slots: 2 is the top layout, 3 and 4 are the heading texts, and 1 is the included
        // binding. localFieldCount 1 covers that include.
        super(bindingComponent, root, 1, (LinearLayout)bindings[2], (TextView)bindings[3], (TextView)bindings[4], (RecordBaseBinding)bindings[1]);
        // Every bit is set until invalidateAll() below replaces the flags with 0x2.
        this.mDirtyFlags = -1L;
        (this.mRoot = (LinearLayout)bindings[0]).setTag((Object)null);
        // Stores this binding on the root view so it can be looked up from the view.
        this.setRootTag(root);
        // Replaces the -1 flags with 0x2 and schedules the first pass.
        this.invalidateAll();
    }
}
