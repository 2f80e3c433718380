package app.chart

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget

/**
 * Pairs a load target with its result. drawable is null while no image is held.
 */
data class IconLoadState(
    val target: CustomTarget<Drawable>,
    var drawable: Drawable?
)
