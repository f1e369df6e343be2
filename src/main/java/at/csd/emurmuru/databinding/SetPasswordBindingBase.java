/*
 * Base class for the set-password binding. It keeps the included heading binding as a public
 * field, registers it as a child binding, and declares setViewModel taking a
 * CreateAccountViewModel.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import at.csd.emurmuru.login.CreateAccountViewModel;

import com.google.android.material.textfield.TextInputEditText;

public abstract class SetPasswordBindingBase extends ViewDataBinding {
    @NonNull
    public final HeadingTopBindingBase headingTop;

    protected SetPasswordBindingBase(final Object bindingComponent, final View root, final int localFieldCount, @NonNull final TextInputEditText confirmPasswordTi, @NonNull final TextView confirmPasswordTv, @NonNull final TextView emailTv, @NonNull final HeadingTopBindingBase headingTop, @NonNull final ProgressBar loginProgress, @NonNull final TextInputEditText passwordTi, @NonNull final TextView resetPasswordNewTv, @NonNull final TextView setPasswordTv) {
        // localFieldCount sets how many observed fields the base class tracks; the shown subclass
        // passes 1, for the heading.
        super(bindingComponent, root, localFieldCount);
        this.headingTop = headingTop;
        // This reads the field just assigned, so it must come after that assignment.
        this.setContainedBinding(this.headingTop);
    }

    public abstract void setViewModel(@Nullable final CreateAccountViewModel p0);
}
