/*
 * Lays out tab views in one horizontal row and, while their combined width fits the available
 * width (or averaging is forced), stretches each visible tab to an equal share. Otherwise it keeps
 * the tabs' own widths and paints a themed cover drawable over the right edge. onMeasure decides
 * which case applies and sets coverVisible. onLayout then sizes the cover from that flag, and draw
 * paints it. applyTheme sets the tab colours and tints the cover, so a drawable swapped in later
 * through setCoverDrawable gets no tint until applyTheme runs again.
 */
package com.soldelio.home.toolkits.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.util.NumberFormatUtils
import com.soldelio.flowlayout.ThemableTabFlowLayout
import theme.ThemeAware
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import kotlin.math.max
import kotlin.math.min

/**
 * 当tabs填不满屏幕（或设置了forceAverage）的时候强制均分，超出则按原来的方式，并在右侧画一层遮罩
 */
class ToolkitsTabFlowLayout : ThemableTabFlowLayout, ThemeAware {
    /**
     * Read in onMeasure; a change through setForceAverage triggers requestLayout so that onMeasure
     * sees the new value.
     */
    private var forceAverage = false
    /**
     * Written only by onMeasure with EXACTLY or AT_MOST width. Under UNSPECIFIED width it keeps
     * its previous value.
     */
    private var coverVisible = false
    private var coverWidth = NumberFormatUtils.dpToPx(36)
    private var coverDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.cover_flow_right)


    constructor(context: Context) : super(context) {
        applyTheme()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyTheme()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (coverVisible) {
            canvas.save()
            // Shifting by scrollX keeps the cover, whose bounds are the last coverWidth pixels of
            // the view, pinned to the visible right edge while the tabs scroll underneath.
            canvas.translate(scrollX.toFloat(), 0f)
            coverDrawable?.draw(canvas)
            canvas.restore()
        }
    }

    override fun applyTheme() {
        // Selected first, as the Toolkits tab configures the strip: selected iiillli, normal il1l1l1i.
        setTabColors(
            Theme.getColor(Theme.iiillli),
            Theme.getColor(Theme.il1l1l1i),
            Theme.getColor(Theme.iiil1ll)
        )
        // MULTIPLY tints the cover with the Theme.iliiiill colour, which CommonSearchFragment also
        // uses as its page background.
        coverDrawable?.colorFilter = PorterDuffColorFilter(Theme.getColor(Theme.iliiiill), PorterDuff.Mode.MULTIPLY)
    }

    override fun measureChildWithMargins(
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // Unlike ViewGroup's default, the parent's padding is not subtracted here. Children are
        // measured against the spec size minus only their own margins and widthUsed.
        val lp = child.layoutParams as MarginLayoutParams
        child.measure(
            getChildMeasureSpec(
                parentWidthMeasureSpec,
                lp.leftMargin + lp.rightMargin + widthUsed, lp.width
            ),
            getChildMeasureSpec(
                parentHeightMeasureSpec,
                lp.topMargin + lp.bottomMargin + heightUsed, lp.height
            )
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (coverVisible) {
            // Bounds are refreshed only while the cover is shown. A drawable set through
            // setCoverDrawable gets bounds at the next layout in which coverVisible is true.
            coverDrawable?.setBounds(width - coverWidth, 0, width, height)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        var childCount = 0
        var totalWidth = 0
        var maxHeight = 0
        for (view in children) {
            if (view.visibility == GONE) {
                continue
            }

            // First pass: each tab is measured at its own requested size, to learn its natural
            // width and height.
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0)

            totalWidth += view.measuredWidth + (view.layoutParams as MarginLayoutParams).let { margin ->
                margin.leftMargin + margin.rightMargin
            }

            maxHeight = max(
                maxHeight, view.measuredHeight + (view.layoutParams as MarginLayoutParams).let { margin ->
                    margin.topMargin + margin.bottomMargin
                }
            )

            childCount++
        }
        // With no visible tabs, the parent class measures instead and the cover flag is left
        // unchanged.
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        when (widthMode) {
            MeasureSpec.EXACTLY, MeasureSpec.AT_MOST -> {
                val left = paddingLeft + paddingRight
                val availableWidth = max(0, widthSize - left)
                // For example, with width 360, padding 0 and tabs 80+90+70=240, the tabs fit, so
                // each of the three visible tabs is remeasured to exactly 360/3=120. Integer
                // division drops any remainder, and margins are not taken out of the share.
                if (forceAverage || totalWidth < availableWidth) {
                    val tabWidth = availableWidth / childCount
                    for (view in children) {
                        if (view.visibility == GONE) {
                            continue
                        }

                        val lp = view.layoutParams as MarginLayoutParams
                        view.measure(
                            MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY),
                            getChildMeasureSpec(
                                heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height
                            )
                        )
                    }
                    coverVisible = false
                    // With willNotDraw set, the framework skips this view's draw(), so the cover
                    // costs nothing. Clearing the flag below is what lets the override run.
                    setWillNotDraw(true)
                } else {
                    coverVisible = true
                    setWillNotDraw(false)
                }
            }
            else -> {
                // In UNSPECIFIED mode the row is as wide as its tabs plus padding, and no
                // averaging or cover decision is made.
                widthSize = totalWidth + paddingLeft + paddingRight
            }
        }

        when (heightMode) {
            // Height is the tallest tab plus its vertical margins, capped by AT_MOST. Vertical
            // padding is not added.
            MeasureSpec.AT_MOST -> heightSize = min(maxHeight, heightSize)
            MeasureSpec.EXACTLY -> {}
            else -> heightSize = maxHeight
        }

        setMeasuredDimension(widthSize.also { lastMeasuredWidth = it }, heightSize)
    }

    fun setCoverDrawable(coverDrawable: Drawable?) {
        if (coverDrawable == this.coverDrawable) {
            return
        }

        this.coverDrawable = coverDrawable
        // Only a redraw is requested. Bounds and tint are applied later, by onLayout and
        // applyTheme.
        invalidate()
    }

    fun setForceAverage(average: Boolean) {
        if (average == forceAverage) {
            return
        }

        forceAverage = average
        requestLayout()
    }
}
