package at.csd.emurmuru.fragment;

import static at.csd.emurmuru.fragment.TeachingScreen.await;
import static at.csd.emurmuru.fragment.TeachingScreen.click;
import static at.csd.emurmuru.fragment.TeachingScreen.clickRow;
import static at.csd.emurmuru.fragment.TeachingScreen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.LibraryViewModel;
import at.csd.emurmuru.R;
import at.csd.emurmuru.TeachingActivity;

import org.junit.Test;

public class LibraryTest extends AppTest {

    /** Job 18: the heart and lung lists from the backend, the chips, a sound and a list opened. */
    @Test
    public void libraryShowsHeartAndLungListsAndOpensSoundsAndFavourites() {
        TeachingActivity activity = open("library_id");
        RecyclerView heart = activity.findViewById(R.id.heart_list_lv);
        RecyclerView lung = activity.findViewById(R.id.lung_list_lv);
        waitFor("the library lists", () -> heart.getAdapter().getItemCount() == 7 && lung.getAdapter().getItemCount() == 5);
        assertTrue(visibleTexts(activity).contains("Normal heart"));
        LibraryViewModel library = new ViewModelProvider(activity).get(LibraryViewModel.class);
        assertEquals(LibraryViewModel.LibraryType.HEART_LIBRARY, library.getLibrary().getValue());

        click(activity, "Lung");
        assertTrue(lung.isShown());
        assertFalse(heart.isShown());
        waitFor("the lung library", () -> library.getLibrary().getValue() == LibraryViewModel.LibraryType.LUNG_LIBRARY);

        click(activity, "Crackles");
        await(activity, SoundFragment.class);
        assertTrue(visibleTexts(activity).contains("Crackles"));

        // Back on the library, its lists load again; the last row of each is its favourites list.
        activity.onBackPressed();
        await(activity, DualTopicFragment2.class);
        RecyclerView lungAgain = activity.findViewById(R.id.lung_list_lv);
        waitFor("the lists again", () -> lungAgain.getAdapter().getItemCount() == 5);
        assertTrue(lungAgain.isShown());
        clickRow(lungAgain, 4);
        await(activity, TopicFragment.class);
    }
}
