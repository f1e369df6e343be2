/*
 * Drives the first-run terms screen through Robolectric, acting on its views as a user would. Each
 * test builds the activity with an explicit intent and runs it to the resumed state. The first
 * test finds the two links by their character position in the main text and fires their click
 * spans. It checks that each link opens a web page activity, then accepts and checks the stored
 * flag, that the screen finishes and that the main screen follows. The second test declines and
 * checks that a dialog with the required message appears, while nothing is stored and the screen
 * stays open.
 */
package at.csd.emurmuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import at.csd.emurmuru.helper.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the terms screen a first run opens; its links, accept and decline. */
public class TermsTest extends AppTest {

    /**
     * setup() runs the lifecycle up to resumed, so the views and their click spans exist before a
     * test touches them.
     */
    private static AgreeTermsPolivyActivity terms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreeTermsPolivyActivity.class);
        return Robolectric.buildActivity(AgreeTermsPolivyActivity.class, intent).setup().get();
    }

    /**
     * With equal start and end, getSpans returns the spans covering that one character; index 0
     * takes the first and throws if no link lies there.
     */
    private static void tapLink(TextView text, int at) {
        ((Spanned) text.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void linksOpenTheTextsAndAcceptOpensMainScreen() {
        AgreeTermsPolivyActivity activity = terms();
        TextView text = activity.findViewById(R.id.main_text_tv);
        // Pins the offsets tapped below to the link words, so a changed text fails here rather
        // than tapping the wrong span: 90 lies in 85..97 and 105 in 102..116.
        assertEquals("terms of use", text.getText().subSequence(85, 97).toString());
        assertEquals("privacy policy", text.getText().subSequence(102, 116).toString());

        tapLink(text, 90);
        TermsOfUseActivity termsOfUse = nextActivity(TermsOfUseActivity.class);
        String touUrl = shadowOf((WebView) termsOfUse.findViewById(R.id.main_wv)).getLastLoadedUrl();
        assertTrue(touUrl.endsWith("tou_university.html"));
        tapLink(text, 105);
        PrivacyPolicyActivity privacy = nextActivity(PrivacyPolicyActivity.class);
        String privacyUrl = shadowOf((WebView) privacy.findViewById(R.id.main_wv)).getLastLoadedUrl();
        assertTrue(privacyUrl.endsWith("/privacy-policy/"));

        activity.findViewById(R.id.accept_tv).performClick();
        assertTrue(AppPreferences.isEulaAccepted(activity));
        assertTrue(activity.isFinishing());
        nextActivity(MainActivity.class);
    }

    @Test
    public void declineShowsTheMessageAndStays() {
        AgreeTermsPolivyActivity activity = terms();

        activity.findViewById(R.id.decline_tv).performClick();
        // The dialog may be posted after the click returns, so poll until one exists before
        // reading it.
        waitFor("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.terms_privacy_you_must_accept), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        assertFalse(AppPreferences.isEulaAccepted(activity));
    }
}
