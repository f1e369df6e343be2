/*
 * Connects ResetPasswordFragment's annotated fields and its click handler to views in the inflated
 * layout, then undoes this on unbind. The constructor looks up each required view by id and writes
 * it into the fragment's package-visible fields, then hooks the reset button to
 * reset_password_new_tv; unbind nulls those fields and removes the listener.
 */
package at.csd.emurmuru.login;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.csd.emurmuru.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

public class ResetPasswordFragment_ViewBinding implements Unbinder
{
    private ResetPasswordFragment target;

    private View resetPasswordView;

    public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment fragment, View source)
    {
        this.target = fragment;

        // findRequiredViewAsType throws if the id is absent from the layout or the view has
        // another type, naming the field in the message.
        fragment.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
        fragment.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
        fragment.current_password_ti = Utils.findRequiredViewAsType(source, R.id.current_password_ti, "field 'current_password_ti'", TextInputEditText.class);
        fragment.new_password_ti = Utils.findRequiredViewAsType(source, R.id.new_password_ti, "field 'new_password_ti'", TextInputEditText.class);
        fragment.confirm_new_password_ti = Utils.findRequiredViewAsType(source, R.id.confirm_new_password_ti, "field 'confirm_new_password_ti'", TextInputEditText.class);
        fragment.login_progress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'login_progress'", ProgressBar.class);

        View view;
        view = Utils.findRequiredView(source, R.id.reset_password_new_tv, "method 'reset_password_new_tv'");
        // Kept so unbind can remove the listener from the same view.
        resetPasswordView = view;
        // The debouncing listener ignores extra clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.reset_password_new_tv();
            }
        });
    }

    @Override
    public void unbind()
    {
        ResetPasswordFragment fragment = target;
        // target becomes null after the first unbind, so a second call throws instead of running
        // twice.
        if (fragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        fragment.heading_1_tv = null;
        fragment.heading_2_tv = null;
        fragment.current_password_ti = null;
        fragment.new_password_ti = null;
        fragment.confirm_new_password_ti = null;
        fragment.login_progress = null;

        resetPasswordView.setOnClickListener(null);
        resetPasswordView = null;
    }
}
