// Stand-in for Firebase Auth's FirebaseUser (not served): the e-mail of an in-memory account of the
// FirebaseAuth stand-in, a fresh opaque ID token on each forced refresh, and reauthentication and
// password change against that account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String email;
    private String idToken;

    FirebaseUser(FirebaseAuth auth, String email) {
        this.auth = auth;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (forceRefresh || idToken == null) {
            idToken = UUID.randomUUID().toString();
        }
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (!credential.email.equalsIgnoreCase(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_MISMATCH",
                    "The supplied credentials do not correspond to the previously signed in user."));
        }
        synchronized (auth) {
            FirebaseAuthException failure = auth.checkPassword(email, credential.password);
            return failure != null ? Tasks.forException(failure) : Tasks.forResult(null);
        }
    }

    public Task<Void> updatePassword(String password) {
        if (password.length() < 6) {
            return Tasks.forException(FirebaseAuth.weakPassword());
        }
        synchronized (auth) {
            auth.passwords.put(email, password);
        }
        return Tasks.forResult(null);
    }
}
