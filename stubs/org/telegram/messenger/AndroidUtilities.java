// Stand-in for the host app's AndroidUtilities: main-thread posting and dp conversion.
package org.telegram.messenger;

import android.os.Handler;
import android.os.Looper;

public class AndroidUtilities {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static float density() {
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density;
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density() * value);
    }

    public static float dpf2(float value) {
        if (value == 0) {
            return 0;
        }
        return density() * value;
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /** Index of the first match of what in text, ignoring case; -1 when there is none. */
    public static int indexOfIgnoreCase(String text, String what) {
        return text.toLowerCase(java.util.Locale.ROOT).indexOf(what.toLowerCase(java.util.Locale.ROOT));
    }
}
