/*
 * Paints a rounded row background and a bottom divider in theme colours. setStrokeType and
 * setDividerMarginStart only store their value and redraw, while onDraw rebuilds the path from the
 * current size on every draw.
 */
package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.widget.FrameLayout
import app.util.NumberFormatUtils
import org.telegram.messenger.LocaleController
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware

/**
 * A row of a rounded card: stroke type bit 1 rounds the top (first row), bit 2 the bottom (last
 * row). Every row but the last draws a divider, inset by the divider margin at the start.
 */
class DividerLayout(context: Context) : FrameLayout(context), ThemeAware {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint = Paint()
    private val path = Path()
    private val rect = RectF()
    private var strokeType = 0
    private var dividerMarginStart = 0

    init {
        // A FrameLayout skips onDraw unless this is cleared.
        setWillNotDraw(false)
        // The paints start without colours, so the theme colours are set before the first draw.
        applyTheme()
    }

    fun setDividerMarginStart(margin: Int) {
        dividerMarginStart = margin
        invalidate()
    }

    fun setStrokeType(type: Int) {
        strokeType = type
        invalidate()
    }

    override fun applyTheme() {
        fillPaint.color = Theme.getColor(Theme.iliiiill)
        dividerPaint.color = Theme.getColor(Theme.illi1l1l)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = NumberFormatUtils.dpToPx(8).toFloat()
        val top = if (strokeType and 1 != 0) r else 0f
        val bottom = if (strokeType and 2 != 0) r else 0f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        // The radii array runs top-left, top-right, bottom-right, bottom-left as x,y pairs, so the
        // first four values round the top and the last four the bottom; strokeType 3 rounds all
        // four corners.
        path.addRoundRect(rect, floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom), Path.Direction.CW)
        canvas.drawPath(path, fillPaint)
        if (strokeType and 2 == 0) {
            val line = NumberFormatUtils.dpToPxFloat(0.5f)
            if (LocaleController.isRTL) {
                // In right-to-left layouts the inset sits on the right, so the line runs from 0 to
                // the width minus the margin.
                canvas.drawRect(0f, height - line, (width - dividerMarginStart).toFloat(), height.toFloat(), dividerPaint)
            } else {
                canvas.drawRect(dividerMarginStart.toFloat(), height - line, width.toFloat(), height.toFloat(), dividerPaint)
            }
        }
    }
}
