// Stand-in for the host app's AndroidUtilities: main-thread posting and dp conversion.
package org.telegram.messenger;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

public class AndroidUtilities {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The stand-in's window draws no system bars.
    public static int statusBarHeight;
    public static int navigationBarHeight;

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

    /** The full screen size in pixels. */
    public static Point getRealScreenSize() {
        android.util.DisplayMetrics metrics = ApplicationLoader.applicationContext.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Shakes the view sideways, as after a wrong entry. */
    public static void shakeView(android.view.View view) {
        float d = dp(8);
        android.animation.ObjectAnimator.ofFloat(view, "translationX", 0, d, -d, d / 2, -d / 2, 0)
                .setDuration(300).start();
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
}
