/*
 * Draws a small label on a rounded background that can stretch sideways, used as a draggable child
 * whose horizontal position in its parent sets a 0..1 progress. setBounds and onLayout turn that
 * progress into the label's offset within an extra strip of width and into bulge values.
 * resetBackgroundPath rebuilds the background path from those values, and draw paints it under the
 * label. quiver shakes the label back and forth while the background stretches to keep its far
 * edge in place, and setProcess fades and slides the whole view out.
 */
package app.meltaro

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.NumberFormatUtils
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import kotlin.math.max
import kotlin.math.min

abstract class AbstractBubbleView(context: Context) : FrameLayout(context), MeltaRoView.DraggableChild {
    private var label = TextView(context)

    private val cornerRadius = NumberFormatUtils.dpToPx(8)
    private val fillPaint = Paint()
    private val bubblePath = Path()

    /**
     * leftBulge and rightBulge are the pixels by which the background reaches past the label's
     * left and right edges; both are recomputed from progress and animatedOffset before each path
     * rebuild.
     */
    private var leftBulge = 0f
    private var rightBulge = 0f
    /**
     * progress is the horizontal position within the parent, 0 at the left edge and 1 at the
     * right; canDrag and the corner shapes depend on it.
     */
    private var progress = 0f
    /**
     * extraWidth is the width onMeasure adds beyond the label; the label slides across this strip
     * as progress goes from 0 to 1.
     */
    private var extraWidth = NumberFormatUtils.dpToPx(8)
    private var animatedOffset = 0f
    private var process = 0f
    private var animator: ValueAnimator? = null

    init {

        label.setPadding(
            NumberFormatUtils.dpToPx(4),
            NumberFormatUtils.dpToPx(6),
            NumberFormatUtils.dpToPx(4),
            NumberFormatUtils.dpToPx(6)
        )
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPx(12).toFloat())
        label.setTextColor(
            ContextCompat.getColor(
                getContext(),
                R.color.black_window_white_text
            )
        )
        label.text = LocaleController.getString(R.string.ca)
        addView(label, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        setWillNotDraw(false)
    }

    /**
     * Shakes only when no shake is running and the view sits exactly at an edge (progress 0 or 1).
     * The offset goes 0 to 1 to 0 at the left edge and 0 to -1 to 0 at the right, so the label
     * moves away from the edge by up to extraWidth and back; each pass takes 500 ms and
     * repeatCount further passes follow.
     */
    fun quiver(repeatCount: Int = 2) {
        if (animator == null || !animator!!.isRunning) {
            if (progress == 0f || progress == 1f) {
                val animator = ValueAnimator.ofFloat(0f, if (progress != 0f) -1f else 1f, 0f)
                animator.setDuration(500)
                animator.addUpdateListener { animation: ValueAnimator ->
                    animatedOffset = animation.getAnimatedValue() as Float
                    // The label keeps its progress position plus the shake offset; shifting left
                    // and right by the same offset keeps its width.
                    val labelLeft =
                        (extraWidth * progress).toInt() + (animatedOffset * extraWidth).toInt()
                    val offset = labelLeft - label.left
                    label.left = labelLeft
                    label.setRight(label.right + offset)
                    // At progress 0 the label moves right by animatedOffset*extraWidth and
                    // leftBulge grows by the same amount, so the background's left edge
                    // (label.left - leftBulge) stays anchored while its right edge follows the
                    // label; rightBulge does the same for a leftward shake.
                    leftBulge = 2f * 2f * min(
                        0.5f,
                        progress
                    ) + (if (animatedOffset > 0) animatedOffset * extraWidth else 0f)
                    rightBulge = 2f * 2f * (Math.max(
                        0.5f,
                        progress
                    ) - 0.5f) + (if (animatedOffset < 0) -animatedOffset * extraWidth else 0f)
                    resetBackgroundPath(true)
                }
                animator.start()
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // Clears the field only if it still holds this animator, so a newer shake
                        // is not dropped.
                        if (animation === this@AbstractBubbleView.animator) {
                            this@AbstractBubbleView.animator = null
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                animator.setRepeatCount(repeatCount)
                this.animator = animator
                animator.start()
            }
        }
    }


    /**
     * The bubble path is painted first so the label, drawn by super.draw, appears on top of it.
     */
    override fun draw(canvas: Canvas) {
        canvas.drawPath(this.bubblePath, this.fillPaint)
        super.draw(canvas)
    }

    // 实现接口方法
    override fun canDrag(): Boolean {
        // Dragging is allowed only from the right half, at progress 0.5 or more.
        return progress >= 0.5f
    }

    override fun setBounds(parentWidth: Int, parentHeight: Int, left: Int, top: Int) {
        // Maps left into progress: a 1000 px parent and a 200 px view give maxLeft 800, so left
        // 400 gives 0.5. A view at least as wide as its parent gets 0.5, which avoids dividing by
        // zero.
        val maxLeft = max(parentWidth - width, 0)
        progress = if (maxLeft == 0) 0.5f else left * 1f / maxLeft
        // The label width is read before left moves, so setRight keeps it unchanged.
        val width = this.label.width
        label.left = (extraWidth * progress).toInt()
        label.setRight(label.left + width)
        // The base bulge is 4*min(0.5, progress) px on the left and 4*(max(0.5, progress)-0.5) px
        // on the right: progress 0.25 gives 1 and 0, and progress 1 gives 2 and 2.
        leftBulge = 2f * 2f * min(
            0.5f,
            progress
        ) + (if (animatedOffset < 0) -animatedOffset * extraWidth else 0f)
        rightBulge = 2f * 2f * (Math.max(
            0.5f,
            progress
        ) - 0.5f) + (if (animatedOffset > 0) animatedOffset * extraWidth else 0f)
        resetBackgroundPath(true)
    }

    fun isAnimating(): Boolean {
        return animator != null && animator!!.isRunning
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * super places the label at its default spot. It is then moved back to the progress position
     * so a layout pass does not undo setBounds, and the path is rebuilt without requesting another
     * invalidate.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = label.width
        label.left = (extraWidth * progress).toInt()
        label.setRight(label.left + width)
        leftBulge = 2f * 2f * min(
            0.5f,
            progress
        ) + (if (animatedOffset < 0) -animatedOffset * extraWidth else 0f)
        rightBulge = 2f * 2f * (Math.max(
            0.5f,
            progress
        ) - 0.5f) + (if (animatedOffset > 0) animatedOffset * extraWidth else 0f)
        resetBackgroundPath(false)
    }

    /**
     * UNSPECIFIED adds extraWidth to the label's width, AT_MOST adds it but caps the result at the
     * spec size, and EXACTLY keeps the measured width. For example, a 100 px label with 24 px
     * extra under AT_MOST 110 measures 110.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            this.setMeasuredDimension(this.getMeasuredWidth() + this.extraWidth, this.getMeasuredHeight())
        } else if (widthMode != MeasureSpec.EXACTLY) {
            this.setMeasuredDimension(min(width, this.getMeasuredWidth() + this.extraWidth), this.getMeasuredHeight())
        } else {
            this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight())
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * At process 0 the view is fully shown. As process rises, alpha falls as 1 - process and the
     * view slides by width*process: right on the right half, left on the left half. Process 0.5
     * with width 200 gives alpha 0.5 and ±100 px; 1 or more hides the view.
     */
    open fun setProcess(process: Float) {
        this.process = process
        if (process >= 1f) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            alpha = 1 - this.process
            translationX = (if (canDrag()) 1 else -1) * width * this.process
        }
    }

