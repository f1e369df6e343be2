/*
 * Robolectric tests of LoginActivity opened with CreateAccountFragment, the screen that sets a
 * licensed account's first password. openActivation builds the screen from the same extras that
 * MainActivity passes. submit fills both password fields and presses send. passLicenceCheck skips
 * the backend lookup by calling checkAccountAndCreate directly with a found user. The shared
 * FirebaseAuth instance holds the accounts that hasPassword and the sign-in checks query.
 */
package at.csd.emurmuru.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.MainActivity;
import at.csd.emurmuru.R;
import at.csd.emurmuru.data.pojo.User_POJO;
import at.csd.emurmuru.events.TokenHolder;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.rxjava3.core.Observable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Activating a licensed account by setting its first password (LoginActivity with CreateAccountFragment). */
public class AccountActivationTest extends AppTest {

    /**
     * Set by openActivation or nextActivity before any helper uses it.
     */
    private LoginActivity screen;

    /** The screen as MainActivity opens it for this e-mail. */
    private void openActivation(String email) {
        // dataID names the fragment by its simple class name, and emailID carries the address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("dataID", CreateAccountFragment.class.getSimpleName())
                .putExtra("emailID", email);
        // setup drives the activity through create, start and resume, so the form's views exist.
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void submit(String password, String confirm) {
        ((TextView) screen.findViewById(R.id.password_ti)).setText(password);
        ((TextView) screen.findViewById(R.id.confirm_password_ti)).setText(confirm);
        // This text view acts as the send button of the form.
        screen.findViewById(R.id.reset_password_new_tv).performClick();
    }

    /** Past the licence check: the backend's record for the e-mail was found. */
    private void passLicenceCheck(String email, String password) {
        User_POJO user = new User_POJO();
        // RowKey is the only field set; the same key "42" goes to UserCreationTask in the
        // taken-account test.
        user.RowKey = "42";
        ((CreateAccountFragment) screen.getSupportFragmentManager().getFragments().get(0))
                .checkAccountAndCreate(email, password, user);
    }

    private static boolean hasPassword(String email) {
        // getResult is read at once; a Task that is not yet complete throws IllegalStateException.
        return FirebaseAuth.getInstance().fetchSignInMethodsForEmail(email).getResult().getSignInMethods().contains("password");
    }

    @Test
    public void emailStepOpensActivationWhichReachesLicenceExpired() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EMurmurUApp) main.getApplication()).getEventBus().post(new TokenHolder("new@example.org"));
        screen = nextActivity(LoginActivity.class);
        assertEquals("new@example.org", ((TextView) screen.findViewById(R.id.email_tv_tv)).getText().toString());

        submit("newpass1", "newpass1");
        // Without passLicenceCheck the real licence check runs, and its refusal leaves no password
        // set.
        waitForToast("Your license has expired.");
        assertFalse(hasPassword("new@example.org"));
    }

    @Test
    public void passwordIsSetBehindLicenceCheckAndScreenCloses() {
        openActivation("activate@example.org");
        passLicenceCheck("activate@example.org", "newpass1");

        waitForDialog("Your account has been changed.").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", screen::isFinishing);
        // After activation no user is signed in, and signing in with the new password succeeds,
        // which shows the password was stored.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("activate@example.org", "newpass1").isSuccessful());
    }

    /** An e-mail whose account was made after its sign-in methods were looked up: creating it says it exists. */
    @Test
    public void creatingATakenAccountSaysItExists() {
        openActivation("taken@example.org");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@example.org", "oldpass1");
        // The account now exists but nobody is signed in, like an account made by someone else.
        FirebaseAuth.getInstance().signOut();
        CreateAccountFragment fragment = (CreateAccountFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Runs UserCreationTask directly, past the form and the licence check, so the creation
        // meets the existing account.
        Observable.create(new UserCreationTask(fragment, "taken@example.org", "newpass1", "42")).subscribe();

        waitForToast("An account with this e-mail address already exists.");
    }

    @Test
    public void refusesShortMismatchedAndActivatedAccount() {
        // The account already has a password before the screen opens.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("active@example.org", "oldpass1");
        FirebaseAuth.getInstance().signOut();
        openActivation("active@example.org");
        // Five characters, one below the six-character minimum.
        submit("abc12", "abc12");
        waitForToast("Passwords must have at least 6 characters.");
        submit("newpass1", "newpass2");
        waitForToast("The passwords do not match.");

        // The licence passes, but the e-mail already has a password, so activation is refused.
        passLicenceCheck("active@example.org", "newpass1");
        waitForToast("This account is already activated. Please log in.");
        // The spinner goes and the form can be sent again (here it reaches the licence check).
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.login_progress).getVisibility());
        // A resend goes through the real licence check again; its expired message shows the form
        // accepts input again.
        submit("newpass1", "newpass1");
        waitForToast("Your license has expired.");
    }
}
