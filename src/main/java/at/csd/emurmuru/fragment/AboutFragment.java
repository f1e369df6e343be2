/*
 * Drives an about screen: it inflates the layout, binds its text views through ButterKnife, shows
 * a shortened app version and asks a BaseActivity host to show its logo. Click handling follows
 * the resume and pause cycle: onResume subscribes one throttled click stream per link into a
 * shared CompositeDisposable, and onPause clears them, so taps act only while the fragment is
 * resumed. Four links post an event object on the application's event bus, one opens a web page
 * through an outside app, and two hand off to email and share helpers.
 */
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
import at.csd.emurmuru.events.TopicList;
import at.csd.emurmuru.events.RegistrationResult;
import at.csd.emurmuru.events.SearchResult;
import at.csd.emurmuru.events.SettingsState;
import at.csd.emurmuru.helper.EmailHelper;
import at.csd.emurmuru.helper.ShareHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * The view fields below are filled when onCreateView binds the layout and set back to null in
 * onDestroyView, so they may only be used between those two calls.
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
     * Holds the click subscriptions; it is created in onCreateView, cleared on pause so it can be
     * refilled on resume, and disposed for good in onDestroy.
     */
    private CompositeDisposable disposables;
    /**
     * Returned by ButterKnife.bind and used once, in onDestroyView, to null the view fields.
     */
    private Unbinder  unbinder;

    // Each click stream ignores further taps for one second after the first
    private void bindClickListeners() {
        // Posts a SearchResult on the application's event bus; the handler reads getActivity() at
        // tap time, because the fragment can be detached by then.
        disposables.add(
                com.jakewharton.rxbinding4.view.RxView.clicks(about_app_tv)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Posting needs the application to be an EMurmurUApp, or the cast
                                // fails. Nothing is posted when getActivity() returns null.
                                if (getActivity() != null) {
                                    ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new SearchResult());
                                }
                            }
                        })
        );
        // Same pattern as above, posting a SettingsState instead.
        disposables.add(
                com.jakewharton.rxbinding4.view.RxView.clicks(about_about_emurmur_tv)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (getActivity() != null) {
                                    ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new SettingsState());
                                }
                            }
                        })
        );
        // Posts a RegistrationResult on the event bus.
        disposables.add(
                com.jakewharton.rxbinding4.view.RxView.clicks(about_terms_of_use_tv)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (getActivity() != null) {
                                    ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new RegistrationResult());
                                }
                            }
                        })
        );
        // Opens the privacy page with an ACTION_VIEW intent, leaving the choice of handling app to
        // the system.
        disposables.add(
                com.jakewharton.rxbinding4.view.RxView.clicks(privacy_policy_tv)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/en_US/privacy-policy/"));
                                startActivity(httpIntent);
                            }
                        })
        );
        // Posts a TopicList on the event bus.
        disposables.add(
                com.jakewharton.rxbinding4.view.RxView.clicks(about_licenses_tv)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (getActivity() != null) {
                                    ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new TopicList());
                                }
                            }
                        })
        );

        // Starts the feedback email; sendFeedbackEmail repeats the activity check and also skips a
        // finishing activity.
        disposables.add(
                com.jakewharton.rxbinding4.view.RxView.clicks(about_Send_Feedback_tv)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (getActivity() != null) {
                                    sendFeedbackEmail();
                                }
                            }
                        })
        );

        // Delegates to shareApp, which checks the activity again before calling ShareHelper.
        disposables.add(
                com.jakewharton.rxbinding4.view.RxView.clicks(about_share_this_app_tv)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (getActivity() != null) {
                                    shareApp();
                                }
                            }
                        })
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View vg = inflater.inflate(R.layout.fragment_about, container, false);

        // Fills the bound view fields; they must be set before the version label below or the
        // click streams in onResume use them.
        unbinder = ButterKnife.bind(this, vg);
        // A fresh composite for this view; no subscriptions are added until onResume.
        disposables = new CompositeDisposable();

        PackageInfo packageInfo = null;
        // Flag 0 asks for basic package data only; if the lookup fails, packageInfo stays null and
        // the version label keeps its layout text.
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            String version = packageInfo.versionName;
            // Show at most the first three dot-separated components
            String[] versionComps = version.split("\\.");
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

            // Joins the localized label and the shortened version with one space, as in "<label>
            // 1.2.3".
            app_version_tv.setText(String.format("%s %s", getString(R.string.about_version), printVersion));
        }

        // Only a BaseActivity host is told to show its logo; any other host is left unchanged.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showPrimerLogo(true);
        }

        return vg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike clear, dispose also makes the composite dispose anything added later at once, so
        // it is done only when the fragment itself is destroyed.
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null; the binding throws if unbind runs twice on the same
        // instance.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear disposes the current subscriptions but keeps the composite usable, so onResume can
        // add fresh ones.
        disposables.clear();
    }

    void sendFeedbackEmail() {
        // Returns early when detached or when the host is finishing, so no email is started for a
        // closing screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        EmailHelper emailHelper = EmailHelper.from(getActivity());
        emailHelper.setRecipient(getString(R.string.about_email));
        emailHelper.setSubject(getString(R.string.feedback_email_subject));


        // A false result from send leads to a short toast with the no-client message instead.
        if (!emailHelper.send()) {
            Toast.makeText(
                    getActivity()
                    , getString(R.string.feedback_there_is_no_email_client_instlled)
                    , Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with clear in onPause; without that clear, each resume would add another set of
        // streams and one tap would act several times.
        bindClickListeners();
    }

    public void shareApp() {
        // The click handler already checks the activity; this check covers direct calls from
        // elsewhere.
        if (getActivity() != null) {
            ShareHelper.shareApp(getActivity());
        }
    }
}
