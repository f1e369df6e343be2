/*
 * Binds a heading layout of five views with no variables and no includes. The constructor maps six
 * slots, passes slots 1 to 5 and the root to HeadingTopBindingBase, then tags the root and marks
 * itself dirty. dirtyFlags, guarded by this object's lock, is the only state: invalidateAll sets
 * it and executeBindings clears it, and since no fields are observed nothing else changes it.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import at.csd.emurmuru.R;

public class HeadingTopBinding extends HeadingTopBindingBase  {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable

    private static final SparseIntArray viewIdMap;

    static {
        // No includes, so the mapped slots are 6 in all: slot 0 is the root and slots 1 to 5 are
        // the views below.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.background_heading_1_tv, 1);
        viewIdMap.put(R.id.background_heading_2_tv, 2);
        viewIdMap.put(R.id.heading_1_tv, 3);
        viewIdMap.put(R.id.heading_2_tv, 4);
        viewIdMap.put(R.id.heading_icon, 5);
    }

    /**
     * Holds -1 until the constructor's invalidateAll sets 0x1; any non-zero value means bindings
     * are pending.
     */
    private long dirtyFlags = -1L;

    public HeadingTopBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private HeadingTopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false. Slot 0 is cast to RelativeLayout and becomes the base's rootLayout.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (ImageView) bindings[5]
                , (RelativeLayout) bindings[0]
        );
        // Uses the base class's rootLayout field, which the super call above assigned.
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
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to apply, so a pass only clears the flags.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
