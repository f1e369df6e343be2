/*
 * Robolectric tests that drive TeachingActivity, opened with the "modules_id" data ID, through the
 * TeachingScreen helpers and the AppTest waits and taps. Each test opens its own activity and
 * picks a module row, then follows one path: the module's rows, the objectives page in
 * ReadingActivity, a level's training problems, or the testing questions. Content loads
 * asynchronously, so every step polls with waitFor before it reads views.
 */
package at.csd.emurmuru.fragment;

import static at.csd.emurmuru.fragment.TeachingScreen.await;
import static at.csd.emurmuru.fragment.TeachingScreen.clickRow;
import static at.csd.emurmuru.fragment.TeachingScreen.open;
import static at.csd.emurmuru.fragment.TeachingScreen.openModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.R;
import at.csd.emurmuru.ReadingActivity;
import at.csd.emurmuru.TeachingActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

public class ModuleTest extends AppTest {

    /** Job 23: the nine modules; one opens from the backend's module file with its objectives, levels and testing rows. */
    @Test
    public void moduleListOpensAModuleWithItsRows() {
        // open signs an instructor in and starts the activity with this data ID. openModule waits
        // until the list holds exactly nine rows, clicks the given row (here the fourth) and waits
        // for ModuleFragment's main layout to show.
        TeachingActivity activity = open("modules_id");
        ModuleFragment module = openModule(activity, 3);
        assertEquals("Something versus nothing", module.heading_2_tv.getText().toString());
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // each of the six rows really appears on screen.
        for (View row : new View[]{module.objectives_rl, module.level_1_rl, module.level_2_rl, module.level_3_rl, module.level_4_rl, module.testing_rl}) {
            assertTrue(row.isShown());
        }
    }

    /** A module with one level hides the rows of the others. */
    @Test
    public void moduleWithFewerLevelsHidesTheirRows() {
        ModuleFragment module = openModule(open("modules_id"), 7);
        assertTrue(module.level_1_rl.isShown());
        // The hidden rows are expected to be INVISIBLE, not GONE, so they keep their layout space;
        // switching the fragment to GONE would fail these checks.
        assertEquals(View.INVISIBLE, module.level_2_rl.getVisibility());
        assertEquals(View.INVISIBLE, module.level_4_rl.getVisibility());
        assertTrue(module.testing_rl.isShown());
    }

    /** Job 24: the objectives page in ReadingActivity; a link loads in place with its chapter, back restores the objectives. */
    @Test
    public void objectivesOpenWithLinksInPlace() {
        // Tapping the first module's objectives row starts ReadingActivity, which nextActivity
        // picks up as the next started activity.
        tap(openModule(open("modules_id"), 0).objectives_rl);
        ReadingActivity reading = nextActivity(ReadingActivity.class);
        // The links fragment is put into reading_content later, so the test polls for it instead
        // of reading the container once.
        waitFor("the links page", () -> reading.getSupportFragmentManager().findFragmentById(R.id.reading_content) instanceof WebLinksFragment);
        WebLinksFragment links = (WebLinksFragment) reading.getSupportFragmentManager().findFragmentById(R.id.reading_content);
        WebView page = links.main_wv;
        // The WebView shadow records the URL of the last load call; no HTML is rendered.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("objectives_mod1.html"));
        assertTrue(visibleTexts(reading).contains("INTRODUCTION"));
        // The link is built from the loaded URL so that only the file name changes, e.g.
        // ".../objectives_mod1.html" becomes ".../03_heart_sounds.html".
        String link = shadowOf(page).getLastLoadedUrl().replace("objectives_mod1.html", "03_heart_sounds.html");
        // Calls the client as WebView does when a link is followed; true means the app's client
        // handles the load itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        // That load happens later, so the test waits until the last URL equals the link.
        waitFor("the link", () -> link.equals(shadowOf(page).getLastLoadedUrl()));
        assertTrue(visibleTexts(reading).containsAll(Arrays.asList("Chapter 3", "Heart sounds")));
        reading.onBackPressed();
        waitFor("the objectives again", () -> shadowOf(page).getLastLoadedUrl().contains("objectives_mod1.html"));
        assertTrue(visibleTexts(reading).contains("INTRODUCTION"));
        // Back returns to the objectives inside the same activity; the activity must not finish on
        // this press.
        assertFalse(reading.isFinishing());
    }

