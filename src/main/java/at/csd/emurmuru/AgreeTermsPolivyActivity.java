/*
 * Shows the terms and privacy consent screen and records the user's acceptance. Taps on the two
 * links inside the main text post TRUE to LiveData in FlagViewModel. Observers set up in onCreate
 * react by starting the terms-of-use or privacy-policy activity. Decline opens a dialog saying
 * acceptance is required and stays on this screen. Accept stores a true flag under
 * AppPreferences.getEulaKey() in shared preferences, closes this screen and starts MainActivity.
 */
package at.csd.emurmuru;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.databinding.ConsentBaseBinding;
import at.csd.emurmuru.dialog.MessageDialog;
import at.csd.emurmuru.helper.AppPreferences;

public class AgreeTermsPolivyActivity extends AppCompatActivity {
    FlagViewModel viewModel;

    /**
     * Adapts a plain click listener to a ClickableSpan, so a range of text can forward taps to it.
     */
    private static class ListenerSpan extends ClickableSpan {
        private View.OnClickListener listener;

        public ListenerSpan(View.OnClickListener onClickListener) {
            this.listener = onClickListener;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    private SpannableString buildClickableText(CharSequence charSequence, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        SpannableString spannableString = new SpannableString(charSequence);
        // fixed character ranges of the two links inside the text
        spannableString.setSpan(new ListenerSpan(onClickListener), 85, 97, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // End indexes are exclusive, so the first link covers 12 characters (85 to 96) and the
        // second 14 (102 to 115). A text shorter than 116 characters makes setSpan throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ListenerSpan(onClickListener2), 102, 116, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setupLinkMovement(TextView textView) {
        MovementMethod movementMethod = textView.getMovementMethod();
        // ClickableSpans only receive taps when the TextView uses LinkMovementMethod. One is
        // installed unless it is already there or links are turned off on the view.
        if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) && textView.getLinksClickable()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void openPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    private void openTermsOfUse() {
        startActivity(new Intent(this, TermsOfUseActivity.class));
    }

    private void bindTermsText(TextView textView) {
        // The first link passes TRUE to getTermsOfUseClicked(), whose callback in onCreate opens the terms
        // of use; the second link goes through getPrivacyPolicyClicked() to the privacy policy.
        SpannableString buildClickableText = buildClickableText(getString(R.string.by_continuing_terms_of_use), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AgreeTermsPolivyActivity.this.viewModel != null) {
                    // postValue hands the value to the main thread later, and the observer only
                    // runs while this activity is at least started.
                    AgreeTermsPolivyActivity.this.viewModel.getTermsOfUseClicked().postValue(Boolean.TRUE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AgreeTermsPolivyActivity.this.viewModel != null) {
                    AgreeTermsPolivyActivity.this.viewModel.getPrivacyPolicyClicked().postValue(Boolean.TRUE);
                }
            }
        });
        if (textView != null) {
            if (buildClickableText != null) {
                textView.setText(buildClickableText);
            }
            setupLinkMovement(textView);
        }
    }

    public void showMustAcceptDialog() {
        if (!isFinishing()) {
            String string = getString(R.string.terms_privacy_declined);
            String string2 = getString(R.string.terms_privacy_you_must_accept);
            // The dialog is shown only when the message text is non-empty. Its tag is this class
            // name followed by the dialog class name.
            if (string2 != null && !string2.isEmpty()) {
                MessageDialog.newInstance(string, string2).show(getSupportFragmentManager(), AgreeTermsPolivyActivity.class.getName() + MessageDialog.class.getName());
            }
        }
    }

    public static void saveAcceptance(Context context) {
        // Mode 0 is a private file. The file name must match wherever the flag is read back.
        SharedPreferences.Editor edit = context.getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY", 0).edit();
        edit.putBoolean(AppPreferences.getEulaKey(), true);
        // apply() writes to disk in the background, so the next screen starts without waiting for
        // the write.
        edit.apply();
    }

    public void acceptAndContinue() {
        saveAcceptance(getBaseContext());
        // finish() runs the fade transition override below. The finished screen is gone, so going
        // back from MainActivity does not return here.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override // android.app.Activity
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ConsentBaseBinding consentBaseBinding = (ConsentBaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_agree_terms_policy);
        // The view model is scoped to this activity, so it survives configuration changes.
        this.viewModel = new ViewModelProvider(this).get(FlagViewModel.class);
        this.viewModel.getPrivacyPolicyClicked().observe(this, clicked -> openPrivacyPolicy());
        this.viewModel.getTermsOfUseClicked().observe(this, clicked -> openTermsOfUse());
        // 4 is View.INVISIBLE, which hides the icon while keeping its space in the layout.
        consentBaseBinding.headingInclude.headingIcon.setVisibility(4);
        consentBaseBinding.headingInclude.titleView.setText((int) R.string.terms_and_privacy);
        bindTermsText(consentBaseBinding.main_text_tv);
        consentBaseBinding.decline_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreeTermsPolivyActivity.this.showMustAcceptDialog();
            }
        });
        consentBaseBinding.accept_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreeTermsPolivyActivity.this.acceptAndContinue();
            }
        });
    }
}
