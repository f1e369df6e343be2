/*
 * Lets a signed-in Firebase user change their password. submitPasswordChange reads the current,
 * new and confirm fields, checks them locally, then reauthenticates with the current password and
 * updates to the new one inside an RxJava Observable. Outcomes travel only through the
 * ResetPasswordViewModel's LiveData (message, loading, passwordChanged), which onCreateView
 * observes to show toasts, toggle the progress bar and open PasswordChangedDialog; dismissing that
 * dialog finishes the activity with RESULT_OK. The submitting flag and compositeDisposable are
 * shared across the lifecycle methods: the flag stops the button and the keyboard action from
 * starting overlapping requests, and the container is cleared in onPause and disposed in
 * onDestroy.
 */
package at.csd.emurmuru.login;

import android.app.Activity;
import android.content.Intent;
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

import at.csd.emurmuru.R;
import at.csd.emurmuru.databinding.ResetPasswordBindingBase;
import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.di.ToolbarHandler;
import at.csd.emurmuru.dialog.PasswordChangedDialog;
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
import com.google.firebase.auth.AuthCredential;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class ResetPasswordFragment extends Fragment implements PasswordChangedDialog.PasswordChangedListener
{

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind in
     * onDestroyView, so every use outside that window must check for null.
     */
    @BindView(R.id.heading_1_tv)
    TextView heading_1_tv;
    @BindView(R.id.heading_2_tv)
    TextView heading_2_tv;
    @BindView(R.id.current_password_ti)
    TextInputEditText current_password_ti;
    @BindView(R.id.new_password_ti)
    TextInputEditText new_password_ti;
    @BindView(R.id.confirm_new_password_ti)
    TextInputEditText confirm_new_password_ti;
    @BindView(R.id.login_progress)
    ProgressBar login_progress;

    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it exactly once per created
     * view.
     */
    private Unbinder unbinder;

    private FirebaseAuth firebaseAuth;
    /**
     * Scoped to this fragment through ViewModelProvider(this), so its LiveData values survive view
     * recreation while the fragment lives.
     */
    private ResetPasswordViewModel viewModel;

    /**
     * Blocks a second submission while one is running. It is set just before subscribing and
     * cleared by every observer callback, by onCreateView and by onResume.
     */
    boolean submitting = false;
    protected CompositeDisposable compositeDisposable;

    /**
     * Tells whether a PasswordChangedDialog is already attached to the child fragment manager,
     * found by its composite tag.
     */
    private boolean hasPasswordChangedDialog()
    {
        // This tag must stay identical to the one passed in showPasswordChangedDialog, or duplicate dialogs
        // can appear.
        String tag = ResetPasswordFragment.class.getName() + PasswordChangedDialog.class.getName();

        try
        {
            getChildFragmentManager().beginTransaction();
            return getChildFragmentManager().findFragmentByTag(tag) != null;
        }
        catch (Exception e)
        {
            // getChildFragmentManager throws IllegalStateException when the fragment is not
            // attached; that case counts as no dialog present.
            return false;
        }
    }

    /**
     * Validation runs in a fixed order: missing user or unbound fields, then empty inputs, then
     * length, then equality, and only then the network call. Empty fields or a missing email
     * return silently without a message.
     */
    private void submitPasswordChange()
    {
        // After unbind the bound fields are null. In that case, or when getCurrentUser() is null, nothing is
        // submitted and getActivity() is finished if present.
        if (firebaseAuth.getCurrentUser() == null || current_password_ti == null || new_password_ti == null || confirm_new_password_ti == null)
        {
            if (getActivity() != null)
                getActivity().finish();
        }
        else
        {
            String email = firebaseAuth.getCurrentUser().getEmail();
            String current_password = current_password_ti.getText().toString();
            String password = new_password_ti.getText().toString();
            String confirm_password = confirm_new_password_ti.getText().toString();

            if (email != null && !email.isEmpty() &&
                    !current_password.isEmpty() &&
                    !password.isEmpty() &&
                    !confirm_password.isEmpty()) {

                // Length is checked before equality, so new "abc12" with confirm "abc13" reports
                // the 6-character message, not the mismatch.
                if (password.length() < 6) {
                    viewModel.getMessage().postValue(getString(R.string.login_Passwords_6_characters));
                }
                else if (!password.equals(confirm_password)) {
                    viewModel.getMessage().postValue(getString(R.string.login_Passwords_dont_match));
                } else {

                    // The credential pairs the signed-in account's email with the typed current
                    // password; Firebase rejects it if that password is wrong.
                    AuthCredential credential = com.google.firebase.auth.EmailAuthProvider.getCredential(email, current_password);
                    viewModel.getLoading().postValue(true);

                    // Set before subscribing so that a second tap arriving while the Firebase
                    // tasks run is ignored by the callers' !submitting checks.
                    submitting = true;
                    CompositeDisposable disposables = compositeDisposable;
                    // The subscribe body runs when subscribeWith is called below, so the
                    // reauthenticate task starts from that call.
                    Observable passwordChangeObservable =
                            Observable.create(
                                    new ObservableOnSubscribe<Boolean>() {
                                        @Override
                                        public void subscribe(final ObservableEmitter<Boolean> emitters) throws Exception {
                                            // Both a complete and a failure listener sit on each
                                            // task, so a failed task can reach the emitter twice.
                                            // The error path checks emitters.isDisposed() before emitting.
                                            final Task<Void> reauthenticate = firebaseAuth.getCurrentUser().reauthenticate(credential);

                                            reauthenticate.addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> re_task) {
                                                    // firebaseAuth and getCurrentUser() are checked again because
                                                    // they may have changed while the reauthenticate
                                                    // task was pending.
                                                    if (re_task.isSuccessful() && firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
                                                        // Only reached after a successful reauthentication;
                                                        // sends the new password typed by the user.
                                                        final Task<Void> updatePassword = firebaseAuth.getCurrentUser().updatePassword(password);
                                                        updatePassword.addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(Task<Void> task) {
                                                                // onNext(true) is the only value this stream emits,
                                                                // and it is the sole path that leads to
                                                                // passwordChanged being posted.
                                                                if (task.isSuccessful()) {
                                                                    emitters.onNext(true);
                                                                } else {
                                                                    // The password stays unchanged; Firebase's message says why.
                                                                    if (task.getException() != null && task.getException().getMessage() != null) {
                                                                        viewModel.getMessage().postValue(task.getException().getMessage());
                                                                    }
                                                                    // Ending without a value turns off loading but shows
                                                                    // no dialog; the user sees only the Firebase message
                                                                    // posted above.
                                                                    emitters.onComplete();
                                                                }
                                                            }
                                                        });
                                                        updatePassword.addOnFailureListener(new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(Exception e) {
                                                                // Completes without a value, giving the same outcome
                                                                // as the unsuccessful branch of the completion
                                                                // listener.
                                                                emitters.onComplete();
                                                            }
                                                        });
                                                    } else {
                                                        // The marker text must equal the string compared in
                                                        // onError, which turns it into the
                                                        // incorrect-current-password message.
                                                        if (!emitters.isDisposed())
                                                            emitters.onError(new Exception("ERROR_FIREBASE_REAUTHENTICATE"));
                                                    }
                                                }
                                            });

                                            reauthenticate.addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(Exception e) {
                                                    // If this completes the stream first, the emitter
                                                    // counts as disposed and the onError branch above is
                                                    // skipped.
                                                    emitters.onComplete();
                                                }
                                            });
                                        }
                                    }
                            )
                                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnSubscribe(obj -> {
                                        // This only posts a no-internet message when getContext() is
                                        // present. The request still goes ahead.
                                        if (getContext() != null) {
                                            // NetworkUtils.isNetworkAvailable decides only whether
                                            // the warning toast appears.
                                            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                                viewModel.getMessage().postValue(getString(R.string.no_internet_dialog_message));
                                            }
                                        }
                                    });

                    // Every terminal callback posts loading false and clears submitting, so
                    // whichever way the stream ends the form becomes usable again.
                    io.reactivex.rxjava3.observers.DisposableObserver observer = new io.reactivex.rxjava3.observers.DisposableObserver<Boolean>() {
                        @Override
                        public void onError(Throwable throwable) {
                            // Other errors still end loading but show no message.
                            if (throwable != null && throwable.getMessage() != null && throwable.getMessage().equals("ERROR_FIREBASE_REAUTHENTICATE")) {
                                viewModel.getMessage().postValue(getString(R.string.login_Incorrect_Current_Password));
                            }

                            viewModel.getLoading().postValue(false);
                            submitting = false;
                        }

                        @Override
                        public void onComplete() {
                            viewModel.getLoading().postValue(false);
                            submitting = false;
                        }

                        @Override
                        public void onNext(Boolean t_pass) {
                            // A false value would only reset loading; the observable above never
                            // emits false.
                            if (t_pass) {
                                viewModel.getPasswordChanged().postValue(true);
                            }

                            viewModel.getLoading().postValue(false);
                            submitting = false;
                        }
                    };
                    // subscribeWith returns the same observer, which is then tracked as the
                    // disposable below.
                    passwordChangeObservable.subscribeWith(observer);

                    // Registering the observer in compositeDisposable ties it to the dispose() and clear()
                    // calls in onDestroy and onPause.
                    disposables.add(observer);
                }
            }
        }
    }

    /**
     * Order matters here: the view model must exist before binding.setViewModel, and
     * ButterKnife.bind must run before the heading and password views are touched below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // binding
        ResetPasswordBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container,false);

        // View Model
        viewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        binding.setViewModel(viewModel);

        // setup butterknife
        unbinder = ButterKnife.bind(this, binding.getRoot());

        // initialize firebase auth
        firebaseAuth= FirebaseAuth.getInstance();

        // A new container is created each time the view is created, and onDestroy and onPause act on this
        // instance.
        compositeDisposable = new CompositeDisposable();

        // observe the view model's values
        viewModel.getPasswordChanged().observe(getViewLifecycleOwner(), showDialog -> {
            // Any posted value opens the dialog. hasPasswordChangedDialog prevents a second copy.
            showPasswordChangedDialog();
        });

        // Each posted message becomes a short toast, including Firebase's own error text and the
        // no-internet warning.
        viewModel.getMessage().observe(getViewLifecycleOwner(), message -> {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        });

        // Routes loading changes through setLoading, which tolerates unbound views.
        viewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> {
            setLoading(isLoading);
        });

        // Starts each new view idle, since the view model may still hold values from an earlier
        // view.
        setLoading(false);
        submitting = false;

        // The shared layout has two headings; this screen hides the first and titles the second.
        heading_1_tv.setVisibility(View.GONE);
        heading_2_tv.setText(getString(R.string.Change_Password));

        // Pressing done on the confirm field submits the form, just like the button.
        confirm_new_password_ti.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers a hardware Enter key, which reports that action id.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    try
                    {
                        // An empty confirm field does nothing; the full check happens in
                        // submitPasswordChange.
                        if (!v.getText().toString().isEmpty()) {
                            if (!submitting) {
                                submitPasswordChange();
                            }
                        }
                    }
                    catch (Exception e)
                    {}

                    // Returning true consumes the action so the keyboard does not run its default
                    // behavior; any exception thrown inside is swallowed.
                    return true;
                }
                return false;
            }
        });

        // return the root view of the binding
        return binding.getRoot();
    }

    /**
     * After dispose the container is finished for good; anything added later is disposed
     * immediately.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    /**
     * Resets the hosting activity's toolbar, which requires the host to be a BaseActivity, before
     * the view and its bindings go away.
     */
    @Override
    public void onDestroyView()
    {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).setToolbarMode(ToolbarHandler.ToolbarMode.NONE);

        super.onDestroyView();

        // destroy ButterKnife bindings
        unbinder.unbind();
    }

    /**
     * clear disposes the running observer, so its callbacks that reset submitting and loading no
     * longer run; onResume resets them instead.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        compositeDisposable.clear();
    }

    /**
     * Restores the idle state that a cleared observer in onPause could not reset.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // hide the progress bar
        setLoading(false);
        submitting = false;
    }

    /**
     * These views belong to the activity layout: the back arrow is shown and the classroom area
     * hidden while this screen is visible.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        // reestablish the menu
        getActivity().findViewById(R.id.toolbar_back_iv).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.classroom_ll).setVisibility(View.INVISIBLE);
    }

    /**
     * @param state to determine visibility of the Login progress bar.
     */
    void setLoading(boolean state)
    {
        // login_progress is null before binding and after unbind, and LiveData or onResume may
        // call this at those times.
        if (state)
        {
            if (login_progress != null)
                login_progress.setVisibility(View.VISIBLE);
        }
        else
        {
            if (login_progress != null)
                login_progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * shows the dialog after the password has been changed
     */
    void showPasswordChangedDialog()
    {
        // Shows the dialog only if the host activity exists and is not finishing, and no copy with
        // the same tag is attached.
        if (getActivity() != null)
        {
            if (!getActivity().isFinishing())
            {
                if (!hasPasswordChangedDialog())
                {
                    PasswordChangedDialog pwcd = PasswordChangedDialog.newInstance();
                    // This tag must match the one in hasPasswordChangedDialog.
                    pwcd.show(getChildFragmentManager(), ResetPasswordFragment.class.getName() + PasswordChangedDialog.class.getName());
                }
            }
        }
    }

    /**
     * Called by PasswordChangedDialog when it closes; the "open_home" extra is returned to
     * whichever activity started this one.
     */
    @Override
    public void onPasswordChangedDialogDismissed()
    {
        if (getActivity() != null)
        {
            try
            {
                Intent intent = new Intent();
                intent.putExtra("open_home", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            catch (Exception e)
            {}
        }
    }

    /**
     * Wired by ResetPasswordFragment_ViewBinding through a debouncing click listener; the
     * submitting check also blocks taps during a running request.
     */
    @OnClick(R.id.reset_password_new_tv)
    public void reset_password_new_tv()
    {
        if (!submitting)
            submitPasswordChange();
    }
}
