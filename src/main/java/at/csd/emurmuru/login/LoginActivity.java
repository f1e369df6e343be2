/*
 * Hosts the login screens in R.id.content and picks the first one from the "dataID" intent extra,
 * matched against the simple class names of LoginFragment, CreateAccountFragment and
 * ResetPasswordFragment; a missing or unmatched value opens nothing. For the create-account
 * screen, the "emailID" extra is passed on as the fragment argument. Every opened screen goes onto
 * the back stack, and finishing always uses a fade transition. The toolbar button acts as back,
 * and the logo returns RESULT_OK with "open_home" set.
 */
package at.csd.emurmuru.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.di.ToolbarHandler;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import timber.log.Timber;

public class LoginActivity extends BaseActivity
{
	private Unbinder unbinder;

	/**
	 * Each screen is tagged with its class's toString() and replaces the current one. A commit
	 * made after the state is saved throws IllegalStateException, which is caught, so the screen
	 * simply does not change.
	 */
	private void openFragment(Fragment fragment)
	{
		String name = fragment.getClass()
				.toString();
		Timber.i("Timber LoginActivity open: %s", name);
		try
		{
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.replace(R.id.content, fragment, name);
			fragmentTransaction.commit();
		}
		catch (IllegalStateException e)
		{
		}
	}

	private void openCreateAccount(String emailID)
	{
		Fragment fragment = new CreateAccountFragment();
		Bundle bundle = new Bundle();
		bundle.putString("emailID", emailID);
		fragment.setArguments(bundle);
		openFragment(fragment);
	}

	private void openSignIn()
	{
		openFragment(new LoginFragment());
	}

	private void openResetPassword()
	{
		toolbarMode = ToolbarHandler.ToolbarMode.BACK_ARROW;
		openFragment(new ResetPasswordFragment());
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
	}

	@Override
	public void onBackPressed()
	{
		// When getSupportFragmentManager().getBackStackEntryCount() is at most 1, back finishes the activity instead of deferring to super.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 1)
		{
			finish();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate() so the value is already in place while the base class's
		// onCreate runs.
		toolbarMode = ToolbarHandler.ToolbarMode.BACK_ARROW;
		super.onCreate(savedInstanceState);
		((EMurmurUApp) getApplication()).getAppComponent()
				.inject(this);
		setContentView(R.layout.activity_blank_with_toolbar);
		unbinder = ButterKnife.bind(this);
		findViewById(R.id.tool_bar).findViewById(R.id.toolbar_menu_rl)
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						LoginActivity.this.onBackPressed();
					}
				});
		findViewById(R.id.eMurmurPrimer_logo_iv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The caller receives RESULT_OK with open_home set to true, and the overridden
				// finish() then applies the fade.
				Intent data = new Intent();
				data.putExtra("open_home", true);
				LoginActivity.this.setResult(RESULT_OK, data);
				LoginActivity.this.finish();
			}
		});
		Intent intent = getIntent();
		if (intent != null)
		{
			// For example, dataID "CreateAccountFragment" fails the first equality, so the outer
			// block is entered; it passes the second, so openCreateAccount runs and the method
			// returns. A null dataID falls through all three checks to the first return.
			String dataID = intent.getStringExtra("dataID");
			if (dataID == null || !dataID.equals(LoginFragment.class.getSimpleName()))
			{
				if (dataID == null || !dataID.equals(CreateAccountFragment.class.getSimpleName()))
				{
					if (dataID == null || !dataID.equals(ResetPasswordFragment.class.getSimpleName()))
					{
						return;
					}
					openResetPassword();
					return;
				}
				openCreateAccount(intent.getStringExtra("emailID"));
				return;
			}
			openSignIn();
		}
	}

	@Override
	public void onDestroy()
	{
		this.unbinder.unbind();
		super.onDestroy();
	}
}
