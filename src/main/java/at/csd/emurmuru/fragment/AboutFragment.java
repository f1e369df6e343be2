package at.csd.emurmuru.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.events.DeviceInfo;
import at.csd.emurmuru.events.RegistrationResult;
import at.csd.emurmuru.events.SearchResult;
import at.csd.emurmuru.events.SettingsState;
import at.csd.emurmuru.helper.EmailHelper;
import at.csd.emurmuru.helper.ShareHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import h.b.b0.c.a;

import h.b.b0.d.d_2;

import java.util.concurrent.TimeUnit;

/**
 * Shows the app version and links each About row to an action. Click subscriptions are held in
 * disposables and view bindings in unbinder, and both are created in onCreateView.
 */
public class AboutFragment extends Fragment {

    @BindView(R.id.about_app_tv)
    TextView about_app_tv;

    @BindView(R.id.about_about_emurmur_tv)
    TextView about_about_emurmur_tv;

    @BindView(R.id.about_Send_Feedback_tv)
    TextView about_Send_Feedback_tv;

    @BindView(R.id.about_terms_of_use_tv)
    TextView about_terms_of_use_tv;

    @BindView(R.id.privacy_tv)
    TextView privacy_policy_tv;

    @BindView(R.id.about_licenses_tv)
    TextView about_licenses_tv;

    @BindView(R.id.app_version_tv)
    TextView app_version_tv;

    @BindView(R.id.about_share_this_app_tv)
    TextView about_share_this_app_tv;

    /**
     * This is recreated on every onCreateView, so subscriptions added later belong to the current
     * view.
     */
    private a disposables;
    private Unbinder  unbinder;

    // Each click stream ignores further taps for one second after the first
    private void bindClickListeners() {
        // Each call adds seven new subscriptions. It needs disposables and the bound views from
        // onCreateView to exist first.
        disposables.c(
                f.b.a.b.a.a(about_app_tv)
                        .D(1, TimeUnit.SECONDS)
                        .y(new d_2<Object>() {
                            @Override
                            public void b(Object o) throws Exception {
                                // Posting needs the application to be an EMurmurUApp, or the cast
                                // fails. Nothing is posted when p() returns null.
                                if (p() != null) {
                                    ((EMurmurUApp) p().getApplication()).getAppDependencies().post(new SearchResult());
                                }
                            }
                        })
        );
        disposables.c(
                f.b.a.b.a.a(about_about_emurmur_tv)
                        .D(1, TimeUnit.SECONDS)
                        .y(new d_2<Object>() {
                            @Override
                            public void b(Object o) throws Exception {
                                if (p() != null) {
                                    ((EMurmurUApp) p().getApplication()).getAppDependencies().post(new SettingsState());
                                }
                            }
                        })
        );
        disposables.c(
                f.b.a.b.a.a(about_terms_of_use_tv)
                        .D(1, TimeUnit.SECONDS)
                        .y(new d_2<Object>() {
                            @Override
                            public void b(Object o) throws Exception {
                                if (p() != null) {
                                    ((EMurmurUApp) p().getApplication()).getAppDependencies().post(new DeviceInfo());
                                }
                            }
                        })
        );
        disposables.c(
                f.b.a.b.a.a(privacy_policy_tv)
                        .D(1, TimeUnit.SECONDS)
                        .y(new d_2<Object>() {
                            @Override
                            public void b(Object o) throws Exception {
                                Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/en_US/privacy-policy/"));
                                startActivity(httpIntent);
                            }
                        })
        );
        disposables.c(
                f.b.a.b.a.a(about_licenses_tv)
                        .D(1, TimeUnit.SECONDS)
                        .y(new d_2<Object>() {
                            @Override
                            public void b(Object o) throws Exception {
                                if (p() != null) {
                                    ((EMurmurUApp) p().getApplication()).getAppDependencies().post(new RegistrationResult());
                                }
                            }
                        })
        );

        disposables.c(
                f.b.a.b.a.a(about_Send_Feedback_tv)
                        .D(1, TimeUnit.SECONDS)
                        .y(new d_2<Object>() {
                            @Override
                            public void b(Object o) throws Exception {
                                // sendFeedbackEmail repeats this check and also stops while the
                                // activity is finishing.
                                if (p() != null) {
                                    sendFeedbackEmail();
                                }
                            }
                        })
        );

        disposables.c(
                f.b.a.b.a.a(about_share_this_app_tv)
                        .D(1, TimeUnit.SECONDS)
                        .y(new d_2<Object>() {
                            @Override
                            public void b(Object o) throws Exception {
                                if (p() != null) {
                                    shareApp();
                                }
                            }
                        })
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vg = inflater.inflate(R.layout.fragment_about, container, false);

        unbinder = ButterKnife.bind(this, vg);
        disposables = new a();

        // This stays null if the package lookup fails, and the version label then keeps its layout
        // text.
        PackageInfo packageInfo = null;
        try {
            packageInfo = y().getPackageManager().getPackageInfo(y().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            String version = packageInfo.versionName;
            // Show at most the first three dot-separated components
            String[] versionComps = version.split("\\.");
            // This value is kept only when the split yields no components, as for a name made only
            // of dots.
            String printVersion = version;
            if (versionComps.length > 0) {
                printVersion = versionComps[0];
            }
            if (versionComps.length > 1) {
                printVersion += "." + versionComps[1];
            }
            if (versionComps.length > 2) {
                printVersion += "." + versionComps[2];
            }

            app_version_tv.setText(String.format("%s %s", Y(R.string.about_version), printVersion));
        }

        if (p() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) p();
            activity.showPrimerLogo(true);
        }

        return vg;
    }

    @Override
    public void E0() {
        super.E0();
        disposables.f();
    }

    @Override
    public void G0() {
        super.G0();
        // A second unbind throws IllegalStateException, so this must run exactly once per bind in
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void P0() {
        super.P0();
        disposables.d();
    }

    void sendFeedbackEmail() {
        // Stopping here means no mail intent or toast is started on a finishing activity.
        if (p() == null || p().isFinishing()) {
            return;
        }

        EmailHelper emailHelper = EmailHelper.from(p());
        emailHelper.setRecipient(Y(R.string.about_email));
        emailHelper.setSubject(Y(R.string.feedback_email_subject));


        // A false result is treated as no mail client being installed, and the user gets a short
        // toast instead.
        if (!emailHelper.send()) {
            Toast.makeText(
                    p()
                    , Y(R.string.feedback_there_is_no_email_client_instlled)
                    , Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void U0() {
        super.U0();
        // Listeners are attached only after onCreateView has created disposables and bound the
        // views they observe.
        bindClickListeners();
    }

    public void shareApp() {
        if (p() != null) {
            ShareHelper.shareApp(p());
        }
    }
}
