/*
 * Lets a user set a password for the e-mail passed in the fragment arguments and creates the
 * matching Firebase account. validateAndSubmit checks the input and loads the backend user with
 * ApiRequests.getUser. On a result, checkAccountAndCreate asks Firebase which sign-in methods the
 * e-mail has, and unless "password" is among them, createFirebaseAccount runs UserCreationTask,
 * whose complete listener calls registerUser to activate the user on the backend. The
 * requestInProgress flag blocks re-entry into the guarded steps, and the view model's loading,
 * errorMessage and finished values drive the progress bar, toasts and the closing info dialog.
 * Every Rx chain is held in disposables, which is cleared on stop and disposed on destroy.
 */
package at.csd.emurmuru.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.api.ErrorCodeParser;
import at.csd.emurmuru.data.pojo.User_POJO;
import at.csd.emurmuru.databinding.SetPasswordBindingBase;
import at.csd.emurmuru.di.BaseFragment;
import at.csd.emurmuru.dialog.AccountChangedDialog;
import at.csd.emurmuru.helper.EmailValidator;
import at.csd.emurmuru.helper.NetworkUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.SignInMethodQueryResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

public class CreateAccountFragment extends BaseFragment implements AccountChangedDialog.AccountChangedListener
{
	/**
	 * Firebase error code that UserCreationCompleteListener and UserCreationFailureListener
	 * compare against, to tell an e-mail already in use from other collisions.
	 */
	static String emailAlreadyInUseError = "ERROR_EMAIL_ALREADY_IN_USE";
	/**
	 * Scoped to this fragment; the user-creation listeners in this package post to its loading and
	 * errorMessage values through this field.
	 */
	CreateAccountViewModel viewModel;
	@BindView(R.id.heading_1_tv)
	TextView heading_1_tv;
	@BindView(R.id.heading_2_tv)
	TextView heading_2_tv;
	@BindView(R.id.email_tv_tv)
	TextView email_tv_tv;
	@BindView(R.id.password_ti)
	TextInputEditText password_ti;
	@BindView(R.id.confirm_password_ti)
	TextInputEditText confirm_password_ti;
	@SuppressWarnings ({"WeakerAccess", "RedundantSuppression"})
	@BindView(R.id.login_progress)
	public ProgressBar progressBar;
	/**
	 * True while a request runs; validateAndSubmit, checkAccountAndCreate and registerUser return
	 * early while it is set. The request callbacks reset it, and onResume and onCreateView also
	 * reset it.
	 */
	boolean requestInProgress = false;
	/**
	 * Address the account is created for, read from the "emailID" argument; it stays empty when
	 * there are no arguments, and validateAndSubmit then rejects it.
	 */
	String email = "";
	/**
	 * Created in onCreate, so one container lasts the fragment's whole life across view
	 * recreation; onStop clears it, cancelling running requests while keeping it usable, and
	 * onDestroy disposes it.
	 */
	@SuppressWarnings ({"CanBeFinal"})
	protected CompositeDisposable disposables;
	private Unbinder unbinder;
	/**
	 * Set in onCreateView; UserCreationTask and UserCreationCompleteListener reach Firebase Auth
	 * through this field.
	 */
	FirebaseAuth firebaseAuth;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		disposables = new CompositeDisposable();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		SetPasswordBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_account, container, false);
		// The observers use the view lifecycle owner, so they are removed when the view is
		// destroyed and are not doubled when the view is created again.
		viewModel = new ViewModelProvider(this).get(CreateAccountViewModel.class);
		binding.setViewModel(viewModel);
		unbinder = ButterKnife.bind(this, binding.getRoot());
		viewModel.loading().observe(getViewLifecycleOwner(), this::showProgress);
		viewModel.errorMessage().observe(getViewLifecycleOwner(), errorMessage -> Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
				.show());
		// Any posted value, true or false, opens the info dialog; registerUser posts true in both
		// of its callbacks.
		viewModel.finished().observe(getViewLifecycleOwner(), isFinished -> showInfoDialog());

		if (getArguments() != null)
		{
			// A missing "emailID" key yields "" rather than null, so the later isEmpty() check is
			// safe.
			email = getArguments().getString("emailID", "");
		}
		// Fields outlive the view, so stale progress and flag state from an earlier view is reset
		// here.
		showProgress(false);
		requestInProgress = false;
		firebaseAuth = FirebaseAuth.getInstance();
		heading_1_tv.setVisibility(View.GONE);
		heading_2_tv.setText(getString(R.string.set_password));
		email_tv_tv.setText(email);
		password_ti.requestFocus();
		// Done, or IME_NULL as sent for a hardware Enter key, moves focus to the confirm field
		// only when this field has text; returning true consumes the action even when the field is
		// empty.
		password_ti.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
				{
					try
					{
						if (!v.getText().toString().isEmpty())
						{
							// Posted so the focus change runs after the current editor action has
							// finished.
							confirm_password_ti.post(new Runnable()
							{
								@Override
								public void run()
								{
									confirm_password_ti.requestFocus();
								}
							});
						}
					}
					catch (Exception e)
					{
						// nothing
					}
					return true;
				}
				return false;
			}
		});
		// Done on the confirm field submits, but only when the field has text; requestInProgress
		// is checked inside the posted runnable, so it reflects the state when the runnable
		// actually runs.
		confirm_password_ti.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
				{
					try
					{
						if (!v.getText().toString().isEmpty())
						{
							confirm_password_ti.post(new Runnable()
							{
								@Override
								public void run()
								{
									if (!requestInProgress)
									{
										validateAndSubmit();
									}
								}
							});
						}
					}
					catch (Exception e)
					{
						// nothing
					}
					return true;
				}
				return false;
			}
		});
		Toast.makeText(getContext(), getString(R.string.login_set_your_password_6_characters), Toast.LENGTH_LONG)
				.show();
		return binding.getRoot();
	}

	/**
	 * Runs checks in a fixed order and stops at the first one that fails, posting that check's
	 * message: no request running and views still bound, no Firebase user signed in, a valid
	 * e-mail, a password of at least 6 characters, and both entries equal. For example, "abc12"
	 * gets the 6-character message, and "abc123" with "abc124" gets the mismatch message. Once
	 * every check passes, it loads the backend user and hands it to checkAccountAndCreate.
	 */
	private void validateAndSubmit()
	{
		// The view fields are null once onDestroy has unbound them, so a late call returns here.
		if (requestInProgress || password_ti == null || confirm_password_ti == null)
		{
			return;
		}
		// When firebaseAuth.getCurrentUser() is non-null, this press only calls signOut() and
		// classroomSession.setUser(null); no validation or request happens until the next press.
		if (firebaseAuth != null && firebaseAuth.getCurrentUser() != null)
		{
			firebaseAuth.signOut();
			classroomSession.setUser(null);
			return;
		}
		String password = password_ti.getText()
				                  .toString();
		String password_retyped = confirm_password_ti.getText()
				                          .toString();

		if (email.isEmpty() || !EmailValidator.isValid(email))
		{
			viewModel.errorMessage()
					.postValue(getString(R.string.login_Enter_a_valid_email));
			return;
		}

		// An empty password gets the same message as a short one.
		if (password.isEmpty())
		{
			viewModel.errorMessage()
					.postValue(getString(R.string.login_Passwords_6_characters));
			return;
		}
		if (password.length() < 6)
		{
			viewModel.errorMessage()
					.postValue(getString(R.string.login_Passwords_6_characters));
			return;
		}
		if (!password.equals(password_retyped))
		{
			viewModel.errorMessage()
					.postValue(getString(R.string.login_Passwords_dont_match));
			return;
		}

		viewModel.loading()
				.postValue(true);
		// Set before subscribing, so a second press during the request returns at the top of this
		// method.
		requestInProgress = true;
		// The request runs on the io scheduler, and its callbacks run on the main thread.
		disposables.add(ApiRequests.getUser(email)
				                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				                        .observeOn(AndroidSchedulers.mainThread())
				                        .doOnSubscribe(disposable -> {
					                        // Only reports missing network; the request still goes
					                        // ahead and its error arrives in onError() below.
					                        if (getContext() != null && !NetworkUtils.isNetworkAvailable(getContext()))
					                        {
						                        viewModel.errorMessage()
								                        .postValue(getString(R.string.no_internet_dialog_message));
					                        }
				                        })
				                        .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<User_POJO>()
				                        {
					                        @Override
					                        public void onNext(User_POJO user_pojo)
					                        {
						                        viewModel.loading()
								                        .postValue(false);
						                        requestInProgress = false;
						                        // The flag is cleared first because
						                        // checkAccountAndCreate returns at once while it is
						                        // set.
						                        checkAccountAndCreate(email, password, user_pojo);
					                        }

					                        @Override
					                        public void onError(Throwable e)
					                        {
						                        timber.log.Timber.i(
								                        "Timber CreateAccountFragment getInstructor onError" + e.toString());
						                        // Only an HttpException posts a message; any other
						                        // throwable just clears loading and the flag below.
						                        if (e instanceof HttpException)
						                        {
							                        HttpException ex = (HttpException) e;
							                        int errorCode = ErrorCodeParser.parseResponseReturnCode(
									                        ((HttpException) e).response());
							                        // HTTP 404 shows the user-not-found message, 400
							                        // with backend code 1001 shows the retry message
							                        // carrying 1001, and 406 shows the licence message.
							                        // Any other status, including 400 with a different
							                        // code, shows server-unreachable.
							                        if (ex.code() == 404)
							                        {
								                        viewModel.errorMessage()
										                        .postValue(getString(R.string.login_User_not_found));
							                        }
							                        else if (ex.code() == 400 && errorCode == 1001)
							                        {
								                        viewModel.errorMessage()
										                        .postValue(getString(R.string.error_d_try_again, 1001));
							                        }
							                        else if (ex.code() == 406)
							                        {
								                        viewModel.errorMessage()
										                        .postValue(getString(R.string.License_expired));
							                        }
							                        else
							                        {
								                        viewModel.errorMessage()
										                        .postValue(getString(R.string.login_server_could_not_be_reached));
							                        }
						                        }
						                        viewModel.loading()
								                        .postValue(false);
						                        requestInProgress = false;
					                        }

					                        @Override
					                        public void onComplete()
					                        {
					                        }
				                        }));
	}

	/**
	 * Click target for reset_password_new_tv, wired by CreateAccountFragment_ViewBinding; it
	 * submits the same way as Done on the confirm field.
	 */
	@OnClick(R.id.reset_password_new_tv) public void reset_password_new_tv()
	{
		validateAndSubmit();
	}

	@Override
	public void onDestroy()
	{
		// Runs before super.onDestroy(). unbinder.unbind() nulls every bound view, which is why later
		// callbacks check those fields for null.
		disposables.dispose();
		unbinder.unbind();
		super.onDestroy();
	}

	/**
	 * onStop cleared disposables, so callbacks that would have hidden the progress and reset the
	 * flag can no longer run; resuming resets both here.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		showProgress(false);
		requestInProgress = false;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// clear() disposes the running subscriptions but, unlike dispose(), still accepts chains
		// added after the fragment returns.
		disposables.clear();
	}

	/**
	 * Wraps fetchSignInMethodsForEmail in an Observable. On success the provider list is emitted.
	 * A list containing "password" only posts the already-activated message; any other list,
	 * including an empty one, goes on to createFirebaseAccount with the user's RowKey. A failed
	 * lookup completes the stream without a value, so onComplete clears loading and the flag.
	 */
	public void checkAccountAndCreate(final String email, final String password, final User_POJO user)
	{
		if (requestInProgress)
		{
			return;
		}
		viewModel.loading()
				.postValue(true);
		requestInProgress = true;

		disposables.add(Observable.create(new ObservableOnSubscribe<List>()
				                        {
					                        @Override
					                        public void subscribe(ObservableEmitter<List> emitter) throws Exception
					                        {
						                        Task<SignInMethodQueryResult> task = firebaseAuth.fetchSignInMethodsForEmail(email);
						                        task.addOnCompleteListener(new OnCompleteListener<SignInMethodQueryResult>()
						                        {
							                        @Override
							                        public void onComplete(Task<SignInMethodQueryResult> completedTask)
							                        {
								                        if (completedTask.isSuccessful())
								                        {
									                        // Only onNext is called on this path, so the
									                        // observer's onComplete does not run, and loading is
									                        // next cleared by createFirebaseAccount.
									                        List<String> providers = completedTask.getResult().getSignInMethods();
									                        emitter.onNext(providers);
								                        }
								                        else
								                        {
									                        // The task's message is shown only while attached to
									                        // an activity. emitter.onComplete() is called whether or not
									                        // a message exists.
									                        if (getActivity() != null && completedTask.getException() != null
											                        && completedTask.getException().getMessage() != null)
									                        {
										                        viewModel.errorMessage()
												                        .postValue(completedTask.getException().getMessage());
									                        }
									                        emitter.onComplete();
								                        }
							                        }
						                        });
						                        // On failure both listeners complete the emitter;
						                        // RxJava ignores the second onComplete, so the
						                        // observer's onComplete runs once.
						                        task.addOnFailureListener(new OnFailureListener()
						                        {
							                        @Override
							                        public void onFailure(Exception e)
							                        {
								                        emitter.onComplete();
							                        }
						                        });
					                        }
				                        })
				                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				                        .observeOn(AndroidSchedulers.mainThread())
				                        .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<List>()
				                        {
					                        @SuppressWarnings ("unchecked")
					                        @Override
					                        public void onNext(List providers)
					                        {
						                        // A "password" entry means an e-mail and password
						                        // account already exists for this address.
						                        if (providers.contains("password"))
						                        {
							                        viewModel.errorMessage()
									                        .postValue(getString(R.string.login_User_activated));
							                        viewModel.loading()
									                        .postValue(false);
							                        requestInProgress = false;
						                        }
						                        else
						                        {
							                        // RowKey is carried through UserCreationTask so
							                        // registerUser can pass it to activateUser.
							                        createFirebaseAccount(email, password, user.RowKey);
						                        }
					                        }

					                        @Override
					                        public void onError(Throwable e)
					                        {
						                        viewModel.loading()
								                        .postValue(false);
						                        requestInProgress = false;
						                        viewModel.errorMessage()
								                        .postValue(getString(R.string.error_try_again));
					                        }

					                        @Override
					                        public void onComplete()
					                        {
						                        viewModel.loading()
								                        .postValue(false);
						                        requestInProgress = false;
					                        }
				                        }));
	}

	/**
	 * rowKey is not used for creation itself; it is kept in UserCreationTask for the later
	 * registerUser call.
	 */
	private void createFirebaseAccount(String email, String password, String rowKey)
	{
		// All messages come from the listeners UserCreationTask attaches; this observer only
		// clears loading in onComplete().
		disposables.add(Observable.create(new UserCreationTask(this, email, password, rowKey))
				                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				                        .observeOn(AndroidSchedulers.mainThread())
				                        .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Object>()
				                        {
					                        @Override
					                        public void onNext(Object o)
					                        {
					                        }

					                        @Override
					                        public void onError(Throwable e)
					                        {
					                        }

					                        @Override
					                        public void onComplete()
					                        {
						                        viewModel.loading()
								                        .postValue(false);
					                        }
				                        }));
	}

	// Registers the newly created account with the backend; the info dialog is shown either way
	final void registerUser(String email, String rowKey)
	{
		if (requestInProgress)
		{
			return;
		}
		viewModel.loading()
				.postValue(true);
		requestInProgress = true;
		// The activity is cast to reach the application object that activateUser takes. The
		// response body is never read, since only arrival or failure matters.
		disposables.add(ApiRequests.activateUser((EMurmurUApp) getActivity().getApplication(), email, rowKey)
				                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				                        .observeOn(AndroidSchedulers.mainThread())
				                        .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Response<ResponseBody>>()
				                        {
					                        @Override
					                        public void onNext(Response<ResponseBody> response)
					                        {
						                        viewModel.loading()
								                        .postValue(false);
						                        requestInProgress = false;
						                        viewModel.finished()
								                        .postValue(true);
					                        }

					                        @Override
					                        public void onError(Throwable e)
					                        {
						                        viewModel.loading()
								                        .postValue(false);
						                        requestInProgress = false;
						                        viewModel.finished()
								                        .postValue(true);
					                        }

					                        @Override
					                        public void onComplete()
					                        {
					                        }
				                        }));
	}

	/**
	 * Closing the info dialog ends the host activity; when that is LoginActivity, its finish()
	 * also applies the fade transition.
	 */
	@Override
	public void onAccountChangedDialogDismissed()
	{
		if (getActivity() != null)
		{
			try
			{
				getActivity().finish();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * The null checks cover calls after unbind, when progressBar has been cleared. INVISIBLE keeps
	 * the bar's space in the layout, unlike GONE.
	 */
	void showProgress(boolean show)
	{
		if (show)
		{
			if (progressBar != null)
			{
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (progressBar != null)
			{
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Skipped when there is no activity, the activity is finishing, or a dialog is already
	 * attached under the shared tag, so a later finished value while the dialog is up opens no
	 * second one.
	 */
	void showInfoDialog()
	{
		if (getActivity() != null && !getActivity().isFinishing() && !isInfoDialogShown())
		{
			AccountChangedDialog infoDialog = AccountChangedDialog.newInstance();
			infoDialog.show(getChildFragmentManager(),
					CreateAccountFragment.class.getName() + AccountChangedDialog.class.getName());
		}
	}

	private boolean isInfoDialogShown()
	{
		// Builds the same class-name tag that showInfoDialog uses; any exception from the fragment
		// manager counts as not shown.
		String tag = CreateAccountFragment.class.getName() + AccountChangedDialog.class.getName();
		try
		{
			getChildFragmentManager().beginTransaction();
			Fragment infoDialogFragment = getChildFragmentManager().findFragmentByTag(tag);
			if (infoDialogFragment != null)
			{
				return true;
			}
		}
		catch (Exception ignored)
		{
		}
		return false;
	}
}
