/*
 * Binds the home screen layout. The layout has no variables or expressions of its own; its only
 * dynamic part is the included heading_top_home binding. Change notices from that child set a
 * dirty bit, and each executeBindings pass clears the flags and forwards the pass to the child.
 * The constructor ends with invalidateAll, so a first pass is scheduled.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import at.csd.emurmuru.R;

public class HomeBinding extends HomeBindingBase
{
    /**
     * Slot 0, the root, includes heading_top_home, and that binding is placed in slot 1 of the
     * 21-slot array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The id-mapped views fill slots 2 to 20. Together with the root in slot 0 and the include in
     * slot 1, that accounts for all 21 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 means the heading changed and 0x2 means a full invalidation happened.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mRoot;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        HomeBinding.sIncludes.setIncludes(0, new String[]{"heading_top_home"}, new int[]{1}, new int[]{R.layout.heading_top_home});
        sViewsWithIds = new SparseIntArray();
        HomeBinding.sViewsWithIds.put(R.id.progress_pb, 2);
        HomeBinding.sViewsWithIds.put(R.id.error_ll, 3);
        HomeBinding.sViewsWithIds.put(R.id.connection_error_tv, 4);
        HomeBinding.sViewsWithIds.put(R.id.retry_tv, 5);
        HomeBinding.sViewsWithIds.put(R.id.home_main_ll, 6);
        HomeBinding.sViewsWithIds.put(R.id.background_rl, 7);
        HomeBinding.sViewsWithIds.put(R.id.icon_read_iv, 8);
        HomeBinding.sViewsWithIds.put(R.id.item_1_tv, 9);
        HomeBinding.sViewsWithIds.put(R.id.virtual_classroom_rl, 10);
        HomeBinding.sViewsWithIds.put(R.id.icon_virtual_classroom_iv, 11);
        HomeBinding.sViewsWithIds.put(R.id.item_2_tv, 12);
        HomeBinding.sViewsWithIds.put(R.id.rl_3_separator_view, 13);
        HomeBinding.sViewsWithIds.put(R.id.teaching_modules_rl, 14);
        HomeBinding.sViewsWithIds.put(R.id.icon_modules_iv, 15);
        HomeBinding.sViewsWithIds.put(R.id.item_3_tv, 16);
        HomeBinding.sViewsWithIds.put(R.id.rl_4_separator_view, 17);
        HomeBinding.sViewsWithIds.put(R.id.sounds_libary_rl, 18);
        HomeBinding.sViewsWithIds.put(R.id.icon_sound_iv, 19);
        HomeBinding.sViewsWithIds.put(R.id.item_4_tv, 20);
    }

    public HomeBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, HomeBinding.sIncludes, HomeBinding.sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing of this layout's own to bind, so the pass only resets the flags
            // before running the child.
            this.mDirtyFlags = 0L;
        }
        // Runs the included heading's pending bindings; this call is the only work a pass does.
        ViewDataBinding.executeBindingsOn((ViewDataBinding)this.headingTopHome);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Reports pending work when the child has work, even if this binding's flags are clear.
        if (this.headingTopHome.hasPendingBindings()) {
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
        // Invalidates the child too, so the next pass rebinds it fully.
        this.headingTopHome.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object variable, final int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included heading, the only field counted by localFieldCount 1
            // in the constructor.
            case 0: {
                return this.onChangeHeadingTopHome((LoginHeadingBindingBase)variable, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeHeadingTopHome(final LoginHeadingBindingBase headingTopHome, final int fieldId) {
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
        this.headingTopHome.setLifecycleOwner(lifecycleOwner);
    }

    private HomeBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The base constructor takes the views in its own parameter order, so the slots are passed
        // out of sequence. For example, slot 1 (the heading binding) is the fourth view argument
        // and slot 2 (the progress bar) is the fourteenth.
        super(bindingComponent, root, 1, (RelativeLayout)bindings[7], (TextView)bindings[4], (LinearLayout)bindings[3], (LoginHeadingBindingBase)bindings[1], (LinearLayout)bindings[6], (ImageView)bindings[15], (ImageView)bindings[8], (ImageView)bindings[19], (ImageView)bindings[11], (TextView)bindings[9], (TextView)bindings[12], (TextView)bindings[16], (TextView)bindings[20], (ProgressBar)bindings[2], (Button)bindings[5], (View)bindings[13], (View)bindings[17], (RelativeLayout)bindings[18], (RelativeLayout)bindings[14], (RelativeLayout)bindings[10]);
        // Every bit is set until invalidateAll() below replaces the flags with 0x2.
        this.mDirtyFlags = -1L;
        (this.mRoot = (LinearLayout)bindings[0]).setTag((Object)null);
        // Stores this binding on the root view, after the root's binding tag has been cleared.
        this.setRootTag(root);
        // Replaces the -1 flags with 0x2 and schedules the first pass.
        this.invalidateAll();
    }
}
