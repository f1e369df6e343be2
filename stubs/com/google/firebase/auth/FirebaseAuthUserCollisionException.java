// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (not served): an account with that
// e-mail exists already (ERROR_EMAIL_ALREADY_IN_USE).
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String code, String message) {
        super(code, message);
    }
}
