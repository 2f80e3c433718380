/*
 * Lays out a list of image URLs as a grid of equal square icons loaded through Glide and draws
 * them directly on the canvas. setIcons creates one IconTarget per URL. Glide delivers drawables
 * into those targets, which keep their own bounds and invalidate the view. onMeasure derives
 * columns and rows from the available size, the item count and maxLine, and decides whether the
 * last visible cell becomes a "+N" counter. onLayout then gives each target its bounds and onDraw
 * paints them, so geometry setters call requestLayout to run that measure, layout, draw sequence
 * again.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View

import theme.ThemeAware
import app.util.NumberFormatUtils.dpToPx
import app.util.getGlideForContext

import java.util.LinkedList

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

import kotlin.math.max
import kotlin.math.min

class IconListView(context: Context) : View(context), ThemeAware {
    private var rows = 0
    private var columns = 0
    private var showMore = false
    private var enableDrawMore = false
    private val items = LinkedList<IconTarget>()
    /**
     * URLs of the current icon set; targets check it, so callbacks for a URL outside the current
     * set change nothing.
     */
    private val loadedUrls = hashSetOf<String>()

    private var iconSize = dpToPx(16)
    private var intervalH = dpToPx(2)
    private var intervalV = dpToPx(4)
    private var iconGravity = Gravity.LEFT
    private var maxLine = 2

    private var moreText: String = ""
    private var moreTextBounds = Rect()
    private val moreTextPaint = Paint().apply {
        textSize = dpToPx(9).toFloat()
    }
    private var circlePaint = Paint()

    /**
     * Glide target for one cell: it holds the cell's square bounds and the drawable shown there,
     * and invalidates the owning view when that drawable changes.
     */
    class IconTarget(private val url: String, private val view: IconListView) :
        CustomTarget<Drawable>() {

        val bounds = Rect()
        var drawable: Drawable? = null
            private set

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            applyDrawable(resource, transition)
        }

        // Shows Glide's error drawable, which may be null, in this cell; the inequality check
        // skips a redraw when nothing changed.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (!view.isLoaded(url)) {
                return
            }
            if (drawable != errorDrawable) {
                errorDrawable?.bounds = bounds
                drawable = errorDrawable
                view.invalidate()
            }
        }

        // Glide calls this when the request is cleared, as setIcons does for old targets; the cell
        // falls back to the placeholder, which may be null.
        override fun onLoadCleared(placeholder: Drawable?) {
            if (!view.isLoaded(url)) {
                return
            }
            if (drawable != placeholder) {
                placeholder?.bounds = bounds
                drawable = placeholder
                view.invalidate()
            }
        }

        fun applyDrawable(d: Drawable, transition: Transition<in Drawable>?) {
            if (!view.isLoaded(url)) {
                return
            }
            if (drawable != d) {
                d.bounds = bounds
                drawable = d
                view.invalidate()
            }
        }

        // Drawable.setBounds copies the rectangle's values, so the current drawable must be given
        // the bounds again each time the cell moves.
        fun setBoundsAt(x: Int, y: Int, wh: Int) {
            if (!view.isLoaded(url)) {
                return
            }
            bounds.left = x
            bounds.top = y
            bounds.right = x + wh
            bounds.bottom = y + wh
            drawable?.bounds = bounds
        }

    }

    init {
        applyTheme()
    }

    /**
     * Only the counter uses these two paints, so a redraw is needed only while the counter is
     * showing.
     */
    override fun applyTheme() {
        circlePaint.color = Theme.getColor(Theme.key_moreBackground)
        moreTextPaint.color = Theme.getColor(Theme.key_moreText)
        if (showMore) {
            invalidate()
        }
    }

    fun isLoaded(url: String): Boolean {
        return loadedUrls.contains(url)
    }

    /**
     * Cells are drawn row by row in item order, stopping at the first index past the list.
     */
    override fun onDraw(canvas: Canvas) {
        for (y in 0.. (rows - 1)) {
            for (x in 0.. (columns - 1)) {
                val index = y * columns + x
                if (index >= items.size) {
                    return
                }
                // the last visible cell shows the "+N" counter instead of an icon
                if (showMore && index == rows * columns - 1) {
                    val b = items[index].bounds

                    canvas.drawCircle(
                        b.centerX().toFloat(),
                        b.centerY().toFloat(),
                        iconSize / 2F,
                        circlePaint,
                    )

                    // The x centers the measured text width on the cell; subtracting half of
                    // ascent plus descent, where ascent is negative, places the baseline so the
                    // glyphs sit centered on the circle.
                    canvas.drawText(
                        moreText,
                        b.centerX() - moreTextBounds.width() / 2F,
                        b.centerY() - (moreTextPaint.fontMetrics.let { (it.ascent + it.descent) / 2 }),
                        moreTextPaint,
                    )
                } else {
                    items[index].drawable?.draw(canvas)
                }
            }
        }
    }

    /**
     * Positions are relative to the view's own origin, each cell stepping iconSize plus the gap;
     * the given edges are not used.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (y in 0..rows) {
            for (x in 0..columns) {
                val index = y * columns + x
                if (index >= items.size) {
                    return
                }
                // with right gravity a row that is not full is shifted to the right edge
                val x0 = if (iconGravity == Gravity.RIGHT) {
                    // Example: 4 columns and 6 items leave row 1 with two icons, offset 4 - 2 = 2,
                    // so they take the two rightmost columns; full rows give a negative value
                    // clamped to 0.
                    val offset = max(0, columns - (items.size - columns * y))
                    (x + offset) * (iconSize + intervalH)
                } else {
                    x * (iconSize + intervalH)
                }
                val y0 = y * (iconSize + intervalV)
                items[index].setBoundsAt(x0, y0, iconSize)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val maxHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // A height of 0 outside AT_MOST counts as unlimited, and a width of 0 counts as unlimited
        // only when UNSPECIFIED.
        val givenHeight = if (heightMode != View.MeasureSpec.AT_MOST && maxHeight == 0) {
            Int.MAX_VALUE
        } else {
            maxHeight
        }
        val givenWidth = if (widthMode == View.MeasureSpec.UNSPECIFIED && maxWidth == 0) {
            Int.MAX_VALUE
        } else {
            maxWidth
        }
        // The first icon takes iconSize and each further one iconSize plus intervalH. Example:
        // width 100, iconSize 32, intervalH 4 gives (100 - 32) / 36 + 1 = 2 columns; a width below
        // one icon still gets 1.
        columns = if (givenWidth != 0) {
            val a = iconSize + intervalH
            if (a == 0) {
              0
            } else {
                if (givenWidth < iconSize) {
                    1
                } else {
                    (givenWidth - iconSize) / a + 1
                }
            }
        } else {
            0
        }
        columns = min(columns, items.size)
        // Unless EXACTLY, the width wraps the used columns: 2 columns of 32 with gap 4 give 32 +
        // 36 = 68.
        val parentW = if (widthMode == View.MeasureSpec.EXACTLY) {
            givenWidth
        } else {
            if (columns == 0) {
                0
            } else {
                min(iconSize + (columns - 1) * (iconSize + intervalH), givenWidth)
            }
        }
        rows = if (givenHeight != 0) {
            val a = iconSize + intervalV
            if (a == 0) {
              0
            } else {
                if (givenHeight < iconSize) {
                    1
                } else {
                    (givenHeight - iconSize) / a + 1
                }
            }
        } else {
            0
        }
        // Rows are capped at the rows the items need, the ceiling of size over columns, and then
        // at maxLine.
        rows = min(rows, if (columns == 0) 0 else (items.size / columns + if (items.size % columns == 0) 0 else 1))
        rows = min(rows, maxLine)

        if (enableDrawMore) {
            val maxShowCount = rows * columns
            showMore = maxShowCount < items.size
            if (showMore) {
                // The counter takes the place of one visible icon, so it counts the hidden items
                // plus that one: 10 items in a 2 by 4 grid show 7 icons and "+3".
                moreText = "+${items.size - maxShowCount + 1}"
                moreTextPaint.getTextBounds(moreText, 0, moreText.length, moreTextBounds)
            }
        } else {
            showMore = false
        }

        val parentH = if (heightMode == View.MeasureSpec.EXACTLY) {
            givenHeight
        } else {
            if (rows == 0) {
                0
            } else {
                min(iconSize + (rows - 1) * (iconSize + intervalV), givenHeight)
            }
        }
        setMeasuredDimension(parentW, parentH)
    }

    fun setEnableDrawMore(valued: Boolean) {
        if (enableDrawMore == valued) {
            return
        }
        enableDrawMore = valued
        requestLayout()
    }

    fun setIconGravity(alignLeft: Boolean) {
        val valued = if (alignLeft) Gravity.LEFT else Gravity.RIGHT
        if(iconGravity == valued) {
            return
        }
        iconGravity = valued
        requestLayout()
    }

    fun setIconSize(size: Int) {
        if (iconSize == size) {
            return
        }
        iconSize = size
        requestLayout()
    }

    /**
     * Old targets are cleared in Glide before being dropped, then a new target is built per URL;
     * without a Glide instance the list stays empty.
     */
    fun setIcons(urls: List<String>) {
        val glide = getGlideForContext(context)
        val old = items.size
        glide?.let { g ->
            items.forEach { g.clear(it) }
        }
        items.clear()
        loadedUrls.clear()
        glide?.let { g ->
            urls.forEach { url ->
                val item = IconTarget(url, this)
                items.add(item)
                loadedUrls.add(url)
                // Requests are sized to iconSize and circle-cropped, and the placeholder shows
                // until the image arrives.
                g.asDrawable()
                    .load(url)
                    .placeholder(R.drawable.ic_media_place)
                    .dontAnimate()
                    .override(iconSize)
                    .circleCrop()
                    .into(item)
            }
        }
        // With no items, onDraw is skipped entirely.
        setWillNotDraw(items.size <= 0)
        // Same count keeps the same grid, so the new cells are placed in it and redrawn.
        if (old != items.size) {
            requestLayout()
        } else {
            onLayout(false, left, top, right, bottom)
            invalidate()
        }
    }

    fun setIntervalH(size: Int) {
        if (intervalH == size) {
            return
        }
        intervalH = size
        requestLayout()
    }

    fun setIntervalV(size: Int) {
        if (intervalV == size) {
            return
        }
        intervalV = size
        requestLayout()
    }

    fun setMaxLine(count: Int) {
        if (maxLine == count) {
            return
        }
        maxLine = count
        requestLayout()
    }
}
