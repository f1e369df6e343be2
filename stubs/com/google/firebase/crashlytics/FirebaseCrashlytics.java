// Stand-in for Firebase Crashlytics (its reports go to Google's servers): log lines and recorded
// exceptions are kept in memory for this process.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
