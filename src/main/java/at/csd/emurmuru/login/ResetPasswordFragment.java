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
import com.google.firebase.auth.c;

import h.b.b0.b.g_2;
import h.b.b0.b.h_2;
import h.b.b0.b.i_2;
import h.b.b0.c.a;

/**
 * Change-password screen. It checks the three fields, runs the reauthenticate task and then the
 * updatePassword task, and shows PasswordChangedDialog once a true result arrives. The outcome
 * reaches the UI only through the view model's message, loading and passwordChanged values.
 */
public class ResetPasswordFragment extends Fragment implements PasswordChangedDialog.PasswordChangedListener
{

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

    private Unbinder unbinder;

    private FirebaseAuth firebaseAuth;
    private ResetPasswordViewModel viewModel;

    /**
     * Blocks a second submission while one is running. It is set just before subscribing and
     * cleared by every observer callback, by onCreateView and by U0.
     */
    boolean submitting = false;
    protected a compositeDisposable;

    private boolean hasReauthDialog()
    {
        // This tag must stay identical to the one passed in showReauthDialog, or duplicate dialogs
        // can appear.
        String TAG_REAUTH_DIALOG = ResetPasswordFragment.class.getName() + PasswordChangedDialog.class.getName();

        try
        {
            x().l();
            return x().h0(TAG_REAUTH_DIALOG) != null;
        }
        catch (Exception e)
        {
            // Any exception here counts as "no dialog", so a new one may be shown.
            return false;
        }
    }

