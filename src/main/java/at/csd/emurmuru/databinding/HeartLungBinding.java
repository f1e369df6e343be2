/*
 * Binds the heart-lung layout to a VisibilityViewModel. The model's visibility LiveData drives the
 * two chips and two sections through BindingAdapters, and a click on either chip calls show() or
 * hide() on the model. All pending work is held in the mDirtyFlags bits. setViewModel,
 * invalidateAll and the change callbacks only set bits and ask for a rebind; executeBindings later
 * takes and clears the bits and redoes only the parts they mark. The included heading binding is a
 * child binding: its pending state, lifecycle owner and invalidation are passed along with this
 * one, and its bindings run at the end of every pass.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.R;
import at.csd.emurmuru.generated.callback.OnClickListener;
import at.csd.emurmuru.fragment.VisibilityViewModel;
import at.csd.emurmuru.helper.BindingAdapters;

import com.google.android.material.chip.Chip;

public class HeartLungBinding extends HeartLungBindingBase implements OnClickListener.Listener
{
    /**
     * Slot 0, the root, includes heading_top, and that included binding is placed in slot 5 of the
     * 13-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 6 to 12. Slots 1 to 4 are not listed here: they hold the two chips
     * and the two sections whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Listener with source id 1, attached to chipOne; a click runs the id-1 branch of
     * _internalCallbackOnClick, which calls show().
     */
    @Nullable
    private final View.OnClickListener mFirstClickListener;
    /**
     * Listener with source id 2, attached to chipTwo; a click runs the id-2 branch, which calls
     * hide().
     */
    @Nullable
    private final View.OnClickListener mSecondClickListener;
    /**
     * Bits: 0x1 means the loading LiveData changed, 0x2 the heading changed, 0x4 the view model
     * was replaced, and 0x8 a full invalidation happened. Every read and write is done under
     * synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mRoot;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        HeartLungBinding.sIncludes.setIncludes(0, new String[]{"heading_top"}, new int[]{5}, new int[]{R.layout.heading_top});
        sViewsWithIds = new SparseIntArray();
        HeartLungBinding.sViewsWithIds.put(R.id.main_ll, 6);
        HeartLungBinding.sViewsWithIds.put(R.id.heart_list_lv, 7);
        HeartLungBinding.sViewsWithIds.put(R.id.lung_list_lv, 8);
        HeartLungBinding.sViewsWithIds.put(R.id.loading_rl, 9);
        HeartLungBinding.sViewsWithIds.put(R.id.progressBar2, 10);
        HeartLungBinding.sViewsWithIds.put(R.id.main_try_again_rl, 11);
        HeartLungBinding.sViewsWithIds.put(R.id.try_again_tv, 12);
    }

    /**
     * mapBindings walks the view tree under root and fills a 13-slot array using sIncludes and
     * sViewsWithIds. The private constructor then unpacks that array by slot number.
     */
    public HeartLungBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, HeartLungBinding.sIncludes, HeartLungBinding.sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared in one locked step, so a bit that another thread sets
        // while this pass runs is kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final VisibilityViewModel viewModel = this.mViewModel;
        Boolean loadingValue = null;
        // 0xd: loading value, view model or full invalidation changed
        final long loadingDirtyFlags = 0xdL & dirtyFlags;
        if (loadingDirtyFlags != 0L) {
            LiveData loading;
            if (viewModel != null) {
                loading = viewModel.getVisible();
            } else {
                loading = null;
            }
            // Registering as local field 0 moves the observer to the current LiveData. When there
            // is no view model, null is passed, which clears field 0's registration so a model
            // that was replaced no longer triggers rebinds.
            this.updateLiveDataRegistration(0, loading);
            if (loading != null) {
                // loadingValue stays null when there is no view model, no LiveData or no value
                // yet, and the adapters below then receive that null.
                loadingValue = (Boolean) loading.getValue();
            }
        }
        // 0x8: full invalidation only
        if ((dirtyFlags & 0x8L) != 0L) {
            // The listeners are final, so they are attached only on a full invalidation. For
            // example, a pass with flags 0x4 after setViewModel skips this block.
            this.chipOne.setOnClickListener(this.mFirstClickListener);
            this.chipTwo.setOnClickListener(this.mSecondClickListener);
        }
        if (loadingDirtyFlags != 0L) {
            // Uses the same mask as the lookup above. After setViewModel the flags are 0x4, and
            // 0xd & 0x4 = 0x4, so all four adapters get the new value. A heading-only change (0x2)
            // gives 0xd & 0x2 = 0 and skips them.
            BindingAdapters.bindChipOne(this.chipOne, loadingValue);
            BindingAdapters.bindSectionOne(this.sectionOne, loadingValue);
            BindingAdapters.bindChipTwo(this.chipTwo, loadingValue);
            BindingAdapters.bindSectionTwo(this.sectionTwo, loadingValue);
        }
        // Runs the included heading's own pending bindings on every pass, after this layout's
        // views have been updated.
        ViewDataBinding.executeBindingsOn((ViewDataBinding)this.headingTop);
    }

    @Override
    public boolean hasPendingBindings() {
        // There is pending work if any bit of this binding is set or the heading has work; the
        // check takes the same lock as the writers.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.headingTop.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // For any id other than 1 the method returns false, so the caller learns that the variable
        // is not part of this layout.
        boolean variableSet = true;
        // 1 is BR.viewModel, the only variable of this layout
        if (1 == variableId) {
            setViewModel((VisibilityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: all older bits are replaced by 0x8. That loses
            // nothing, because the 0xd mask in executeBindings includes 0x8 and so the next pass
            // rebinds everything.
            this.mDirtyFlags = 8L;
        }
        // The child is invalidated as well, so the executeBindingsOn call at the end of the next
        // pass rebinds it fully.
        this.headingTop.invalidateAll();
        // requestRebind only schedules the work; the views are updated later in executeBindings.
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object variable, final int fieldId) {
        // A true result tells the base class that the change matters, and the base class then
        // schedules a rebind.
        switch (localFieldId) {
            // Field 1 is the included heading and field 0 is the loading LiveData registered in
            // executeBindings(). localFieldCount 2 in the constructor covers both.
            case 1: {
                return this.onChangeHeadingTop((HeadingTopBindingBase)variable, fieldId);
            }
            case 0: {
                return this.onChangeLoading((LiveData<Boolean>)variable, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeHeadingTop(final HeadingTopBindingBase headingTop, final int fieldId) {
        // fieldId 0 is the whole-object change id. Any other field id is ignored and returns
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(final LiveData<Boolean> loading, final int fieldId) {
        // Any value change of the LiveData arrives as field 0 and sets bit 0x1, which the 0xd mask
        // in executeBindings picks up.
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
        // This owner also governs the observation of the loading LiveData that executeBindings
        // registers.
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so that the included heading observes its own LiveData with the same owner.
        this.headingTop.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable final VisibilityViewModel viewModel) {
        // Written outside the lock. executeBindings copies mViewModel into a local once, so a
        // single pass always works with a single model.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        // Property id 1 is the same id that setVariable routes here.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId, final View callbackArg_0) {
        switch (sourceId) {
            case 2: {
                final VisibilityViewModel mViewModel = this.mViewModel;
                final boolean viewModelNotNull = mViewModel != null;
                if (viewModelNotNull) {
                    mViewModel.hide();
                    break;
                }
                break;
            }
            case 1: {
                final VisibilityViewModel mViewModel = this.mViewModel;
                final boolean viewModelNotNull = mViewModel != null;
                if (viewModelNotNull) {
                    mViewModel.show();
                    break;
                }
                break;
            }
        }
    }

    private HeartLungBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // Slots: 1 chipOne, 2 chipTwo, 3 sectionOne, 4 sectionTwo, 5 the heading binding, 6 to 12
        // the id-mapped views, and 0 the root, which is unpacked below.
        super(bindingComponent, root, 2, (HeadingTopBindingBase)bindings[5], (Chip)bindings[1], (RecyclerView)bindings[7], (RelativeLayout)bindings[3], (RelativeLayout)bindings[9], (Chip)bindings[2], (RecyclerView)bindings[8], (RelativeLayout)bindings[4], (RelativeLayout)bindings[6], (RelativeLayout)bindings[11], (ProgressBar)bindings[10], (TextView)bindings[12]);
        // With every bit set, hasPendingBindings reports work even before invalidateAll runs.
        this.mDirtyFlags = -1L;
        // Clears the binding tags that mapBindings used to locate slots 1 to 4; the root's tag is
        // cleared the same way.
        this.chipOne.setTag((Object)null);
        this.sectionOne.setTag((Object)null);
        this.chipTwo.setTag((Object)null);
        this.sectionTwo.setTag((Object)null);
        (this.mRoot = (LinearLayout)bindings[0]).setTag((Object)null);
        // Stores this binding on the root view, so the binding can be looked up from that view
        // later.
        this.setRootTag(root);
        // The listeners are created after super() because they capture this. Ids 1 and 2 select
        // the branches in _internalCallbackOnClick.
        this.mFirstClickListener = new OnClickListener(this, 1);
        this.mSecondClickListener = new OnClickListener(this, 2);
        // Last step: replaces the -1 flags with 0x8 and schedules the first pass, which attaches
        // the listeners and binds the visibility value.
        this.invalidateAll();
    }
}
