/*
 * Binds the update dialog layout, which has no includes, no variables and no observed fields, so
 * the binding only keeps dirty-flag bookkeeping. invalidateAll sets bit 0x1 and schedules a pass,
 * and executeBindings just clears the flags. The 17 id-mapped views are handed to the
 * HeaderBaseBinding constructor in that class's parameter order.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import at.csd.emurmuru.R;

public class UpdateDialogBinding extends HeaderBaseBinding  {

    /**
     * Null because the layout includes no other layout, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The id-mapped views fill slots 1 to 17, which with the root in slot 0 gives the 18 slots
     * passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Only bit 0x1 is used, for a full invalidation.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mRoot;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        UpdateDialogBinding.sViewsWithIds.put(R.id.not_valid_cl, 1);
        UpdateDialogBinding.sViewsWithIds.put(R.id.textView_3, 2);
        UpdateDialogBinding.sViewsWithIds.put(R.id.update_error_tv, 3);
        UpdateDialogBinding.sViewsWithIds.put(R.id.close_tv, 4);
        UpdateDialogBinding.sViewsWithIds.put(R.id.update_tv, 5);
        UpdateDialogBinding.sViewsWithIds.put(R.id.error_cl, 6);
        UpdateDialogBinding.sViewsWithIds.put(R.id.textView_2, 7);
        UpdateDialogBinding.sViewsWithIds.put(R.id.connection_error_tv, 8);
        UpdateDialogBinding.sViewsWithIds.put(R.id.retry_tv, 9);
        UpdateDialogBinding.sViewsWithIds.put(R.id.main_cl, 10);
        UpdateDialogBinding.sViewsWithIds.put(R.id.title_tv, 11);
        UpdateDialogBinding.sViewsWithIds.put(R.id.imageView2, 12);
        UpdateDialogBinding.sViewsWithIds.put(R.id.progressBar3, 13);
        UpdateDialogBinding.sViewsWithIds.put(R.id.reg_1_tv, 14);
        UpdateDialogBinding.sViewsWithIds.put(R.id.reg_2_tv, 15);
        UpdateDialogBinding.sViewsWithIds.put(R.id.login_logo_iv, 16);
        UpdateDialogBinding.sViewsWithIds.put(R.id.reg_3_tv, 17);
    }

    public UpdateDialogBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, UpdateDialogBinding.sIncludes, UpdateDialogBinding.sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a pass only resets the flags.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There is no child binding, so only this binding's own flags decide the answer.
            return this.mDirtyFlags != 0L;
        }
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
            // Replaces all bits with the single bit 0x1.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object variable, final int fieldId) {
        // With localFieldCount 0 no field is registered here, and returning false asks for no
        // rebind.
        return false;
    }


    private UpdateDialogBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The slots are passed out of sequence to match the base class's parameters. For example,
        // slot 4 (close_tv) is the first view argument, cast to Button, and slot 1 (not_valid_cl)
        // is the seventh.
        super(bindingComponent, root, 0, (Button)bindings[4], (TextView)bindings[8], (ConstraintLayout)bindings[6], (ImageView)bindings[12], (ImageView)bindings[16], (ConstraintLayout)bindings[10], (ConstraintLayout)bindings[1], (ProgressBar)bindings[13], (TextView)bindings[14], (TextView)bindings[15], (TextView)bindings[17], (Button)bindings[9], (TextView)bindings[7], (TextView)bindings[2], (TextView)bindings[11], (TextView)bindings[3], (Button)bindings[5]);
        // Every bit is set until invalidateAll() below replaces the flags with the single bit 0x1.
        this.mDirtyFlags = -1L;
        (this.mRoot = (RelativeLayout)bindings[0]).setTag((Object)null);
        // Stores this binding on the root view, after the root's binding tag has been cleared.
        this.setRootTag(root);
        // Replaces the -1 flags with 0x1 and schedules the first pass.
        this.invalidateAll();
    }
}
