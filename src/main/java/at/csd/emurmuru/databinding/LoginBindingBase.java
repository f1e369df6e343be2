/*
 * Base class for the login screen binding. It holds public references to the email form, the
 * password form, the logged-in form, the progress bar, the link texts and the included heading
 * binding, and declares setViewModel for a LoginViewModel. A subclass must pass every view in this
 * constructor's parameter order and implement setViewModel. The base class registers the heading
 * as a child binding, so invalidation and lifecycle handling can reach it through this binding.
 */
package at.csd.emurmuru.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import at.csd.emurmuru.login.LoginViewModel;

import com.google.android.material.textfield.TextInputEditText;

public abstract class LoginBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView LogOutTv;
    @NonNull
    public final TextView forgotPasswordTv;
    @NonNull
    public final ConstraintLayout loggedFormCl;
    @NonNull
    public final TextInputEditText emailEt;
    @NonNull
    public final LinearLayout emailLoginFormLl;
    /**
     * The included heading binding; its type is the same LoginHeadingBindingBase that the home
     * screen uses for its heading.
     */
    @NonNull
    public final LoginHeadingBindingBase headingTopHome;
    @NonNull
    public final TextView resetPasswordTv;
    @NonNull
    public final TextView linkThreeTv;
    @NonNull
    public final TextView linkTwoTv;
    @NonNull
    public final TextView passwordBackTv;
    @NonNull
    public final TextView continueTv;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextInputEditText passwordEt;
    @NonNull
    public final LinearLayout passwordFormLl;
    @NonNull
    public final TextView signInTv;
    @NonNull
    public final TextView NeedAnAccountTv;
    @NonNull
    public final TextView loggedInEmailTv;

    /**
     * The parameter order differs from the order in which the fields are assigned, and a subclass
     * must follow the parameter order. For example, NeedAnAccountTv is the second parameter but is
     * assigned third, after loggedInEmailTv.
     */
    protected LoginBindingBase(final Object bindingComponent, final View root, final int localFieldCount, @NonNull final TextView LogOutTv, @NonNull final TextView NeedAnAccountTv, @NonNull final TextView accountTv, @NonNull final TextView continueTv, @NonNull final TextInputEditText emailEt, @NonNull final LinearLayout emailLoginFormLl, @NonNull final TextView emailTv, @NonNull final TextView forgotPasswordTv, @NonNull final LoginHeadingBindingBase headingTopHome, @NonNull final TextView linkThreeTv, @NonNull final LinearLayout linearLayout2, @NonNull final LinearLayout linearLayout7, @NonNull final LinearLayout linearLayout8, @NonNull final TextView loggedAsTv, @NonNull final ConstraintLayout loggedFormCl, @NonNull final TextView loggedInEmailTv, @NonNull final ProgressBar progressBar, @NonNull final LinearLayout passLl, @NonNull final TextView passTv, @NonNull final TextView passwordBackTv, @NonNull final TextInputEditText passwordEt, @NonNull final LinearLayout passwordFormLl, @NonNull final TextView resetPasswordTv, @NonNull final TextView signInTv, @NonNull final TextView linkTwoTv) {
        // localFieldCount sets how many observed fields the base class tracks for the subclass.
        super(bindingComponent, root, localFieldCount);
        this.LogOutTv = LogOutTv;
        this.loggedInEmailTv = loggedInEmailTv;
        this.NeedAnAccountTv = NeedAnAccountTv;
        this.continueTv = continueTv;
        this.emailEt = emailEt;
        this.emailLoginFormLl = emailLoginFormLl;
        this.forgotPasswordTv = forgotPasswordTv;
        this.headingTopHome = headingTopHome;
        // This reads the field just assigned, so it must come after that assignment.
        this.setContainedBinding(this.headingTopHome);
        this.loggedFormCl = loggedFormCl;
        this.progressBar = progressBar;
        this.passwordBackTv = passwordBackTv;
        this.passwordEt = passwordEt;
        this.passwordFormLl = passwordFormLl;
        this.resetPasswordTv = resetPasswordTv;
        this.signInTv = signInTv;
        this.linkTwoTv = linkTwoTv;
        this.linkThreeTv = linkThreeTv;
    }

    /**
     * Implemented by the concrete login binding, which receives the model through this method.
     */
    public abstract void setViewModel(@Nullable final LoginViewModel p0);
}
