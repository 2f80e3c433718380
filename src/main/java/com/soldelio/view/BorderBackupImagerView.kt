/*
 * Draws a thin outline that follows the rounded corners of the image drawn by BackupImageView,
 * stroked after the image. onLayout reads the four corner radii from an ImageReceiver and builds a
 * closed path inset by half the stroke width, and onDraw strokes that path once one has been
 * built. applyTheme sets the border color to a theme color with alpha 13 of 255 and redraws.
 */
package com.soldelio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils
import app.util.NumberFormatUtils
import theme.ThemeAware
import org.telegram.messenger.ImageReceiver
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.BackupImageView

class BorderBackupImagerView(context: Context?, attrs: AttributeSet?) :
    BackupImageView(context, attrs), ThemeAware {

    private val borderWidth: Float = NumberFormatUtils.dpToPxFloat(0.5f)
    private val borderPaint = Paint().also {
        it.strokeWidth = borderWidth
        it.style = Paint.Style.STROKE
    }
    private val borderPath: Path = Path()
    /**
     * Set true once a border path has been built; until then onDraw skips the stroke.
     */
    private var pathReady: Boolean = false

    init {
        applyTheme()
    }

    override fun applyTheme() {
        borderPaint.color = ColorUtils.setAlphaComponent(
            Theme.getColor(Theme.il1l1l1i), 13
        )
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pathReady) {
            canvas.drawPath(borderPath, borderPaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The path is cleared on every layout, so a null radius array below leaves it empty.
        borderPath.reset()
        // Uses the receiver returned through illll1l1 when that is present, and otherwise the
        // view's own imageReceiver.
        val imageReceiver: ImageReceiver = this.illll1l1?.illll1l1() ?: this.imageReceiver
        val roundRadiuses = imageReceiver.roundRadius ?: return
        val width = this.width
        val height = this.height
        // Only draw the rounded border when the corner radii fit inside the view
        if (roundRadiuses[0] + roundRadiuses[2] < width - borderWidth &&
            roundRadiuses[1] + roundRadiuses[3] < height - borderWidth
        ) {
            // Half the stroke width, so the stroke, which is centered on the path, stays inside
            // the view. The corners go clockwise with radius 0 at top-left, 1 top-right, 2
            // bottom-right and 3 bottom-left. For example, a 100px-wide view with a 1px border
            // needs radii 0 and 2 to sum to less than 99.
            val d = borderWidth / 2
            borderPath.moveTo(roundRadiuses[0] + d, d)
            borderPath.lineTo(width - d - roundRadiuses[1], d)
            borderPath.quadTo(width - d, d, width - d, roundRadiuses[1] + d)
            borderPath.lineTo(width - d, height - d - roundRadiuses[2])
            borderPath.quadTo(width - d, height - d, width - d - roundRadiuses[2], height - d)
            borderPath.lineTo(roundRadiuses[3] + d, height - d)
            borderPath.quadTo(d, height - d, d, height - d - roundRadiuses[3])
            borderPath.lineTo(d, roundRadiuses[0] + d)
            borderPath.quadTo(d, d, roundRadiuses[0] + d, d)
            borderPath.close()
            pathReady = true
        }
    }
}
