/*
 * Abstract ViewDataBinding base for the reset password screen. It keeps the included heading as
 * headingBinding and leaves setViewModel to subclasses.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import at.csd.emurmuru.login.ResetPasswordViewModel;

import com.google.android.material.textfield.TextInputEditText;

public abstract class ResetPasswordBindingBase extends ViewDataBinding {
    protected ResetPasswordBindingBase( Object bindingComponent,  View root,  int localFieldCount  ,
            TextInputEditText confirmNewPasswordTi, TextView confirmNewPasswordTv, TextInputEditText currentPasswordTi, TextView currentPasswordTv, HeadingTopBindingBase heading, ProgressBar loginProgress, TextInputEditText newPasswordTi, TextView newPasswordTv, TextView resetPasswordNewTv    ) {
        super(bindingComponent, root, localFieldCount);
        this.headingBinding = heading;
        // setContainedBinding links the heading to this binding as its container. headingBinding
        // must be assigned first, since it is the argument.
        setContainedBinding(headingBinding);
    }
    public abstract void setViewModel( @Nullable ResetPasswordViewModel viewModel);
    @NonNull
    public final HeadingTopBindingBase headingBinding;
}
