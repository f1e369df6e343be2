/*
 * Checks that a signed-in start of MainActivity reaches LoadStatus.ERROR in MainViewModel with the
 * expired-licence toast, and that the Firebase user stays signed in. It also checks that tapping
 * Retry asks again. The user is created before the activity is built, so the start-up load sees
 * it.
 */
package at.csd.emurmuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.api.LoadStatus;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Restoring the signed-in instructor's profile when the main screen starts (MainActivity.loadCurrentUser). */
public class ProfileRestoreTest extends AppTest {

    @Test
    public void profileRestoreReachesLicenceExpiredAndRetries() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("restore@example.org", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitForToast("Your license has expired.");
        // Asking with the activity as owner and its own viewModelFactory returns the MainViewModel
        // instance the activity already holds, not a new one.
        MainViewModel viewModel = new ViewModelProvider(main, main.viewModelFactory).get(MainViewModel.class);
        waitFor("the error state", () -> viewModel.getResult().getValue() == LoadStatus.ERROR);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.findViewById(R.id.retry_tv).isShown());

        main.findViewById(R.id.retry_tv).performClick();
        // A second toast shows that the retry sent a fresh request and got the same refusal.
        waitFor("a second answer", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("Your license has expired.", ShadowToast.getTextOfLatestToast());
    }
}