    private void submitPasswordChange()
    {
        // After unbind the bound fields are null. In that case, or when e() is null, nothing is
        // submitted and p() is finished if present.
        if (firebaseAuth.e() == null || current_password_ti == null || new_password_ti == null || confirm_new_password_ti == null)
        {
            if (p() != null)
                p().finish();
        }
        else
        {
            String email = firebaseAuth.e().p();
            String current_password = current_password_ti.getText().toString();
            String password = new_password_ti.getText().toString();
            String confirm_password = confirm_new_password_ti.getText().toString();

            // A null or empty email, or any empty field, returns silently with no message.
            if (email != null && !email.isEmpty() &&
                    !current_password.isEmpty() &&
                    !password.isEmpty() &&
                    !confirm_password.isEmpty()) {

                // Length is checked before matching, so only one message appears. For example,
                // "abc12" and "abc13" report the 6-character rule, not the mismatch.
                if (password.length() < 6) {
                    viewModel.getMessage().k(Y(R.string.login_Passwords_6_characters));
                }
                else if (!password.equals(confirm_password)) {
                    viewModel.getMessage().k(Y(R.string.login_Passwords_dont_match));
                } else {

                    c credential = com.google.firebase.auth.f_2.a(email, current_password);
                    viewModel.getLoading().k(true);

                    submitting = true;
                    a disposables = compositeDisposable;
                    g_2 loginObservable =
                            g_2.h(
                                    new i_2<Boolean>() {
                                        @Override
                                        public void a(final h_2<Boolean> emitters) throws Exception {
                                            // Both a complete and a failure listener sit on each
                                            // task, so a failed task can reach the emitter twice.
                                            // The error path checks emitters.h() before emitting.
                                            final Task<Void> reauthenticate = firebaseAuth.e().O(credential);

                                            reauthenticate.addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> re_task) {
                                                    // firebaseAuth and e() are checked again because
                                                    // they may have changed while the reauthenticate
                                                    // task was pending.
                                                    if (re_task.p() && firebaseAuth != null && firebaseAuth.e() != null) {
                                                        final Task<Void> updatePassword = firebaseAuth.e().P(password);
                                                        updatePassword.addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(Task<Void> task) {
                                                                if (task.p()) {
                                                                    emitters.c(true);
                                                                } else {
                                                                    emitters.b();
                                                                }
                                                            }
                                                        });
                                                        updatePassword.addOnFailureListener(new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(Exception e) {
                                                                emitters.b();
                                                            }
                                                        });
                                                    } else {
                                                        if (!emitters.h())
                                                            emitters.a(new Exception("ERROR_FIREBASE_REAUTHENTICATE"));
                                                    }
                                                }
                                            });

                                            reauthenticate.addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(Exception e) {
                                                    emitters.b();
                                                }
                                            });
                                        }
                                    }
                            )
                                    .u(h.b.b0.a.d.b.b())
                                    .l(obj -> {
                                        // This only posts a no-internet message when y() is
                                        // present. The request still goes ahead.
                                        if (y() != null) {
                                            if (!NetworkUtils.isNetworkAvailable(y())) {
                                                viewModel.getMessage().k(Y(R.string.no_internet_dialog_message));
                                            }
                                        }
                                    });

                    h.b.b0.f.a observer = new h.b.b0.f.a<Boolean>() {
                        @Override
                        public void a(Throwable throwable) {
                            // Only the reauthenticate marker produces a specific message. Every
                            // other error just clears loading and submitting.
                            if (throwable != null && throwable.getMessage() != null && throwable.getMessage().equals("ERROR_FIREBASE_REAUTHENTICATE")) {
                                viewModel.getMessage().k(Y(R.string.login_Incorrect_Current_Password));
                            }

                            viewModel.getLoading().k(false);
                            submitting = false;
                        }

                        @Override
                        public void b() {
                            viewModel.getLoading().k(false);
                            submitting = false;
                        }

                        @Override
                        public void c(Boolean t_pass) {
                            // The shown emitter only ever passes true.
                            if (t_pass) {
                                viewModel.getPasswordChanged().k(true);
                            }

                            viewModel.getLoading().k(false);
                            submitting = false;
                        }
                    };
                    loginObservable.C(observer);

                    // Registering the observer in compositeDisposable ties it to the f() and d()
                    // calls in E0 and P0.
                    disposables.c(observer);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // binding
        ResetPasswordBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container,false);

        // View Model
        viewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        binding.setViewModel(viewModel);

        // setup butterknife
        unbinder = ButterKnife.bind(this, binding.r());

        // initialize firebase auth
        firebaseAuth= FirebaseAuth.getInstance();

        // A new container is created each time the view is created, and E0 and P0 act on this
        // instance.
        compositeDisposable = new a();

        // observe the view model's values
        viewModel.getPasswordChanged().g(d0(), showDialog -> {
            // Any posted value opens the dialog. hasReauthDialog prevents a second copy.
            showReauthDialog();
        });

        viewModel.getMessage().g(d0(), message -> {
            Toast.makeText(p(), message, Toast.LENGTH_SHORT).show();
        });

        viewModel.getLoading().g(d0(), isLoading -> {
            setLoading(isLoading);
        });

        // Each new view starts idle, even if an earlier request was in flight.
        setLoading(false);
        submitting = false;

        heading_1_tv.setVisibility(View.GONE);
        heading_2_tv.setText(Y(R.string.Change_Password));

        confirm_new_password_ti.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers a hardware Enter key. The action is consumed even when nothing
                // is submitted, and exceptions from the submission are swallowed.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    try
                    {
                        if (!v.getText().toString().isEmpty()) {
                            if (!submitting) {
                                submitPasswordChange();
                            }
                        }
                    }
                    catch (Exception e)
                    {}

                    return true;
                }
                return false;
            }
        });

        // return the root view of the binding
        return binding.r();
    }

    @Override
    public void E0()
    {
        super.E0();
        compositeDisposable.f();
    }

    @Override
    public void G0()
    {
        // After unbind below, every bound field is null. submitPasswordChange and setLoading check
        // for that.
        if (p() != null)
            ((BaseActivity) p()).setToolbarMode(ToolbarHandler.ToolbarMode.NONE);

        super.G0();

        // destroy ButterKnife bindings
        unbinder.unbind();
    }

    @Override
    public void P0()
    {
        super.P0();
        compositeDisposable.d();
    }

    @Override
    public void U0()
    {
        super.U0();

        // hide the progress bar
        setLoading(false);
        // Clears the guard without cancelling anything, so a pending result may still arrive and
        // update the view model.
        submitting = false;
    }

    @Override
    public void W0()
    {
        super.W0();

        // reestablish the menu
        p().findViewById(R.id.toolbar_back_iv).setVisibility(View.VISIBLE);
        p().findViewById(R.id.classroom_ll).setVisibility(View.INVISIBLE);
    }

    /**
     * @param state to determine visibility of the Login progress bar.
     */
    void setLoading(boolean state)
    {
        if (state)
        {
            // login_progress is null once the bindings are cleared.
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
    void showReauthDialog()
    {
        if (p() != null)
        {
            if (!p().isFinishing())
            {
                if (!hasReauthDialog())
                {
                    PasswordChangedDialog pwcd = PasswordChangedDialog.newInstance();
                    // This tag must match TAG_REAUTH_DIALOG in hasReauthDialog.
                    pwcd.i2(x(), ResetPasswordFragment.class.getName() + PasswordChangedDialog.class.getName());
                }
            }
        }
    }

    @Override
    public void onDismissed()
    {
        if (p() != null)
        {
            try
            {
                Intent intent = new Intent();
                // The caller receives RESULT_OK with "open_home" set to true. Failures here are
                // swallowed, so the screen may stay open.
                intent.putExtra("open_home", true);
                p().setResult(Activity.RESULT_OK, intent);
                p().finish();
            }
            catch (Exception e)
            {}
        }
    }

    @OnClick(R.id.reset_password_new_tv)
    public void reset_password_new_tv()
    {
        // This uses the same guard as the keyboard Done action, so a click during a running
        // request does nothing.
        if (!submitting)
            submitPasswordChange();
    }
}