    /** Offline, a link on the objectives page asks for the network; Retry back online loads that link. */
    @Test
    public void offlineLinkLoadsOnRetry() {
        tap(openModule(open("modules_id"), 0).objectives_rl);
        ReadingActivity reading = nextActivity(ReadingActivity.class);
        waitFor("the links page", () -> reading.getSupportFragmentManager().findFragmentById(R.id.reading_content) instanceof WebLinksFragment);
        WebView page = ((WebLinksFragment) reading.getSupportFragmentManager().findFragmentById(R.id.reading_content)).main_wv;
        ConnectivityManager manager = reading.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The current network is kept so it can be restored before Retry; a null active network
        // reports no connection.
        NetworkInfo network = manager.getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        String link = shadowOf(page).getLastLoadedUrl().replace("objectives_mod1.html", "05_heart_murmurs.html");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        waitFor("the no-network dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // While offline the link is held back: the page's last URL is still not the link.
        assertFalse(link.equals(shadowOf(page).getLastLoadedUrl()));

        // Connectivity is restored before the positive button is pressed, and the link that was
        // held, not the objectives page, must then load.
        connectivity.setActiveNetworkInfo(network);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the link", () -> link.equals(shadowOf(page).getLastLoadedUrl()));
    }

    /** Job 25: a level's problems with the pick-one answer shown, next and previous, each signal playable. */
    @Test
    public void levelTrainsThroughItsProblems() {
        TeachingActivity activity = open("modules_id");
        // The third level of the fourth module opens TrainingInstFragment; await waits until it is
        // the content fragment and has a view.
        tap(openModule(activity, 3).level_3_rl);
        TrainingInstFragment training = await(activity, TrainingInstFragment.class);
        // The problem is ready only when loading is false and the first signal label shows.
        waitFor("the first problem", () -> !training.loading && training.signal_1_tv.isShown());
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("Which signal has a murmur?", "Task 1/2", "2 \u2713", "Share")));
        assertEquals("1", training.signal_1_tv.getText().toString());
        // Previous is hidden on the first problem and Next on the last (checked further down), so
        // the two buttons bound the range of problems.
        assertEquals(View.INVISIBLE, training.bottom_bt_previous.getVisibility());

        tap(training.bottom_bt_next);
        // The Previous button showing marks arrival on the second problem.
        waitFor("the second problem", () -> !training.loading && training.bottom_bt_previous.isShown());
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("Which signal has a pathologic murmur?", "Task 2/2")));
        assertFalse(training.bottom_bt_next.isShown());
        // Tapping a signal loads it, so loading is awaited again before its info line is read.
        tap(training.signal_2_tv);
        waitFor("the second signal", () -> !training.loading);
        assertTrue(visibleTexts(activity).contains("6m | 110 bpm | Left lower sternal border"));
        assertTrue(training.adapter.getItemCount() > 0);

        tap(training.bottom_bt_previous);
        // The Previous button hidden again confirms the return to problem 1.
        waitFor("the first problem again", () -> !training.loading && !training.bottom_bt_previous.isShown());
        assertTrue(visibleTexts(activity).contains("Task 1/2"));
    }

    /** An identify-each problem shows each signal's answer by its short name. */
    @Test
    public void identifyEachProblemShowsEachSignalsAnswer() {
        TeachingActivity activity = open("modules_id");
        tap(openModule(activity, 8).level_2_rl);
        TrainingInstFragment training = await(activity, TrainingInstFragment.class);
        waitFor("the problem", () -> !training.loading && training.signal_1_tv.isShown());
        assertTrue(training.signal_1_tv.getText().toString().matches("1\\([PIN]\\)"));
        assertTrue(training.signal_2_tv.getText().toString().matches("2\\([PIN]\\)"));
    }

    /** Job 26: the module's test questions (Content/jsonarray); one opens with its sounds and the start-test button. */
    @Test
    public void testingListsQuestionsAndOpensOne() {
        TeachingActivity activity = open("modules_id");
        // The first module's testing row opens a TopicFragment that lists the questions.
        tap(openModule(activity, 0).testing_rl);
        TopicFragment questions = await(activity, TopicFragment.class);
        // This module is expected to have exactly two questions.
        waitFor("the questions", () -> questions.items_lv.getAdapter().getItemCount() == 2);
        // The last text holds one line per sound of a question, each line starting with "#" and
        // its number.
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("GROUP TESTING", "Question 1", "Question 2",
                "#1 No murmur | Normal heart\n#2 Innocent murmur | Vibratory murmur")));
        // clickRow scrolls to the row, waits for its view holder and then clicks its item view.
        clickRow(questions.items_lv, 0);
        TestingInstructionFragment question = await(activity, TestingInstructionFragment.class);
        waitFor("the question", () -> !question.loading && question.signal_1_tv.isShown());
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("Which signal has a murmur?", "2 \u2713", "Start test")));
        assertTrue(question.adapter.getItemCount() > 0);
        // The start-test label is looked up through the activity and must be shown.
        assertTrue(activity.findViewById(R.id.starttest_tv).isShown());
    }
}
