/*
 * Connects a CreateAccountFragment's layout views to its fields and routes clicks on
 * reset_password_new_tv to the fragment's reset_password_new_tv(). The constructor throws if any
 * id is missing from the given root or has the wrong view type. unbind() sets those fields back to
 * null and removes the click listener, which is what the fragment's null checks after teardown
 * rely on.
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

public class CreateAccountFragment_ViewBinding implements Unbinder
{
	private CreateAccountFragment target;
	private View resetPasswordView;

	public CreateAccountFragment_ViewBinding(CreateAccountFragment target, View source)
	{
		this.target = target;

		target.heading_1_tv = Utils.findRequiredViewAsType(source, R.id.heading_1_tv, "field 'heading_1_tv'", TextView.class);
		target.heading_2_tv = Utils.findRequiredViewAsType(source, R.id.heading_2_tv, "field 'heading_2_tv'", TextView.class);
		target.email_tv_tv = Utils.findRequiredViewAsType(source, R.id.email_tv_tv, "field 'email_tv_tv'", TextView.class);
		target.password_ti = Utils.findRequiredViewAsType(source, R.id.password_ti, "field 'password_ti'", TextInputEditText.class);
		target.confirm_password_ti = Utils.findRequiredViewAsType(source, R.id.confirm_password_ti, "field 'confirm_password_ti'",
				TextInputEditText.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'progressBar'", ProgressBar.class);
		View view;
		view = Utils.findRequiredView(source, R.id.reset_password_new_tv, "method 'reset_password_new_tv'");
		resetPasswordView = view;
		// DebouncingOnClickListener ignores rapid repeat clicks, which limits duplicate submits.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.reset_password_new_tv();
			}
		});
	}

	@Override
	public void unbind()
	{
		CreateAccountFragment target = this.target;
		// target is nulled on the first unbind, so a second call throws instead of touching
		// cleared fields.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.heading_1_tv = null;
		target.heading_2_tv = null;
		target.email_tv_tv = null;
		target.password_ti = null;
		target.confirm_password_ti = null;
		target.progressBar = null;

		resetPasswordView.setOnClickListener(null);
		resetPasswordView = null;
	}
}
