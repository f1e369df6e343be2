// Stand-in for Firebase's FirebaseTooManyRequestsException (firebase-common, not on the class path):
// requests blocked for too many attempts.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
