/*
 * Builds a PorterDuff color filter from a tint list for a drawable's current state, returning null
 * unless both tint and mode are given.
 */
package app.graphics;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public abstract class TintHelper {
    public static PorterDuffColorFilter tintDrawable(Drawable icon, ColorStateList tint, PorterDuff.Mode tintMode) {
        PorterDuffColorFilter colorFilter = null;
        if (tint != null && tintMode != null) {
            // A state the tint list does not cover falls back to color 0.
            int color = tint.getColorForState(icon.getState(), 0);
            colorFilter = new PorterDuffColorFilter(color, tintMode);
        }
        return colorFilter;
    }
}
