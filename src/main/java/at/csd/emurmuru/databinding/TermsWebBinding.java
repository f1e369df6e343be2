/*
 * Binds the terms layout, which has a web view, accept and decline texts, a progress bar and the
 * included heading_top, and declares no variables. Change notices from the heading set bit 0x1 and
 * invalidateAll sets 0x2; each executeBindings pass clears the flags and runs the heading's
 * bindings. The constructor ends with invalidateAll, so a first pass is scheduled.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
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

public class TermsWebBinding extends TermsWebBindingBase {
    /**
     * Slot 0, the root, includes heading_top, and that binding is placed in slot 1 of the 7-slot
     * array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The id-mapped views fill slots 2 to 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 means the heading changed and 0x2 means a full invalidation happened.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mRoot;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        TermsWebBinding.sIncludes.setIncludes(0, new String[] { "heading_top" }, new int[] { 1 }, new int[] { R.layout.heading_top });
        sViewsWithIds = new SparseIntArray();
        TermsWebBinding.sViewsWithIds.put(R.id.terms_web_pb, 2);
        TermsWebBinding.sViewsWithIds.put(R.id.main_wv, 3);
        TermsWebBinding.sViewsWithIds.put(R.id.linearLayout, 4);
        TermsWebBinding.sViewsWithIds.put(R.id.decline_tv, 5);
        TermsWebBinding.sViewsWithIds.put(R.id.accept_tv, 6);
    }

    public TermsWebBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, TermsWebBinding.sIncludes, TermsWebBinding.sViewsWithIds));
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

    private TermsWebBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The slots follow the base class's parameter order: 6 accept, 5 decline, 1 heading, 4 the
        // linear layout, 3 the web view, and 2 the progress bar.
        super(bindingComponent, root, 1, (TextView)bindings[6], (TextView)bindings[5], (HeadingTopBindingBase)bindings[1], (LinearLayout)bindings[4], (WebView)bindings[3], (ProgressBar)bindings[2]);
        // Every bit is set until invalidateAll() below replaces the flags with 0x2.
        this.mDirtyFlags = -1L;
        (this.mRoot = (RelativeLayout)bindings[0]).setTag((Object)null);
        // Stores this binding on the root view so it can be looked up from the view.
        this.setRootTag(root);
        // Replaces the -1 flags with 0x2 and schedules the first pass.
        this.invalidateAll();
    }
}
