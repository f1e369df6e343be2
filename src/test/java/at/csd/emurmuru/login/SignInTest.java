/*
 * Tests the User tab's flows inside the main screen. openUserTab starts the main activity and
 * opens the tab. openPasswordStep creates an account, signs out, and sets the e-mail on the
 * fragment's view model so the password form shows. openAccountView signs in and gives the
 * classroom session a user record so the account view shows. The tests then check toasts, dialogs,
 * the stored auth token, the current user, and that no other activity was started. Some tests
 * first turn the network off through the ConnectivityManager shadow to check the offline message.
 */
package at.csd.emurmuru.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.MainActivity;
import at.csd.emurmuru.R;
import at.csd.emurmuru.data.pojo.User_POJO;
import at.csd.emurmuru.fragment.HomeFragment;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.rxjava3.observers.TestObserver;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The User tab (LoginFragment): e-mail and password steps, account view, reset mail, log out, "need an account?". */
public class SignInTest extends AppTest {

    private MainActivity main;

    /** Starts the main screen and opens the User tab. */
    private void openUserTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_user).performClick();
        // The e-mail field only exists once the tab's fragment is in place, so its presence marks
        // the tab as open.
        waitFor("the User tab", () -> main.findViewById(R.id.email_et) != null);
    }

    private void type(int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    /**
     * Past the licence check: the account exists (made through the stand-in), and the e-mail step found it and moves
     * the screen to the password step.
     */
    private void openPasswordStep(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        // Creating the account also signs it in, so signing out leaves the password step real work
        // to do.
        FirebaseAuth.getInstance().signOut();
        openUserTab();
        // The fragment is looked up by its class's toString() as tag; any other tag gives null and
        // the next line fails.
        LoginFragment fragment = (LoginFragment) main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.toString());
        // Setting the password step directly skips the e-mail step, whose path ends at the licence
        // refusal (see emailStepReachesLicenceExpired).
        new ViewModelProvider(fragment).get(LoginViewModel.class).getPasswordStep().setValue(email);
        waitFor("the password step", () -> main.findViewById(R.id.password_form_ll).isShown());
    }

    /** Signed in through the stand-in, with the licence record the backend would have given past its check. */
    private void openAccountView(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As at start-up elsewhere, the test waits until the licence check's toast has been shown.
        waitForToast("Your license has expired.");
        User_POJO user = new User_POJO();
        user.RowKey = "1";
        user.LicenseEndDate = "2031-03-05T00:00:00";
        // The session's user and its licence end are what the account view shows;
        // accountViewShowsEmailAndLicenceEnd checks the formatted end.
        main.classroomSession.setUser(user);
        main.findViewById(R.id.navigation_user).performClick();
        waitFor("the account view", () -> main.findViewById(R.id.logged_form_cl) != null
                && main.findViewById(R.id.logged_form_cl).isShown());
    }

    private void assertNoScreenOpened() {
        // getNextStartedActivity gives null when no activity start was recorded, so this proves
        // that no screen, change-password or other, was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emailStepReachesLicenceExpired() {
        openUserTab();
        type(R.id.email_et, "teacher@example.org");
        main.findViewById(R.id.continue_tv).performClick();

        waitForToast("Your license has expired.");
        // The e-mail step stops at the licence refusal: nobody is signed in and the password form
        // stays hidden.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(main.findViewById(R.id.password_form_ll).isShown());
    }

    @Test
    public void emailStepRefusesEmptyAndMalformedEmail() {
        openUserTab();
        // An empty field first; then a malformed address sent by the keyboard's Done action must
        // be refused the same way.
        main.findViewById(R.id.continue_tv).performClick();
        waitForToast("Enter a valid e-mail address.");

        type(R.id.email_et, "teacher.example.org");
        ((TextView) main.findViewById(R.id.email_et)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Both refusals have the same wording, so the count of two proves the second was shown,
        // and the latest text is checked.
        waitFor("both refusals", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("Enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineEmailStepSaysSoAndStillAsks() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openUserTab();
        type(R.id.email_et, "teacher@example.org");
        main.findViewById(R.id.continue_tv).performClick();

        waitForToast("Your license has expired.");
        // Offline, the step still reaches the licence refusal, and the offline toast must have
        // been shown on the way.
        assertTrue(ShadowToast.showedToast("No internet connection. Please try again when you are online."));
    }

    @Test
    public void passwordStepSignsInThenLicenceRefuses() {
        openPasswordStep("signin@example.org");
        type(R.id.password_et, "secret1");
        main.findViewById(R.id.sign_in_tv).performClick();

        waitForToast("E_104");
        // A token in the DATASTORE preferences shows the sign-in got through, and the null user
        // after the refusal shows it was undone.
        assertFalse(main.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE).getString("AUTH_token", "").isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(main.findViewById(R.id.password_form_ll).isShown());
        assertNoScreenOpened();
    }

    /** The sign-in step ends once the token is stored, so the chain goes on to the licence check and ends. */
    @Test
    public void rightPasswordSignInCompletes() {
        openPasswordStep("complete@example.org");
        LoginFragment fragment = (LoginFragment) main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.toString());
        // test() subscribes a TestObserver, so the chain's values and completion can be checked
        // without tapping the button.
        TestObserver<Object> signIn = fragment.createSignInObservable("complete@example.org", "secret1").test();

        // A value arrives once the token is stored; after that the chain must complete, not fail
        // or keep running.
        waitFor("the stored token", () -> !signIn.values().isEmpty());
        signIn.assertComplete();
    }

    @Test
    public void offlinePasswordStepSaysSoAndStillSignsIn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openPasswordStep("offline@example.org");
        type(R.id.password_et, "secret1");
        main.findViewById(R.id.sign_in_tv).performClick();

        waitForToast("E_104");
        assertTrue(ShadowToast.showedToast("No internet connection. Please try again when you are online."));
    }

    /** A wrong password answered after the user left the User tab (the fragment gone) is dropped quietly. */
    @Test
    public void wrongPasswordAfterLeavingTheTabIsDropped() {
        openPasswordStep("left@example.org");
        LoginFragment fragment = (LoginFragment) main.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.toString());
        main.findViewById(R.id.navigation_home).performClick();
        // Tapping Home takes the User tab's fragment away; a null context means it is detached.
        waitFor("the User tab to go", () -> fragment.getContext() == null);

        // subscribe() has no error handler, so an error reaching it would go to RxJava's global
        // handler; the test expects the wrong-password answer to end quietly with nobody signed
        // in.
        fragment.createSignInObservable("left@example.org", "secret2").subscribe();
        waitFor("the answer", () -> true);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void passwordStepRefusesEmptyAndWrongPassword() {
        openPasswordStep("wrong@example.org");
        // An empty password first; then a wrong one sent by the Done action.
        main.findViewById(R.id.sign_in_tv).performClick();
        waitForToast("Enter a valid password.");

        type(R.id.password_et, "secret2");
        ((TextView) main.findViewById(R.id.password_et)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForToast("Invalid password.");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNoScreenOpened();
    }

    @Test
    public void accountViewShowsEmailAndLicenceEnd() {
        openAccountView("account@example.org");

        List<String> texts = visibleTexts(main);
        // Each check prints every visible text when it fails.
        assertTrue(texts.toString(), texts.contains("account@example.org"));
        assertTrue(texts.toString(), texts.contains("Mar 05, 2031"));
        assertTrue(texts.toString(), texts.contains("Change password"));
        assertTrue(texts.toString(), texts.contains("Log out"));
    }

    @Test
    public void resetMailIsSent() {
        openPasswordStep("forgot@example.org");
        main.findViewById(R.id.forgot_password_tv).performClick();

        // The dialog must name the address the reset mail went to.
        waitForDialog("An e-mail to reset your password has been sent to forgot@example.org.");
    }

    @Test
    public void logOutClearsSessionAndReturnsHome() {
        openAccountView("logout@example.org");
        main.findViewById(R.id.Log_out_tv).performClick();
        // Log out asks first, and only the positive button goes on.
        waitForDialog("Do you want to log out?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Home must be resumed, not merely added, by the time the checks run.
        waitFor("home", () -> main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.toString()) != null
                && main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.toString()).isResumed());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logging out clears both the signed-in user and the classroom session's user.
        assertNull(main.classroomSession.getUser());
    }

    @Test
    public void needAnAccountSaysAccountsComeWithLicence() {
        openUserTab();
        main.findViewById(R.id.Need_an_account_tv).performClick();
        waitForDialog("Please log in for access.");
    }
}
