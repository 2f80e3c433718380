/*
 * Draws plain text that folds to a fixed number of lines, with a localized "more" label in the
 * bottom corner when the text needs more lines. onMeasure builds and caches three StaticLayouts:
 * the full text, the label, and a shortened text sized to leave room for the label. The folded
 * state applies only when the text really overflows, and onDraw and onTouchEvent pick the layout
 * the same way. A tap that ends on the label, and is not the end of a long press, posts
 * onMoreClickListener, which by default unfolds the text.
 */
package com.soldelio.category.view

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware
import app.util.TextLayoutBuilder
import app.util.NumberFormatUtils.dpToPx
import app.util.NumberFormatUtils.dpToPxFloat

class CollapsibleTextView(context: Context) : View(context), ThemeAware {

    private val moreTextPaint: TextPaint = TextPaint()
    private val moreGap = dpToPx(10)
    /**
     * Full text with more lines than this counts as overflowing.
     */
    private val collapsedLines = 2
    private var content: CharSequence = ""
    private var contentPaint: TextPaint = TextPaint()
    /**
     * Requested state; it only takes effect together with overflowing, see isFolded.
     */
    private var folded = true
    /**
     * Recomputed on every measure from the full layout's line count.
     */
    private var overflowing = false
    private var collapsedLayout: StaticLayout? = null
    private var expandedLayout: StaticLayout? = null
    private var moreLayout: StaticLayout? = null
    /**
     * Set by a successful long click so the release does not also count as a tap on the label.
     */
    private var longPressed = false

    var onMoreClickListener: OnClickListener? = null
        set(value) {
            if (!isClickable) {
                isClickable = true
            }
            field = value
        }

    init {
        moreTextPaint.textSize = 16.dpToPxFloat()
        contentPaint.textSize = 16.dpToPxFloat()
        setWillNotDraw(false)
        // The default listener unfolds the text and keeps the full text shown afterwards.
        onMoreClickListener = OnClickListener {
            setFolder(false)
        }
    }

    override fun applyTheme() {
        moreTextPaint.color = Theme.getColor(Theme.iiil1ll)
        contentPaint.color = Theme.getColor(Theme.iii1lll1)
    }

    fun isFolded(): Boolean = overflowing && folded

