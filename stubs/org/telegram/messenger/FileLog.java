// Stand-in for the host app's FileLog: logs to logcat.
package org.telegram.messenger;

import android.util.Log;

public class FileLog {
    private static final String TAG = "FileLog";

    /**
     * Nothing is written to a file, and LOGS_ENABLED is not checked.
     */
    public static void e(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void e(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
