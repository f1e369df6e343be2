/*
 * Drives the sound library screen of a TeachingActivity opened on "library_id", through the
 * TeachingScreen helpers and AppTest's polling waitFor. The heart list has seven rows, and its
 * last row (position 6) opens the favourites list; the lung list has five rows, its last likewise
 * a list. The tests cover switching libraries, opening sounds, adding, removing and reordering
 * favourites, reloading after lifecycle changes and rebinding reused rows. openFavourites and
 * headings are shared: the first reaches the favourites list from the library, the second reads
 * what that list shows.
 */
package at.csd.emurmuru.fragment;

import static at.csd.emurmuru.fragment.TeachingScreen.await;
import static at.csd.emurmuru.fragment.TeachingScreen.click;
import static at.csd.emurmuru.fragment.TeachingScreen.clickRow;
import static at.csd.emurmuru.fragment.TeachingScreen.open;
import static at.csd.emurmuru.fragment.TeachingScreen.openSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.LibraryViewModel;
import at.csd.emurmuru.R;
import at.csd.emurmuru.TeachingActivity;
import at.csd.emurmuru.fragment.recycler.TopicListAdapter;
import at.csd.emurmuru.state.Topic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LibraryTest extends AppTest {

    /** Job 18: the heart and lung lists from the backend, the chips, a sound and a list opened. */
    @Test
    public void libraryShowsHeartAndLungListsAndOpensSoundsAndFavourites() {
        TeachingActivity activity = open("library_id");
        RecyclerView heart = activity.findViewById(R.id.heart_list_lv);
        RecyclerView lung = activity.findViewById(R.id.lung_list_lv);
        // The lists fill asynchronously from the backend, so counts are polled rather than
        // asserted at once.
        waitFor("the library lists", () -> heart.getAdapter().getItemCount() == 7 && lung.getAdapter().getItemCount() == 5);
        assertTrue(visibleTexts(activity).contains("Normal heart"));
        // A provider on the activity returns the activity-scoped view model, so its value reflects
        // the chip the screen has selected; the heart library is the starting choice.
        LibraryViewModel library = new ViewModelProvider(activity).get(LibraryViewModel.class);
        assertEquals(LibraryViewModel.LibraryType.HEART_LIBRARY, library.getLibrary().getValue());

        click(activity, "Lung");
        assertTrue(lung.isShown());
        assertFalse(heart.isShown());
        // Visibility flips with the chip click, but the view model's value is only awaited, as it
        // may be set later.
        waitFor("the lung library", () -> library.getLibrary().getValue() == LibraryViewModel.LibraryType.LUNG_LIBRARY);

        click(activity, "Crackles");
        await(activity, SoundFragment.class);
        assertTrue(visibleTexts(activity).contains("Crackles"));

        // Back on the library, its lists load again; the last row of each is its favourites list.
        activity.onBackPressed();
        await(activity, SoundLibraryFragment.class);
        RecyclerView lungAgain = activity.findViewById(R.id.lung_list_lv);
        waitFor("the lists again", () -> lungAgain.getAdapter().getItemCount() == 5);
        assertTrue(lungAgain.isShown());
        // Row 4, the last of five lung rows, is the favourites list and opens a TopicFragment.
        clickRow(lungAgain, 4);
        await(activity, TopicFragment.class);
    }

    /** Job 22: a sound added to and removed from the favourites; the list, and the dialog when it is empty. */
    @Test
    public void favouritesAreAddedListedAndRemoved() {
        TeachingActivity activity = open("library_id");
        tap(openSound(activity, true, 0).favourite_rl);
        // Row 0 of the heart list is "Normal heart", the heading the favourites list later shows.
        assertTrue(visibleTexts(activity).contains("Added to favorites"));
        activity.onBackPressed();

        TopicFragment favourites = openFavourites(activity);
        waitFor("the favourites", () -> headings(favourites).size() == 1);
        assertEquals(Arrays.asList("Normal heart"), headings(favourites));
        clickRow(favourites.items_lv, 0);
        tap(await(activity, SoundFragment.class).favourite_rl);
        assertTrue(visibleTexts(activity).contains("Removed from favorites"));
        activity.onBackPressed();
        // The first Back leaves the sound for the favourites list, the second leaves that list for
        // the library.
        activity.onBackPressed();

        openFavourites(activity);
        // With the only favourite removed, opening the list shows a dialog rather than a list; its
        // positive button returns to the library.
        waitFor("the empty-favourites dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No favorites"));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(activity, SoundLibraryFragment.class);
    }

    /** A favourite dragged up moves in the list and in the stored favourites, which a new start reads back. */
    @Test
    public void favouritesKeepTheirOrderAcrossARestart() {
        TeachingActivity activity = open("library_id");
        for (int row = 0; row < 3; row++) {
            // Rows 0 to 2 are added in order, and the favourites list keeps that order, as the
            // next assertion shows.
            tap(openSound(activity, true, row).favourite_rl);
            activity.onBackPressed();
        }
        TopicFragment favourites = openFavourites(activity);
        waitFor("the favourites", () -> headings(favourites).size() == 3);
        assertEquals(Arrays.asList("Normal heart", "Vibratory murmur", "Ventricular septal defect"), headings(favourites));
        RecyclerView list = favourites.items_lv;
        // Calling the touch callback's onMove directly, from position 1 to 0, stands for a drag
        // and swaps the first two favourites without touch events.
        favourites.touchCallback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        List<String> moved = Arrays.asList("Vibratory murmur", "Normal heart", "Ventricular septal defect");
        assertEquals(moved, headings(favourites));

        activity.finish();
        // A fresh activity has to read the favourites back from storage, so the moved order
        // surviving here shows it was stored.
        TopicFragment restarted = openFavourites(open("library_id"));
        waitFor("the favourites", () -> headings(restarted).size() == 3);
        assertEquals(moved, headings(restarted));
    }

    /** Leaving the library for a moment while its lists load: back on it, the lists come. */
    @Test
    public void listsLoadAfterAPauseDuringTheLoad() {
        TeachingActivity activity = open("library_id");
        SoundLibraryFragment library = await(activity, SoundLibraryFragment.class);
        waitFor("the library", () -> library.getView().findViewById(R.id.main_ll).isShown());
        // The view made anew (as back from another screen), then paused and resumed before its load ends.
        FragmentManager fragments = activity.getSupportFragmentManager();
        // CREATED tears down the fragment's view; RESUMED then builds a new one and starts its
        // load, STARTED pauses it mid-load, and RESUMED resumes it.
        fragments.beginTransaction().setMaxLifecycle(library, Lifecycle.State.CREATED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(library, Lifecycle.State.RESUMED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(library, Lifecycle.State.STARTED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(library, Lifecycle.State.RESUMED).commitNow();
        // The view is looked up again because the one found before the lifecycle steps was
        // discarded.
        RecyclerView heart = library.getView().findViewById(R.id.heart_list_lv);
        waitFor("the lists", () -> library.getView().findViewById(R.id.main_ll).isShown() && heart.getAdapter().getItemCount() == 7);
    }

    /** A row that showed the favourites header (no third heading) and then shows a sound shows the sound's third heading. */
    @Test
    public void reusedRowShowsTheHeadingsOfItsNewTopic() {
        TeachingActivity activity = open("library_id");
        RecyclerView heart = activity.findViewById(R.id.heart_list_lv);
        waitFor("the library", () -> heart.getAdapter().getItemCount() == 7);
        heart.scrollToPosition(6);
        // A view holder exists only after the scroll has been laid out, so its appearance is
        // polled.
        waitFor("the favourites row", () -> heart.findViewHolderForAdapterPosition(6) != null);
        RecyclerView.ViewHolder row = heart.findViewHolderForAdapterPosition(6);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.heading_3_tv).getVisibility());
        ((TopicListAdapter) heart.getAdapter()).bindViewHolder((TopicListAdapter.TopicViewHolder) row, 0);
        // Rebinding the favourites row's holder with position 0, a sound, must show the third
        // heading again, so each bind has to set that view's visibility rather than leave the
        // earlier GONE.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.heading_3_tv).getVisibility());
    }

    /**
     * Waits for all seven heart rows before clicking position 6, the favourites row, which exists
     * only once the list has loaded.
     */
    private static TopicFragment openFavourites(TeachingActivity activity) {
        RecyclerView heart = activity.findViewById(R.id.heart_list_lv);
        waitFor("the library", () -> heart.getAdapter().getItemCount() == 7);
        clickRow(heart, 6);
        return await(activity, TopicFragment.class);
    }

    private static List<String> headings(TopicFragment list) {
        List<String> headings = new ArrayList<>();
        // Returns an empty list while the adapter is unset, so waitFor predicates can call this
        // before the list loads.
        if (list.items_lv.getAdapter() == null) return headings;
        // Reads each topic's second heading in adapter order, which is the order the list
        // displays.
        for (Topic topic : ((TopicListAdapter) list.items_lv.getAdapter()).getTopics()) headings.add(topic.heading_2);
        return headings;
    }
}
