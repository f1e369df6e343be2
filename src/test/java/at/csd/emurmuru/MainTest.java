/*
 * Drives MainActivity under Robolectric, building a fresh activity for each check with main() and
 * reading the fragment in the content container to tell which screen is up. The headphones test
 * depends on the reminder's checkbox choice outliving one activity instance, so the third build
 * finds no new dialog. The signed-out and signed-in tests compare Home's rows and the label of its
 * second row. In the signed-in tests, a Firebase user is created either before the activity starts
 * or after Home has already drawn. tap() clicks a view and then polls until the expected fragment
 * class fills the content container, because the switch may land after the click returns.
 */
package at.csd.emurmuru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.csd.emurmuru.fragment.AboutFragment;
import at.csd.emurmuru.fragment.HomeFragment;
import at.csd.emurmuru.login.LoginFragment;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3 (the headphones reminder) and job 13 (the Home rows and the bottom navigation). */
public class MainTest extends AppTest {

    private static MainActivity main() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() runs create, start and resume, so the returned activity has already run its
        // start-up work, including showing any reminder dialog.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * The wait matches by type with opens.isInstance on the current content fragment. The simple
     * class name only labels the wait.
     */
    private static void tap(MainActivity main, int id, Class<? extends Fragment> opens) {
        main.findViewById(id).performClick();
        waitFor(opens.getSimpleName(), () -> opens.isInstance(content(main)));
    }

    private static boolean shown(MainActivity main, int id) {
        // isShown is false when the view or any ancestor is not visible, so a row inside a hidden
        // panel counts as not shown.
        return main.findViewById(id).isShown();
    }

    @Test
    public void headphonesReminderShowsUntilItsBoxIsTicked() {
        main();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Closing without ticking the box leaves the reminder due on the next start.
        first.findViewById(R.id.btn_close).performClick();

        main();
        Dialog second = ShadowDialog.getLatestDialog();
        // assertNotSame proves the second start showed a new dialog and that the latest one is not
        // the first one left over.
        assertNotSame(first, second);
        // The box is ticked before closing, which should stop the reminder on later starts.
        second.findViewById(R.id.duh_cb).performClick();
        second.findViewById(R.id.btn_close).performClick();

        main();
        // The latest dialog is still the second one, so the third start showed no reminder.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void signedOutHomeRowsAndTheTabs() {
        MainActivity main = main();
        // Home may be committed after setup returns, hence the wait before reading its rows.
        waitFor("Home", () -> content(main) instanceof HomeFragment);
        assertTrue(shown(main, R.id.background_rl) && shown(main, R.id.virtual_classroom_rl));
        // Signed out, the second row's label reads as joining a classroom, not creating one.
        assertEquals(main.getString(R.string.home_Join_Virtual_Classroom), ((TextView) main.findViewById(R.id.item_2_tv)).getText().toString());
        assertTrue(!shown(main, R.id.teaching_modules_rl) && !shown(main, R.id.sounds_libary_rl));

        tap(main, R.id.navigation_user, LoginFragment.class);
        tap(main, R.id.navigation_about, AboutFragment.class);
        tap(main, R.id.eMurmurPrimer_logo_iv, HomeFragment.class);
        // Tapping the logo must also move the bottom navigation's selection back to Home, not only
        // swap the fragment.
        assertEquals(R.id.navigation_home, main.navigation.getSelectedItemId());
    }

    @Test
    public void signedInStartMeetsTheLicenceCheck() {
        // The user exists before main() builds the activity, so the start-up user check runs for a
        // signed-in instructor.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("expired@example.org", "secret1");
        MainActivity main = main();

        // The user check at start is refused (the backend refuses every licence): "License expired",
        // and Home shows the error panel with retry, not the rows.
        waitFor("the refused check", () -> shown(main, R.id.error_ll));
        assertEquals(main.getString(R.string.License_expired), ShadowToast.getTextOfLatestToast());
        // The rows' container is hidden while the error panel's retry is shown.
        assertTrue(!shown(main, R.id.home_main_ll) && shown(main, R.id.retry_tv));
    }

    @Test
    public void signedInHomeRows() {
        MainActivity main = main();
        // Here the user is created after Home has shown itself signed out. Going to Login and back
        // to Home makes Home redraw for the signed-in user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("home-rows@example.org", "secret1");
        tap(main, R.id.navigation_user, LoginFragment.class);
        tap(main, R.id.navigation_home, HomeFragment.class);

        assertEquals(main.getString(R.string.home_Create_Virtual_Classroom), ((TextView) main.findViewById(R.id.item_2_tv)).getText().toString());
        assertTrue(shown(main, R.id.teaching_modules_rl) && shown(main, R.id.sounds_libary_rl));
        main.findViewById(R.id.teaching_modules_rl).performClick();
        waitFor("the modules", () -> {
            // getNextStartedActivity takes the intent off the queue, so each poll looks at the
            // next started one. The wait holds once an intent targets TeachingActivity with dataID
            // "modules_id".
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && TeachingActivity.class.getName().equals(next.getComponent().getClassName())
                    && "modules_id".equals(next.getStringExtra("dataID"));
        });

        // After sign-out, the sound library row answers with the log-in toast instead of opening
        // anything.
        FirebaseAuth.getInstance().signOut();
        main.findViewById(R.id.sounds_libary_rl).performClick();
        assertEquals(main.getString(R.string.toast_Please_log_in), ShadowToast.getTextOfLatestToast());
    }
}
