/*
 * Robolectric tests that open MainActivity on its About tab, tap one row at a time and check the
 * intent the app starts for it. The helpers chain: about returns the activity, tap returns the
 * intent of the started activity, and readingPage builds ReadingActivity from that intent and
 * returns the URL its WebView loaded.
 */
package at.csd.emurmuru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import at.csd.emurmuru.fragment.AboutFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15, 16 and 17: the About tab's pages, feedback and sharing. */
public class AboutTest extends AppTest {

    /**
     * Builds MainActivity through create, start and resume, taps the About navigation item, then
     * runs the looper until the content container holds an AboutFragment; each test starts here.
     */
    private static MainActivity about() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.navigation_about).performClick();
        waitFor("About", () -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AboutFragment);
        return main;
    }

    /** Taps the row and returns the activity intent the app starts for it. */
    private static Intent tap(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // A one-slot array, because the lambda may assign an element but not a local; the
        // condition both polls and records the intent.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so it must be kept on
        // the call that returns it.
        waitFor("the row's page", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Builds the reading screen from the row's intent and returns the page its WebView loads. */
    private static String readingPage(Intent intent) {
        // The activity is built from the row's own intent, so the extras that row put there decide
        // the page.
        ReadingActivity reading = Robolectric.buildActivity(ReadingActivity.class, intent).setup().get();
        waitFor("the page", () -> shadowOf((WebView) reading.findViewById(R.id.main_wv)).getLastLoadedUrl() != null);
        return shadowOf((WebView) reading.findViewById(R.id.main_wv)).getLastLoadedUrl();
    }

    @Test
    public void eachRowOpensThePageItNames() {
        MainActivity main = about();
        assertEquals("Version 1.0.0", ((TextView) main.findViewById(R.id.app_version_tv)).getText().toString());

        // Pages are matched by file name suffix only, so their base location can change without
        // failing these checks.
        assertTrue(readingPage(tap(main, R.id.about_app_tv)).endsWith("about_university_android_v4.html"));
        assertTrue(readingPage(tap(main, R.id.about_about_emurmur_tv)).endsWith("about_company.html"));
        assertTrue(readingPage(tap(main, R.id.about_terms_of_use_tv)).endsWith("tou_university.html"));
        assertTrue(readingPage(tap(main, R.id.about_licenses_tv)).endsWith("licenses_university_android.html"));
        // The privacy row starts an ACTION_VIEW intent directly instead of the reading screen, so
        // its data URI is checked in place of a page.
        Intent privacy = tap(main, R.id.privacy_tv);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("/privacy-policy/"));
    }

    @Test
    public void feedbackOpensAnEmail() {
        MainActivity main = about();

        Intent email = tap(main, R.id.about_Send_Feedback_tv);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{main.getString(R.string.about_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(main.getString(R.string.feedback_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void feedbackWithoutEmailAppShowsTheToast() {
        MainActivity main = about();
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, so the no-email-app path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // The toast is read right after the click with no looper run, so the click handler has to
        // show it before returning.
        main.findViewById(R.id.about_Send_Feedback_tv).performClick();
        assertEquals(main.getString(R.string.feedback_there_is_no_email_client_instlled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensTheShareSheet() {
        MainActivity main = about();

        Intent chooser = tap(main, R.id.about_share_this_app_tv);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Intent.createChooser nests the real share intent in EXTRA_INTENT, so it is read from
        // there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=at.csd.emurmuru"));
    }
}
