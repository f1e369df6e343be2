/*
 * Binds the login heading layout. The constructor maps seven slots, with the root in 0 and six
 * views in 1 to 6, and passes the views to LoginHeadingBindingBase. It keeps the root itself, then
 * tags the root and marks itself dirty. Nothing is observed and no variables exist, so dirtyFlags
 * is set only by invalidateAll and cleared only by executeBindings.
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

public class LoginHeadingBinding extends LoginHeadingBindingBase  {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable

    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.background_heading_1_tv, 1);
        viewIdMap.put(R.id.background_heading_2_tv, 2);
        viewIdMap.put(R.id.heading_1_tv, 3);
        viewIdMap.put(R.id.reg_01_tv, 4);
        viewIdMap.put(R.id.reg_1_tv, 5);
        viewIdMap.put(R.id.login_logo_iv, 6);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Holds -1 until the constructor's invalidateAll sets 0x1; any non-zero value means bindings
     * are pending.
     */
    private long dirtyFlags = -1L;

    public LoginHeadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }
    private LoginHeadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6, the logo, comes before slots 4 and 5 because the base constructor takes
        // loginLogoIv ahead of reg01Tv and reg1Tv. The order follows the parameter list, not the
        // slot numbers.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (ImageView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        // The root is stored here rather than in the base, and its tag is cleared before
        // setRootTag.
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

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
