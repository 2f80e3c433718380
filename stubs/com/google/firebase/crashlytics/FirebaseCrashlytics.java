// Stand-in for Firebase Crashlytics (an error-report service, not rebuilt here): recorded errors
// are written to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        // Nothing is kept for a later upload, as the real one does.
        Log.w("FirebaseCrashlytics", "recorded", throwable);
    }
}
