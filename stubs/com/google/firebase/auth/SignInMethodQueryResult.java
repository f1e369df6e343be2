// Stand-in for Firebase Auth's SignInMethodQueryResult (not served): the sign-in methods of an e-mail
// ("password" for an account of the FirebaseAuth stand-in, none otherwise).
package com.google.firebase.auth;

import java.util.List;

public interface SignInMethodQueryResult {

    List<String> getSignInMethods();
}
