/*
 * Hashes the build's brand, manufacturer, model, device, board and hardware, the screen size in
 * px, the density and the SDK level into one long. The id stays the same only while all of these
 * report the same values.
 */
package app.hash;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * A device id from what the hardware and its build report, for when no other id is available.
 */
final class FallbackDeviceId {
    static long fallbackId(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new HashBuilder(128)
                .putString(Build.BRAND)
                .putString(Build.MANUFACTURER)
                .putString(Build.MODEL)
                .putString(Build.DEVICE)
                .putString(Build.BOARD)
                .putString(Build.HARDWARE)
                .putInt(metrics.widthPixels)
                .putInt(metrics.heightPixels)
                .putFloat(metrics.density)
                .putByte((byte) Build.VERSION.SDK_INT)
                .hash();
    }
}