    override fun onDraw(canvas: Canvas) {
        // Folded draws the shortened layout; otherwise the full text; nothing is drawn before the
        // first measure.
        val layout = (if (isFolded()) {
            expandedLayout
        } else {
            collapsedLayout
        }) ?: return
        layout.draw(canvas)
        if (isFolded()) {
            // A last paragraph with direction -1 is right-to-left, so the label goes to the left
            // edge instead of the right.
            val isRtl = layout.getParagraphDirection(layout.lineCount - 1) == -1
            moreLayout?.let {
                canvas.save()
                canvas.translate(
                    if (isRtl) 0F else (width - it.getLineRight(0)),
                    (height - it.height).toFloat()
                )
                it.draw(canvas)
                canvas.restore()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var computedWidth = 0
        var computedHeight = 0
        if (widthMode != MeasureSpec.EXACTLY) {
            // An unspecified width of 0 is treated as unlimited so the full text is laid out
            // without wrapping limits.
            if (widthMode == MeasureSpec.UNSPECIFIED && widthSize == 0) {
                widthSize = Int.MAX_VALUE
            }
        }
        var moreLayout: StaticLayout? = moreLayout
        val moreText = LocaleController.getString(R.string.de_more)
        // Each layout is rebuilt only when its text or width differs from the cached one.
        if (moreLayout == null || moreLayout.text != moreText || moreLayout.width != widthSize) {
            moreLayout = TextLayoutBuilder.createStaticLayout(
                moreText,
                moreTextPaint,
                widthSize,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                true,
                TextUtils.TruncateAt.END,
                widthSize,
                1
            )
            this.moreLayout = moreLayout
        }
        var collapsedLayout: StaticLayout? = collapsedLayout
        // Full text with no line cap; its line count decides whether the text overflows.
        if (collapsedLayout == null || collapsedLayout.text != content || collapsedLayout.width != widthSize) {
            collapsedLayout = TextLayoutBuilder.createStaticLayout(
                content,
                contentPaint,
                widthSize,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                true,
                TextUtils.TruncateAt.END,
                widthSize,
                Int.MAX_VALUE
            )
            this.collapsedLayout = collapsedLayout
        }
        // Width left for the folded text once the "more" label and its gap are reserved
        val expandedWidth = widthSize - (moreLayout.getLineWidth(0) + moreGap).toInt()
        // E.g. width 300 px, label 40 px, gap 30 px gives 230; five lines of full text then count
        // as overflowing. A negative width leaves the text unfolded.
        overflowing = expandedWidth >= 0 && collapsedLayout.lineCount > collapsedLines
        var expandedLayout: StaticLayout? = expandedLayout
        if (isFolded()) {
            // Built only while folded, passing expandedWidth and collapsedLines where the full
            // layout passes widthSize and no cap.
            if (expandedLayout == null || expandedLayout.text != content || expandedLayout.width != widthSize) {
                expandedLayout = TextLayoutBuilder.createStaticLayout(
                    content,
                    contentPaint,
                    widthSize,
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    true,
                    TextUtils.TruncateAt.END,
                    expandedWidth,
                    collapsedLines
                )
                this.expandedLayout = expandedLayout
            }
        }
        // Folded text takes the whole width; unfolded text takes the right edge of its widest
        // line, rounded up.
        if (isFolded()) {
            computedWidth = widthSize
            computedHeight = expandedLayout?.height ?: 0
        } else {
            collapsedLayout?.let {
                val lineCount = it.lineCount
                for (i in 0 until lineCount) {
                    computedWidth = max(computedWidth, kotlin.math.ceil(it.getLineRight(i)).toInt())
                }
                computedHeight = it.height
            }
        }
        // heightMode is reused here to hold the final height: exact size when EXACTLY, capped by
        // the spec when AT_MOST, else the content height.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                heightMode = min(heightSize, computedHeight)
            } else {
                heightMode = computedHeight
            }
        } else {
            heightMode = heightSize
        }
        setMeasuredDimension(computedWidth, heightMode)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isClickable) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> longPressed = false
                MotionEvent.ACTION_UP -> {
                    val x = event.x.toInt()
                    val y = event.y.toInt()
                    val layout: Layout? = if (isFolded()) {
                        expandedLayout
                    } else {
                        collapsedLayout
                    }
                    val moreLayout: Layout? = moreLayout
                    val listener: OnClickListener? = onMoreClickListener
                    // The label reacts only while folded, with a listener and both layouts ready,
                    // and not at the end of a long press.
                    if (isFolded() && !longPressed && listener != null && layout != null && moreLayout != null) {
                        val isRtl = layout.getParagraphDirection(layout.lineCount - 1) == -1
                        // Hit area of the "more" label on the last line
                        val rect = AndroidUtilities.rectTmp2
                        // Same placement as onDraw: the label's own box in the bottom-left corner
                        // for right-to-left text, otherwise bottom-right.
                        rect.left = if (isRtl) {
                            0
                        } else {
                            (width - moreLayout.getLineRight(0)).toInt()
                        }
                        rect.top = (height - moreLayout.height)
                        rect.right = if (isRtl) {
                            (moreLayout.getLineWidth(0)).toInt()
                        } else {
                            (rect.left + moreLayout.getLineWidth(0)).toInt()
                        }
                        rect.bottom = height
                        if (rect.contains(x, y)) {
                            // The click is posted, and the base view gets a cancel instead of the
                            // release, so the ordinary click does not fire as well.
                            post { listener.onClick(this) }
                            val cancelEvent = MotionEvent.obtain(event)
                            cancelEvent.action = MotionEvent.ACTION_CANCEL
                            super.onTouchEvent(cancelEvent)
                            cancelEvent.recycle()
                            return true
                        }
                    }
                    // Any other release resets the flag before normal click handling.
                    longPressed = false
                }
                MotionEvent.ACTION_CANCEL -> longPressed = false
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performLongClick(x: Float, y: Float): Boolean {
        val result = super.performLongClick(x, y)
        // Only a long click that was handled blocks the next label tap.
        if (result) {
            longPressed = true
        }
        return result
    }

    fun setContent(text: CharSequence?) {
        // Null becomes empty text; the cached layouts see the changed text on the next measure.
        content = text ?: ""
        requestLayout()
    }

    fun setFolder(fold: Boolean) {
        if (folded == fold) {
            return
        }
        folded = fold
        // Without overflow the fold state changes nothing on screen, so no new layout is
        // requested.
        if (overflowing) {
            requestLayout()
        }
    }
}
