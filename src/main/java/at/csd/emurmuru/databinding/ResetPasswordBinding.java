/*
 * Binds the password reset layout. The constructor maps ten slots, with the included heading_top
 * binding in slot 1 and eight views in slots 2 to 9, and passes them to ResetPasswordBindingBase.
 * It then tags the root and marks everything dirty. dirtyFlags, under this object's lock, records
 * a full invalidation (0x4) or a heading change (0x1). Invalidation, the lifecycle owner, pending
 * checks and binding passes are forwarded to headingBinding, so both bindings stay in step.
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
import androidx.lifecycle.LifecycleOwner;

import at.csd.emurmuru.R;
import at.csd.emurmuru.login.ResetPasswordViewModel;

import com.google.android.material.textfield.TextInputEditText;

public class ResetPasswordBinding extends ResetPasswordBindingBase  {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable

    private static final SparseIntArray viewIdMap;

    static {
        // There are ten slots. Slot 0 is the root, and setIncludes puts the heading_top include, a
        // direct child of the root, into slot 1.
        includedLayouts = new IncludedLayouts(10);
        includedLayouts.setIncludes(
                0, new String[] {"heading_top"}, new int[] {1}, new int[] {R.layout.heading_top});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.login_progress, 2);
        viewIdMap.put(R.id.current_password_tv, 3);
        viewIdMap.put(R.id.current_password_ti, 4);
        viewIdMap.put(R.id.new_password_tv, 5);
        viewIdMap.put(R.id.new_password_ti, 6);
        viewIdMap.put(R.id.confirm_new_password_tv, 7);
        viewIdMap.put(R.id.confirm_new_password_ti, 8);
        viewIdMap.put(R.id.reset_password_new_tv, 9);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public ResetPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    private ResetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order; for example,
        // slot 8 (confirm_new_password_ti) comes first. A local field count of 1 reserves id 0 for
        // the heading.
        super(bindingComponent, root, 1
                , (TextInputEditText) bindings[8]
                , (TextView) bindings[7]
                , (TextInputEditText) bindings[4]
                , (TextView) bindings[3]
                , (HeadingTopBindingBase) bindings[1]
                , (ProgressBar) bindings[2]
                , (TextInputEditText) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[9]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The heading is checked after the lock is released; either side being dirty gives true.
        if (headingBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only id 1 is accepted. A non-null value that isn't a ResetPasswordViewModel fails the cast
     * with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is BR.viewModel, the only variable of this layout
        if (1 == variableId) {
            setViewModel((ResetPasswordViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with 0x4, so a pending 0x1 is dropped; the heading is then
            // invalidated and a rebind is scheduled.
            dirtyFlags = 0x4L;
        }
        headingBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner( LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headingBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHeadingChanged((HeadingTopBindingBase) object, fieldId);
        }
        return false;
    }
    /**
     * For example, flags of 0x0 after a pass become 0x1 on a fieldId 0 change, and true is
     * returned. Other field ids return false.
     */
    private boolean onHeadingChanged(HeadingTopBindingBase Heading, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for a change of all properties
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ResetPasswordViewModel ViewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the heading runs, so a change arriving during its pass stays
            // recorded.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(headingBinding);
    }
}
