// Stand-in for Firebase Auth's EmailAuthProvider (not served): makes e-mail/password credentials.
package com.google.firebase.auth;

public class EmailAuthProvider {

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
