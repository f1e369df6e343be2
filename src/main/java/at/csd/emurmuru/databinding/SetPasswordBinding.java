/*
 * Binds the set-password layout, which includes heading_top. Change notices from the included
 * heading set bit 0x1 and invalidateAll sets 0x4; each executeBindings pass clears the flags and
 * runs the heading's bindings. setVariable routes variable id 1 to setViewModel as a
 * CreateAccountViewModel.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import at.csd.emurmuru.R;
import at.csd.emurmuru.login.CreateAccountViewModel;

import com.google.android.material.textfield.TextInputEditText;

public class SetPasswordBinding extends SetPasswordBindingBase
{
    /**
     * Slot 0, the root, includes heading_top, and that binding is placed in slot 1 of the 9-slot
     * array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The id-mapped views fill slots 2 to 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 means the heading changed and 0x4 means a full invalidation happened.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mRoot;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        SetPasswordBinding.sIncludes.setIncludes(0, new String[]{"heading_top"}, new int[]{1}, new int[]{R.layout.heading_top});
        sViewsWithIds = new SparseIntArray();
        SetPasswordBinding.sViewsWithIds.put(R.id.login_progress, 2);
        SetPasswordBinding.sViewsWithIds.put(R.id.email_tv_tv, 3);
        SetPasswordBinding.sViewsWithIds.put(R.id.set_password_tv, 4);
        SetPasswordBinding.sViewsWithIds.put(R.id.password_ti, 5);
        SetPasswordBinding.sViewsWithIds.put(R.id.confirm_password_tv, 6);
        SetPasswordBinding.sViewsWithIds.put(R.id.confirm_password_ti, 7);
        SetPasswordBinding.sViewsWithIds.put(R.id.reset_password_new_tv, 8);
    }

    public SetPasswordBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, SetPasswordBinding.sIncludes, SetPasswordBinding.sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing of this layout's own to bind, so the pass only resets the flags
            // before running the child.
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn((ViewDataBinding)this.headingTop);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Reports pending work when the child has work, even if this binding's flags are clear.
        if (this.headingTop.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is BR.viewModel, the only variable of this layout
        if (1 == variableId) {
            // The cast throws ClassCastException for an object that is not a
            // CreateAccountViewModel; null passes the cast.
            setViewModel((CreateAccountViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x4 rather than adding to them.
            this.mDirtyFlags = 4L;
        }
        // The child is invalidated as well, so the next pass rebinds it fully.
        this.headingTop.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object variable, final int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included heading, the one field counted by localFieldCount 1.
            case 0: {
                return this.onChangeHeadingTop((HeadingTopBindingBase)variable, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeHeadingTop(final HeadingTopBindingBase headingTop, final int fieldId) {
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
        // Forwarded so that the included heading observes its LiveData with the same owner.
        this.headingTop.setLifecycleOwner(lifecycleOwner);
    }

    private SetPasswordBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The slots follow the base class's parameter order. For example, slot 7 (the
        // confirm-password input) is the first view argument and slot 1 (the heading binding) is
        // the fourth.
        super(bindingComponent, root, 1, (TextInputEditText)bindings[7], (TextView)bindings[6], (TextView)bindings[3], (HeadingTopBindingBase)bindings[1], (ProgressBar)bindings[2], (TextInputEditText)bindings[5], (TextView)bindings[8], (TextView)bindings[4]);
        // Every bit is set until invalidateAll() below replaces the flags with 0x4.
        this.mDirtyFlags = -1L;
        (this.mRoot = (RelativeLayout)bindings[0]).setTag((Object)null);
        // Stores this binding on the root view, after the root's binding tag has been cleared.
        this.setRootTag(root);
        // Replaces the -1 flags with 0x4 and schedules the first pass.
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable final CreateAccountViewModel viewModel) {
    }

}
