/*
 * Tests the change-password screen reached from the account view. Each test first creates an
 * account with the old password and starts the main screen. It then opens the User tab, taps the
 * change link and picks up the LoginActivity that link starts. A successful change must close that
 * screen with RESULT_OK, move the main screen to Home, and leave only the new password working.
 * Refused changes are checked through their toasts.
 */
package at.csd.emurmuru.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.MainActivity;
import at.csd.emurmuru.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Changing the password (LoginActivity with ResetPasswordFragment), opened from the account view. */
public class ChangePasswordTest extends AppTest {

    private MainActivity main;
    private LoginActivity screen;

    /** Signed in through the stand-in (as past the licence check), the account view's link opens the screen. */
    private void openChangePassword(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "oldpass1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for this toast lets the start-up licence check finish before the tab is tapped.
        waitForToast("Your license has expired.");
        main.findViewById(R.id.navigation_user).performClick();
        // The link view may not exist yet while the tab is still being built, so it is checked for
        // null before isShown.
        waitFor("the account view", () -> main.findViewById(R.id.reset_password_tv) != null
                && main.findViewById(R.id.reset_password_tv).isShown());
        main.findViewById(R.id.reset_password_tv).performClick();
        screen = nextActivity(LoginActivity.class);
    }

    private void submit(String current, String password, String confirm) {
        ((TextView) screen.findViewById(R.id.current_password_ti)).setText(current);
        ((TextView) screen.findViewById(R.id.new_password_ti)).setText(password);
        ((TextView) screen.findViewById(R.id.confirm_new_password_ti)).setText(confirm);
        screen.findViewById(R.id.reset_password_new_tv).performClick();
    }

    /** Hands the closed screen's result to the main screen, and waits for Home. */
    private void assertReturnsHome() {
        waitFor("the screen to close", screen::isFinishing);
        // Checked before the result is handed over, so a screen that closed with another code
        // fails here rather than at the wait for Home.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor("home", () -> ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId() == R.id.navigation_home);
    }

    private static boolean signsIn(String email, String password) {
        // Signing out first makes this a fresh attempt with the given password instead of reusing
        // the session already held.
        FirebaseAuth.getInstance().signOut();
        // isSuccessful is read without waiting, so a task that has not finished counts as a
        // failure.
        return FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).isSuccessful();
    }

    @Test
    public void changedPasswordSignsInAndScreenReturnsHome() {
        openChangePassword("change@example.org");
        submit("oldpass1", "newpass1", "newpass1");
        waitForDialog("Your password has been changed.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertReturnsHome();
        assertTrue(signsIn("change@example.org", "newpass1"));
    }

    @Test
    public void refusesEmptyShortMismatchedAndWrongCurrent() {
        openChangePassword("refuse@example.org");
        // The toast count before the empty submission, so the test can prove it showed no toast at
        // all.
        int shown = ShadowToast.shownToastCount();
        submit("oldpass1", "", "");
        waitFor("nothing", () -> true);
        assertEquals(shown, ShadowToast.shownToastCount());

        // Five characters, one below the six the refusal asks for.
        submit("oldpass1", "abc12", "abc12");
        waitForToast("Passwords must have at least 6 characters.");
        submit("oldpass1", "newpass1", "newpass2");
        waitForToast("The passwords do not match.");
        // Matching new passwords but a wrong current one; the failed sign-in after it shows that
        // none of the refused changes went through.
        submit("wrongpw1", "newpass1", "newpass1");
        waitForToast("The current password is incorrect.");
        assertFalse(signsIn("refuse@example.org", "newpass1"));
    }

    @Test
    public void logoTapReturnsHome() {
        openChangePassword("logo@example.org");
        // Leaving by the logo changes nothing, yet must close the screen with RESULT_OK like a
        // completed change.
        screen.findViewById(R.id.eMurmurPrimer_logo_iv).performClick();
        assertReturnsHome();
    }
}
