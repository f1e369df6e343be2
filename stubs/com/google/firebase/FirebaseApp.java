// Stand-in for Firebase's FirebaseApp (firebase-common): initialisation needs Google's servers and a
// Gradle manifest merge this build lacks, so initializeApp does nothing but hand out the one app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp defaultApp = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return defaultApp;
    }
}