    private fun resetBackgroundPath(invalidate: Boolean) {
        bubblePath.reset()

        // Progress outside 0..1 leaves the path empty, so nothing is painted behind the label.
        if (progress < 0 || progress > 1) return

        // Views no larger than the corner radius get a plain rectangle matching the label's
        // bounds, with no bulges.
        if (width <= cornerRadius || height <= cornerRadius) {
            bubblePath.moveTo(label.left.toFloat(), label.top.toFloat())
            bubblePath.lineTo(label.right.toFloat(), label.top.toFloat())
            bubblePath.lineTo(label.right.toFloat(), label.bottom.toFloat())
            bubblePath.lineTo(label.left.toFloat(), label.bottom.toFloat())
            bubblePath.close()
            if (invalidate) invalidate()
            return
        }

        // 计算圆角偏移量
        val leftCornerOffset = cornerRadius * progress
        val rightCornerOffset = cornerRadius * (1 - progress)

        // 从左上角开始顺时针绘制路径
        bubblePath.moveTo(
            label.left - leftBulge + leftCornerOffset,
            label.top.toFloat()
        )
        // 上边
        bubblePath.lineTo(
            label.right + rightBulge - rightCornerOffset,
            label.top.toFloat()
        )
        // 右上圆角
        bubblePath.quadTo(
            label.right + rightBulge,
            label.top.toFloat(),
            label.right + rightBulge,
            label.top + rightCornerOffset
        )
        // 右边
        bubblePath.lineTo(
            label.right + rightBulge,
            label.bottom - rightCornerOffset
        )
        // 右下圆角
        bubblePath.quadTo(
            label.right + rightBulge,
            label.bottom.toFloat(),
            label.right + rightBulge - rightCornerOffset,
            label.bottom.toFloat()
        )
        // 下边
        bubblePath.lineTo(
            label.left - leftBulge + leftCornerOffset,
            label.bottom.toFloat()
        )
        // 左下圆角
        bubblePath.quadTo(
            label.left - leftBulge,
            label.bottom.toFloat(),
            label.left - leftBulge,
            label.bottom - leftCornerOffset
        )
        // 左边
        bubblePath.lineTo(
            label.left - leftBulge,
            label.top + leftCornerOffset
        )
        // 左上圆角
        bubblePath.quadTo(
            label.left - leftBulge,
            label.top.toFloat(),
            label.left - leftBulge + leftCornerOffset,
            label.top.toFloat()
        )

        bubblePath.close()

        if (invalidate) invalidate()
    }
}
