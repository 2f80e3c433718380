package app.chart

import android.graphics.RectF
import android.text.StaticLayout

/**
 * Holds a nullable StaticLayout beside a RectF bounds object whose reference never changes.
 */
class TextLayoutInfo(
    var layout: StaticLayout? = null,
    bound: RectF = RectF()
) {
    val bounds: RectF = bound
}
