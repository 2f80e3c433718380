package app.chart

import android.graphics.drawable.Drawable
import app.icon.DrawableTarget

/**
 * Pairs a load target with its result. drawable is null while no image is held.
 */
data class IconLoadState(
    val target: DrawableTarget,
    var drawable: Drawable?
)
