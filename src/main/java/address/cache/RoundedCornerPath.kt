/*
 * Draws a selection indicator as a closed path with rounded corners that follows the indicator's
 * bounds. config places rect over the parent's first child, inset by margins, and asks for a
 * redraw. onValueChanged copies new bounds into rect and rebuilds path from it. draw only paints
 * the stored path, so nothing shows until onValueChanged has run once, because path starts empty
 * and config does not rebuild it.
 */
package address.cache

import android.graphics.Canvas
import android.graphics.Path

import tabselector.TabSelector as BaseFlowLayout

import app.resourceids.CustomTabAction as BaseIndicator

import android.graphics.Rect as IndicatorPosition

import app.util.NumberFormatUtils as DpUtils

class RoundedCornerPath : BaseIndicator() {
    /**
     * Corner radii in pixels, in the order the clockwise path uses them: index 0 top-left, 1
     * top-right, 2 bottom-right, 3 bottom-left.
     */
    private val cornerRadii = arrayOf(
        DpUtils.dpToPx(8),
        DpUtils.dpToPx(8),
        DpUtils.dpToPx(8),
        DpUtils.dpToPx(8)
    )
    private val path = Path()
    override fun config(parentView: BaseFlowLayout) {
        super.config(parentView)
        // Only the first child is measured; with no children rect keeps its previous value but a
        // redraw is still posted.
        val child = parentView.getChildAt(0)

        child?.let {
            val newLeft = it.left + margins.left
            val newTop = it.top + margins.top
            val newRight = it.right - margins.right
            val newBottom = it.bottom - margins.bottom
            rect.set(newLeft, newTop, newRight, newBottom)
        }
        parentView.postInvalidate()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }


    override fun onValueChanged(value: IndicatorPosition) {
        // In vertical mode all four edges follow the new value; otherwise only left and right
        // change, so the top and bottom set in config stay.
        if (isVertical()) {
            rect.left = value.left
            rect.right = value.right
            rect.top = value.top
            rect.bottom = value.bottom
        } else {
            rect.left = value.left
            rect.right = value.right
        }
        // Each check adds the two radii that share an edge. For example, with each radius at 16
        // px, a rect 24 px wide fails 24 < 32 and is drawn as a plain rectangle, so the curves
        // cannot overlap.
        if (rect.width() < cornerRadii[0] + cornerRadii[1] ||
            rect.width() < cornerRadii[2] + cornerRadii[3] ||
            rect.height() < cornerRadii[0] + cornerRadii[3] ||
            rect.height() < cornerRadii[1] + cornerRadii[2]
        ) { //如果宽度、高度不足以生成圆角，采用矩形
            path.reset()
            path.moveTo(rect.left.toFloat(), rect.top.toFloat())
            path.lineTo(rect.right.toFloat(), rect.top.toFloat())
            path.lineTo(rect.right.toFloat(), rect.bottom.toFloat())
            path.lineTo(rect.left.toFloat(), rect.bottom.toFloat())
            path.close()
            return
        }
        path.reset()
        //按顺时针设置四个圆角
        path.moveTo((rect.left + cornerRadii[0]).toFloat(), rect.top.toFloat())
        path.lineTo((rect.right - cornerRadii[1]).toFloat(), rect.top.toFloat())
        // The control point sits on the corner itself, so the quadratic curve bends from the top
        // edge into the right edge.
        path.quadTo(
            rect.right.toFloat(),
            rect.top.toFloat(),
            rect.right.toFloat(),
            (rect.top + cornerRadii[1]).toFloat()
        )
        path.lineTo(rect.right.toFloat(), (rect.bottom - cornerRadii[2]).toFloat())
        path.quadTo(
            rect.right.toFloat(),
            rect.bottom.toFloat(),
            (rect.right - cornerRadii[2]).toFloat(),
            rect.bottom.toFloat()
        )
        path.lineTo((rect.left + cornerRadii[3]).toFloat(), rect.bottom.toFloat())
        path.quadTo(
            rect.left.toFloat(),
            rect.bottom.toFloat(),
            rect.left.toFloat(),
            rect.bottom - cornerRadii[3].toFloat()
        )
        path.lineTo(rect.left.toFloat(), (rect.top + cornerRadii[0]).toFloat())
        path.quadTo(
            rect.left.toFloat(),
            rect.top.toFloat(),
            rect.left + cornerRadii[0].toFloat(),
            rect.top.toFloat()
        )
        path.close()
    }
}
