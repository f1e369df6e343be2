/*
 * Binds the email login layout. The constructor maps the inflated tree into a 26-slot array, casts
 * each slot to its view type and hands them to LoginBindingBase. It then clears the root tag,
 * attaches itself to the root and marks everything dirty. Its only state is dirtyFlags, guarded by
 * this object's lock: invalidateAll and heading changes set bits, and executeBindings clears them.
 * The included heading binding is kept in step, since invalidation, the lifecycle owner, pending
 * checks and binding passes are all forwarded to it. setVariable routes variable id 1 to
 * setViewModel.
 */
package at.csd.emurmuru.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import at.csd.emurmuru.R;
import at.csd.emurmuru.login.LoginViewModel;

import com.google.android.material.textfield.TextInputEditText;

public class EmailLoginBinding extends LoginBindingBase  {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable

    private static final SparseIntArray viewIdMap;

    static {
        // There are 26 slots in all. The call below puts the heading_top_home include, a direct
        // child of slot 0 (the root), into slot 1.
        includedLayouts = new IncludedLayouts(26);
        includedLayouts.setIncludes(
                0, new String[] {"heading_top_home"}, new int[] {1}, new int[] {R.layout.heading_top_home});
        // Plain views take slots 2 to 25 by id, so each slot from 0 to 25 is filled once. These
        // numbers must match the indexes the private constructor reads.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.login_progress, 2);
        viewIdMap.put(R.id.email_login_form_ll, 3);
        viewIdMap.put(R.id.email_tv, 4);
        viewIdMap.put(R.id.linearLayout2, 5);
        viewIdMap.put(R.id.email_et, 6);
        viewIdMap.put(R.id.continue_tv, 7);
        viewIdMap.put(R.id.Need_an_account_tv, 8);
        viewIdMap.put(R.id.password_form_ll, 9);
        viewIdMap.put(R.id.pass_tv, 10);
        viewIdMap.put(R.id.pass_ll, 11);
        viewIdMap.put(R.id.password_et, 12);
        viewIdMap.put(R.id.password_back_tv, 13);
        viewIdMap.put(R.id.sign_in_tv, 14);
        viewIdMap.put(R.id.forgot_password_tv, 15);
        viewIdMap.put(R.id.logged_form_cl, 16);
        viewIdMap.put(R.id.account_tv, 17);
        viewIdMap.put(R.id.linearLayout7, 18);
        viewIdMap.put(R.id.license_end_date_tv, 19);
        viewIdMap.put(R.id.user_date_tv, 20);
        viewIdMap.put(R.id.logged_as_tv, 21);
        viewIdMap.put(R.id.logged_in_email_tv, 22);
        viewIdMap.put(R.id.reset_password_tv, 23);
        viewIdMap.put(R.id.linearLayout8, 24);
        viewIdMap.put(R.id.Log_out_tv, 25);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bit 0x1 marks a heading change and 0x4 a full invalidation. The initial -1 is replaced by
     * 0x4 in the constructor, and any non-zero value counts as pending.
     */
    private long dirtyFlags = -1L;

    public EmailLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the slot array that the private constructor
        // casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includedLayouts, viewIdMap));
    }
    private EmailLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field id 0, which onFieldChange maps to the
        // heading. Each cast below reads a slot from viewIdMap or includedLayouts in the parameter
        // order of LoginBindingBase, so reordering either side misplaces views or throws
        // ClassCastException.
        super(bindingComponent, root, 1
                , (TextView) bindings[25]
                , (TextView) bindings[8]
                , (TextView) bindings[17]
                , (TextView) bindings[7]
                , (TextInputEditText) bindings[6]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[15]
                , (LoginHeadingBindingBase) bindings[1]
                , (TextView) bindings[19]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[24]
                , (TextView) bindings[21]
                , (ConstraintLayout) bindings[16]
                , (TextView) bindings[22]
                , (ProgressBar) bindings[2]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[10]
                , (TextView) bindings[13]
                , (TextInputEditText) bindings[12]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[23]
                , (TextView) bindings[14]
                , (TextView) bindings[20]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag and then calling setRootTag lets the binding be looked up from its root
        // view. invalidateAll comes last so the first pass sees every view assigned.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock, and the heading is checked after the lock is
        // released. Either side being dirty gives true.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headingTopHome.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * For example, setVariable(1, model) calls setViewModel and returns true, while setVariable(2,
     * model) returns false. A non-null value of another class fails the cast with
     * ClassCastException, but null passes through.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is BR.viewModel, the only variable of this layout
        if (1 == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns only 0x4, so a pending 0x1 is dropped; the heading is then invalidated as
            // well and a rebind is scheduled.
            dirtyFlags = 0x4L;
        }
        headingTopHome.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner( LifecycleOwner lifecycleOwner) {
        // The heading gets the same owner, so both bindings follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        headingTopHome.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the heading, is handled; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onHeadingChanged((LoginHeadingBindingBase) object, fieldId);
        }
        return false;
    }
    /**
     * For example, flags of 0x4 after invalidateAll become 0x5 on a fieldId 0 change, and true is
     * returned. Any other fieldId leaves the flags as they are and returns false.
     */
    private boolean onHeadingChanged(LoginHeadingBindingBase Heading, int fieldId) {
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
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the heading pass, so a change arriving during that pass
            // sets a fresh bit instead of being lost.
            this.dirtyFlags = 0;
        }
        // Runs the heading's own pending bindings inside this pass.
        executeBindingsOn(headingTopHome);
    }
}
