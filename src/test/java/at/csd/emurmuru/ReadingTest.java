/*
 * Covers ReadingActivity's background chapters. background() opens the activity from Home's row
 * and waits for both RecyclerView lists to fill: five heart chapters and four lung chapters. The
 * helpers tap a row by adapter position and read the URL last loaded into the chapter WebView,
 * which pageShown waits for. The tests cover a page served by the test backend, a tap after pause
 * and resume, the chapter fragment being stepped through its lifecycle while the lists load, and
 * the no-network dialog with its retry. Connectivity is faked through Robolectric's
 * ShadowConnectivityManager, and the saved network is put back before retrying.
 */
package at.csd.emurmuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.dialog.NoNetworkDialog;
import at.csd.emurmuru.fragment.DualTopicFragment;
import at.csd.emurmuru.fragment.HomeFragment;
import at.csd.emurmuru.fragment.WebViewFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Job 14: the background chapters, from Home's "Background" row. */
public class ReadingTest extends AppTest {

    /** Taps Home's "Background" row and waits for the heart and lung chapter lists. */
    private static ReadingActivity background() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor("Home", () -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        main.findViewById(R.id.background_rl).performClick();
        // The first fragment in reading_content must be the two-list chapter screen.
        ReadingActivity reading = nextActivity(ReadingActivity.class);
        assertTrue(shownIn(reading) instanceof DualTopicFragment);
        waitFor("the chapters", () -> list(reading, R.id.heart_list_lv).getAdapter().getItemCount() == 5
                && list(reading, R.id.lung_list_lv).getAdapter().getItemCount() == 4);
        return reading;
    }

    private static RecyclerView list(ReadingActivity reading, int id) {
        return reading.findViewById(id);
    }

    private static Fragment shownIn(ReadingActivity reading) {
        return reading.getSupportFragmentManager().findFragmentById(R.id.reading_content);
    }

    private static void tapChapter(ReadingActivity reading, int list, int position) {
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out that
        // row, so the wait keeps the click below from hitting a null holder.
        waitFor("the chapter row", () -> list(reading, list).findViewHolderForAdapterPosition(position) != null);
        list(reading, list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String pageShown(ReadingActivity reading) {
        // Both conditions are needed: the WebViewFragment can be in place before its WebView has
        // loaded any URL.
        waitFor("the chapter page", () -> shownIn(reading) instanceof WebViewFragment
                && shadowOf((WebView) reading.findViewById(R.id.main_wv)).getLastLoadedUrl() != null);
        return shadowOf((WebView) reading.findViewById(R.id.main_wv)).getLastLoadedUrl();
    }

    @Test
    public void chapterLoadsItsPageFromTheBackend() throws Exception {
        ReadingActivity reading = background();

        tapChapter(reading, R.id.heart_list_lv, 0);
        String url = pageShown(reading);
        // The URL is passed as the assertion message, so a failure shows what was loaded. The page
        // must come from the test backend's base URL.
        assertTrue(url, url.startsWith(backend.baseUrl()) && url.contains("01_heart_anatomy.html"));
        // Opening a real connection proves the page is served with status 200, not merely that its
        // URL was formed.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
    }

    /** Paused and resumed without a stop (a system prompt over the screen), a tapped chapter opens once. */
    @Test
    public void chapterOpensOnceAfterPauseAndResume() {
        // The extras are those Home's Background row is expected to send: dataID "background_id"
        // and viewType 19. Building the activity directly leaves its controller free for pause().
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingActivity.class)
                .putExtra("dataID", "background_id").putExtra("viewType", 19);
        // pause() then resume() without stop() stands for a system prompt covering the screen.
        ReadingActivity reading = Robolectric.buildActivity(ReadingActivity.class, intent).setup().pause().resume().get();
        waitFor("the chapters", () -> list(reading, R.id.heart_list_lv).getAdapter().getItemCount() == 5);
        // Opening a chapter adds one back stack entry, so ending at exactly entries + 1 proves the
        // chapter opened once, not twice.
        int entries = reading.getSupportFragmentManager().getBackStackEntryCount();

        // onResume subscribes to the taps on a background thread: the chapter is tapped until a tap gets through.
        waitFor("the chapter to open", () -> {
            // A tap is sent only while no entry has been added, so once one tap gets through, no
            // more are sent.
            if (reading.getSupportFragmentManager().getBackStackEntryCount() == entries) {
                tapChapter(reading, R.id.heart_list_lv, 0);
            }
            return reading.getSupportFragmentManager().getBackStackEntryCount() > entries;
        });
        pageShown(reading);
        assertEquals(entries + 1, reading.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The chapter lists made anew, then paused and resumed before they arrive (another app, say): they still come. */
    @Test
    public void chaptersLoadAfterAPauseDuringTheLoad() {
        ReadingActivity reading = background();
        Fragment chapters = shownIn(reading);
        FragmentManager fragments = reading.getSupportFragmentManager();
        // In AndroidX fragments, a cap at CREATED destroys the fragment's view. Raising the cap to
        // RESUMED builds it anew. The STARTED cap then pauses that new view before it resumes,
        // while its lists are loading. commitNow applies each step at once, in order.
        fragments.beginTransaction().setMaxLifecycle(chapters, Lifecycle.State.CREATED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(chapters, Lifecycle.State.RESUMED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(chapters, Lifecycle.State.STARTED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(chapters, Lifecycle.State.RESUMED).commitNow();
        waitFor("the chapters", () -> list(reading, R.id.heart_list_lv).getAdapter().getItemCount() == 5
                && list(reading, R.id.lung_list_lv).getAdapter().getItemCount() == 4);
    }

    @Test
    public void offlineShowsNoNetworkAndRetryOpensTheChapter() {
        ReadingActivity reading = background();
        ConnectivityManager manager = reading.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The current network is kept so it can be restored. Setting null makes the app find no
        // active network.
        NetworkInfo network = manager.getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);

        ArrayList<View> lungChip = new ArrayList<>();
        // The lung chip is found by its visible text, and the first match is tapped to switch from
        // the heart list to the lung list.
        reading.getWindow().getDecorView().findViewsWithText(lungChip, "Lung", View.FIND_VIEWS_WITH_TEXT);
        lungChip.get(0).performClick();
        waitFor("the lung list", () -> list(reading, R.id.lung_list_lv).isShown());
        // Position 1 is the second lung chapter, whose page name is checked after the retry.
        tapChapter(reading, R.id.lung_list_lv, 1);
        waitFor("the no-network dialog", () -> reading.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof NoNetworkDialog));
        // While offline, the chapter does not open: the list screen stays in place under the
        // dialog.
        assertTrue(shownIn(reading) instanceof DualTopicFragment);

        // The network is restored before Retry is pressed, so the retried open can succeed.
        connectivity.setActiveNetworkInfo(network);
        NoNetworkDialog dialog = (NoNetworkDialog) reading.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof NoNetworkDialog).findFirst().get();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(pageShown(reading).contains("02_lung_bg_reading_2.html"));
    }
}
