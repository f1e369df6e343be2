// Stand-in for Firebase Auth (not served; a sign-in service): e-mail/password accounts kept in memory
// for this process (e-mail lower-cased -> password), the signed-in user, sign-in methods and password
// reset mails. Each call completes its Task at once; listeners run on the main thread as the real
// play-services-tasks library runs them. Error codes: ERROR_WRONG_PASSWORD, ERROR_USER_NOT_FOUND,
// ERROR_EMAIL_ALREADY_IN_USE, ERROR_WEAK_PASSWORD, ERROR_USER_MISMATCH.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    final Map<String, String> passwords = new HashMap<>();
    // E-mail addresses a password reset mail was sent to, in order.
    final List<String> resetMails = new ArrayList<>();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        if (passwords.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(weakPassword());
        }
        passwords.put(key, password);
        currentUser = new FirebaseUser(this, key);
        return Tasks.forResult(new AuthResult() {});
    }

    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        final List<String> methods = passwords.containsKey(email.toLowerCase(Locale.ROOT))
                ? Collections.singletonList("password") : Collections.<String>emptyList();
        return Tasks.forResult(() -> methods);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        FirebaseAuthException failure = checkPassword(key, password);
        if (failure != null) {
            return Tasks.forException(failure);
        }
        currentUser = new FirebaseUser(this, key);
        return Tasks.forResult(new AuthResult() {});
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        String key = email.toLowerCase(Locale.ROOT);
        if (!passwords.containsKey(key)) {
            return Tasks.forException(userNotFound());
        }
        resetMails.add(key);
        return Tasks.forResult(null);
    }

    // Null when the account exists and the password is its own.
    FirebaseAuthException checkPassword(String key, String password) {
        String stored = passwords.get(key);
        if (stored == null) {
            return userNotFound();
        }
        if (!stored.equals(password)) {
            return new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password.");
        }
        return null;
    }

    static FirebaseAuthException weakPassword() {
        return new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                "The given password is invalid. [ Password should be at least 6 characters ]");
    }

    private static FirebaseAuthException userNotFound() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }
}
