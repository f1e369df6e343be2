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

/**
 * Login screen views plus the included heading_top_home binding. The subclass must pass views in
 * exactly this parameter order. Many neighbouring parameters share a type (TextView,
 * LinearLayout), so a swapped argument still compiles but stores the wrong view.
 */
public abstract class LoginBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView LogOutTv;
    @NonNull
    public final TextView buttonLabelTv;
    @NonNull
    public final ConstraintLayout contentCl;
    @NonNull
    public final TextInputEditText emailEt;
    @NonNull
    public final LinearLayout emailLayout;
    @NonNull
    public final LoginHeadingBindingBase headingTopHome;
    @NonNull
    public final TextView linkOneTv;
    @NonNull
    public final TextView linkThreeTv;
    @NonNull
    public final TextView linkTwoTv;
    @NonNull
    public final TextView linkTwoLabelTv;
    @NonNull
    public final TextView messageTv;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextInputEditText passwordEt;
    @NonNull
    public final LinearLayout passwordLayout;
    @NonNull
    public final TextView signInTv;
    @NonNull
    public final TextView subtitleTv;
    @NonNull
    public final TextView titleTv;

    protected LoginBindingBase(final Object bindingComponent, final View root, final int localFieldCount, @NonNull final TextView LogOutTv, @NonNull final TextView subtitleTv, @NonNull final TextView emailLabelTv, @NonNull final TextView messageTv, @NonNull final TextInputEditText emailEt, @NonNull final LinearLayout emailLayout, @NonNull final TextView passwordLabelTv, @NonNull final TextView buttonLabelTv, @NonNull final LoginHeadingBindingBase headingTopHome, @NonNull final TextView linkThreeTv, @NonNull final LinearLayout actionsLl, @NonNull final LinearLayout innerActionsLl, @NonNull final LinearLayout linkThreeLayout, @NonNull final TextView footerTv, @NonNull final ConstraintLayout contentCl, @NonNull final TextView titleTv, @NonNull final ProgressBar progressBar, @NonNull final LinearLayout formLl, @NonNull final TextView linkOneLabelTv, @NonNull final TextView linkTwoLabelTv, @NonNull final TextInputEditText passwordEt, @NonNull final LinearLayout passwordLayout, @NonNull final TextView linkOneTv, @NonNull final TextView signInTv, @NonNull final TextView linkTwoTv) {
        super(bindingComponent, root, localFieldCount);
        // Only the fields declared above are stored. The label, action, footer and form container
        // parameters are not kept.
        this.LogOutTv = LogOutTv;
        this.titleTv = titleTv;
        this.subtitleTv = subtitleTv;
        this.messageTv = messageTv;
        this.emailEt = emailEt;
        this.emailLayout = emailLayout;
        this.buttonLabelTv = buttonLabelTv;
        this.headingTopHome = headingTopHome;
        // Links the heading as a child binding. It reads the field, so it must follow the
        // assignment above.
        this.setContainedBinding(this.headingTopHome);
        this.contentCl = contentCl;
        this.progressBar = progressBar;
        this.linkTwoLabelTv = linkTwoLabelTv;
        this.passwordEt = passwordEt;
        this.passwordLayout = passwordLayout;
        this.linkOneTv = linkOneTv;
        this.signInTv = signInTv;
        this.linkTwoTv = linkTwoTv;
        this.linkThreeTv = linkThreeTv;
    }

    /**
     * A subclass implements this. Null is accepted, as the annotation states.
     */
    public abstract void setViewModel(@Nullable final LoginViewModel p0);
}
