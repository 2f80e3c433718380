// Stand-in for the host app's AndroidUtilities: main-thread posting and dp conversion.
package org.telegram.messenger;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

public class AndroidUtilities {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Height of the system status bar; the stand-in's screens draw under none. */
    public static int statusBarHeight = 0;
    /** A scratch rect for drawing code on the main thread. */
    public static final RectF rectTmp = new RectF();
    public static final android.graphics.Rect rectTmp2 = new android.graphics.Rect();
    public static int navigationBarHeight;
    /** The screen's pixels per dp, set at start. */
    public static float density = 1;
    /** The size photos are sent at; null makes the host pick it again. */
    public static Integer photoSize;


    /** Copies the text to the clipboard; true when it was copied. */
    public static boolean addToClipboard(CharSequence text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ApplicationLoader.applicationContext
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("label", text));
        return true;
    }

    /** The link movement the host's texts use: taps on links reach their spans. */
    public static class LinkMovementMethodMy extends android.text.method.LinkMovementMethod {
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    public static float dpf2(float value) {
        if (value == 0) {
            return 0;
        }
        return density * value;
    }

    /** The full screen size in pixels. */
    public static Point getRealScreenSize() {
        android.util.DisplayMetrics metrics = ApplicationLoader.applicationContext.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void shakeView(android.view.View view) {
        float d = dp(8);
        android.animation.ObjectAnimator.ofFloat(view, "translationX", 0, d, -d, d / 2, -d / 2, 0)
                .setDuration(300).start();
    }

    /**
     * Fixed at 1080 by 1920 and never updated here; the host sets it from the actual display.
     */
    public static Point displaySize = new Point(1080, 1920);

    /** Whether the ranges [a1, a2] and [b1, b2] overlap. */
    public static boolean intersect1d(int a1, int a2, int b1, int b2) {
        return Math.max(a1, a2) > Math.min(b1, b2) && Math.max(b1, b2) > Math.min(a1, a2);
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

    /** The text with each **part** set in bold. */
    public static CharSequence replaceTags(String text) {
        android.text.SpannableStringBuilder out = new android.text.SpannableStringBuilder();
        String[] parts = text.split("\\*\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            int start = out.length();
            out.append(parts[i]);
            if (i % 2 == 1) {
                out.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, out.length(), 0);
            }
        }
        return out;
    }

    /** Index of the first match of what in text, ignoring case; -1 when there is none. */
    public static int indexOfIgnoreCase(String text, String what) {
        return text.toLowerCase(java.util.Locale.ROOT).indexOf(what.toLowerCase(java.util.Locale.ROOT));
    }

    public static void setLightStatusBar(Window window, boolean enable) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = enable ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Brightness of a colour as the eye sees it, 0 (black) to 1 (white). */
    public static float computePerceivedBrightness(int color) {
        return (Color.red(color) * 0.2126f + Color.green(color) * 0.7152f + Color.blue(color) * 0.0722f) / 255f;
    }

    public static float lerp(float a, float b, float f) {
        return a + (b - a) * f;
    }

    public static int lerp(int a, int b, float f) {
        return (int) (a + f * (b - a));
    }

    /** A static map's address: the point, pixel size, zoom and map type (the stand-in fetches none). */
    public static String formapMapUrl(int account, double lat, double lng, int width, int height, boolean marker, int zoom, int provider) {
        // Here this gives a geo: URI that nothing can load, not the http address of a map image
        // that the host builds.
        return String.format(java.util.Locale.US, "geo:%.6f,%.6f?z=%d&size=%dx%d&marker=%b&type=%d", lat, lng, zoom, width, height, marker, provider);
    }

    /** The side in pixels that photos are loaded at. */
    public static int getPhotoSize() {
        // Always 1280 here and photoSize is never read, while the host's returns photoSize once it
        // is set.
        return 1280;
    }

    /** A byte count as B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5 KB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f %s", value, units[unit]);
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on; e.g. 125 gives "2:05". */
    public static String formatDuration(int duration, boolean isLong) {
        // isLong is ignored here; the host prints the minutes with two digits when it is set, e.g.
        // "02:05".
        int h = duration / 3600;
        int m = duration / 60 % 60;
        int s = duration % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%d:%02d", m, s);
    }

    /** A font from the app's assets; the default font when the asset is not there. */
    public static android.graphics.Typeface getTypeface(String assetPath) {
        try {
            // Nothing is cached here, so each call loads the asset again; the host keeps one
            // typeface per path.
            return android.graphics.Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
        } catch (RuntimeException e) {
            return android.graphics.Typeface.DEFAULT;
        }
    }

    /** The text without right-to-left marks. */
    public static String removeRTL(String text) {
        return text == null ? null : text.replaceAll("[\u200E\u200F\u202A-\u202E]", "");
    }

    /** The text without diacritics ("é" reads "e"). */
    public static String removeDiacritics(String text) {
        return text == null ? null : java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
