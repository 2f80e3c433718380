/*
 * One getter that exposes the theme icon drawable, which may be null.
 */
package util

import android.graphics.drawable.Drawable

/**
 * A view that holds the theme icon, handed along with the day/night switch.
 */
interface ThemeDrawableHolder {
    fun getThemeDrawable(): Drawable?
}
