/*
 * Lays out a one-line row of a highlighted title, an optional mark badge and a strip of small
 * chain icons for a PreviewInfo. bindPreview fills the three child views and sets their
 * visibility. onMeasure gives the title first claim on the width, keeps the badge only if it fits
 * whole and gives the icons what is left. onLayout then places the children with 4dp gaps,
 * reversing their order under RTL.
 */
package com.soldelio.home.toolkits.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.soldelio.components.FakeBoldTextView
import com.soldelio.home.toolkits.bean.PreviewInfo
import java.util.LinkedList
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import theme.ThemeAware
import app.util.NumberFormatUtils
import app.ui.IconListView as AvatarStackView

class CommodityTitleView : ViewGroup, ThemeAware {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private val titleView = FakeBoldTextView(context)
    private val signView = TextView(context)
    private val iconsView = AvatarStackView(context)

    /**
     * The children are added in the order title, sign, icons, and onMeasure sums them in that
     * order through children. The sign starts GONE, and only bindPreview shows it.
     */
    init {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPx(16).toFloat())
        titleView.setMaxLines(1)
        titleView.ellipsize = TextUtils.TruncateAt.END
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        signView.setPadding(NumberFormatUtils.dpToPx(6), 0, NumberFormatUtils.dpToPx(6), 0)
        signView.gravity = Gravity.CENTER
        signView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPx(12).toFloat())
        signView.setMaxLines(1)
        signView.ellipsize = TextUtils.TruncateAt.MIDDLE
        signView.visibility = GONE
        signView.background = ContextCompat.getDrawable(context, R.drawable.ic_commodity_sign)
        addView(signView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        iconsView.setIconSize(NumberFormatUtils.dpToPx(12))
        iconsView.setIntervalH(NumberFormatUtils.dpToPx(-2))
        iconsView.setMaxLine(1)
        addView(iconsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        applyTheme()
    }

    /**
     * Colors the first case-insensitive match of lightText with a ForegroundColorSpan. A null or
     * empty text or lightText, or no usable match, returns text unchanged. For example, for "Red
     * Apple" and "apple" with the match at index 4, the span covers 4 until 9.
     */
    private fun highlightText(text: String?, lightText: String?): CharSequence? {
        if (text.isNullOrEmpty() || lightText.isNullOrEmpty()) {
            return text
        }
        val index = AndroidUtilities.indexOfIgnoreCase(text, lightText)
        // Rejects both a negative index and a match whose end would pass text.length.
        if (index >= 0 && index + lightText.length <= text.length) {
            return SpannableString(text).also {
                it.setSpan(
                    ForegroundColorSpan(
                        Theme.getColor(
                            Theme.il11ll1
                        )
                    ), index, index + lightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return text
    }

    override fun applyTheme() {
        titleView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        signView.setTextColor(Theme.getColor(Theme.ii1ii1ll))
        // SRC_IN keeps the drawable's shape and alpha but replaces its colors, and the safe call
        // skips tinting when there is no background.
        signView.background?.colorFilter =
            PorterDuffColorFilter(Theme.getColor(Theme.ii1ll11i), PorterDuff.Mode.SRC_IN)
    }

    /**
     * A null preview clears the title and hides both the badge and the icons. The visibility set
     * here decides which children the next measure and layout pass counts.
     */
    fun bindPreview(previewInfo: PreviewInfo?, lightText: String?) {
        if (previewInfo == null) {
            titleView.text = ""
            signView.visibility = View.GONE
            iconsView.visibility = View.GONE
        } else {
            titleView.text = highlightText(previewInfo.title, lightText)
            // An empty markList, a null entry or an empty title hides the badge.
            val mark = previewInfo.markList?.firstOrNull()?.title
            if (mark.isNullOrEmpty()) {
                signView.visibility = View.GONE
            } else {
                signView.visibility = View.VISIBLE
                signView.text = mark
            }
            val icons = LinkedList<String>()
            // Keeps chainList order and skips chains with no img or an empty URL, so three chains
            // with one missing image give two icons.
            previewInfo.chainList?.forEach { chain ->
                val url = chain.img?.url
                if (!url.isNullOrEmpty()) {
                    icons.add(url)
                }
            }
            iconsView.visibility =
                if (icons.isNullOrEmpty()) GONE else View.VISIBLE
            iconsView.setIcons(icons)
        }
    }

    /**
     * Places children from x = 0, each centred vertically in measuredHeight. A 4dp gap follows
     * only a child whose measured width is non-zero, so a sign that onMeasure shrank to zero is
     * still laid out but adds no gap.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (LocaleController.isRTL) {
            var iconsLeft = 0
            var titleLeft = 0
            if (iconsView.visibility != GONE) {
                val iconsTop = (measuredHeight - iconsView.measuredHeight) / 2
                iconsView.layout(
                    iconsLeft,
                    iconsTop,
                    iconsLeft + iconsView.measuredWidth,
                    iconsTop + iconsView.measuredHeight
                )
                if (iconsView.measuredWidth > 0) {
                    titleLeft += iconsView.measuredWidth + NumberFormatUtils.dpToPx(4)
                }
            }
            // Here signLeft holds the sign's vertical offset; its left edge is titleLeft.
            val signLeft = (measuredHeight - signView.measuredHeight) / 2
            if (signView.visibility != GONE) {
                signView.layout(
                    titleLeft,
                    signLeft,
                    titleLeft + signView.measuredWidth,
                    signLeft + signView.measuredHeight
                )
                if (signView.measuredWidth > 0) {
                    titleLeft += signView.measuredWidth + NumberFormatUtils.dpToPx(4)
                }
            }
            val titleTop = (measuredHeight - titleView.measuredHeight) / 2
            titleView.layout(
                titleLeft,
                titleTop,
                titleLeft + titleView.measuredWidth,
                titleTop + titleView.measuredHeight
            )
        } else {
            var signLeft = 0
            var titleLeft = 0
            val titleTop = (measuredHeight - titleView.measuredHeight) / 2
            titleView.layout(
                titleLeft,
                titleTop,
                titleLeft + titleView.measuredWidth,
                titleTop + titleView.measuredHeight
            )
            if (titleView.measuredWidth > 0) {
                signLeft += titleView.measuredWidth + NumberFormatUtils.dpToPx(4)
            }
            // Because iconsLeft starts at signLeft, a hidden or zero-width sign leaves the icons
            // right after the title's gap.
            var iconsLeft = signLeft
            val signTop = (measuredHeight - signView.measuredHeight) / 2
            if (signView.visibility != GONE) {
                signView.layout(
                    signLeft,
                    signTop,
                    signLeft + signView.measuredWidth,
                    signTop + signView.measuredHeight
                )
                if (signView.measuredWidth > 0) {
                    iconsLeft = signLeft + signView.measuredWidth +
                            NumberFormatUtils.dpToPx(4)
                }
            }
            if (iconsView.visibility != GONE) {
                val iconsTop = (measuredHeight - iconsView.measuredHeight) / 2
                iconsView.layout(
                    iconsLeft,
                    iconsTop,
                    iconsLeft + iconsView.measuredWidth,
                    iconsTop + iconsView.measuredHeight
                )
            }
        }

    }

    /**
     * Measures the title with the parent's specs, then the sign at its natural width if it fits,
     * then the icons capped at whatever is left. The reported width is the content sum, not the
     * parent's size, even under an EXACTLY spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // The condition fails only for UNSPECIFIED with size 0, which uses Int.MAX_VALUE so that
        // nothing is squeezed; any other spec uses its size as the budget.
        val distWidth = if (widthMode == MeasureSpec.EXACTLY ||
            widthMode != MeasureSpec.UNSPECIFIED || width != 0
        ) {
            width
        } else {
            Int.MAX_VALUE
        }
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var showTitle = false
        measureChild(titleView, widthMeasureSpec, heightMeasureSpec)
        if (titleView.measuredWidth > 0) {
            showTitle = true
        }
        var calWidth = distWidth - titleView.measuredWidth
        if (signView.visibility != View.GONE) {
            measureChild(
                signView,
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                heightMeasureSpec
            )
            // The gap counts only when a title comes before the sign. With 4dp as 4px, a 200px
            // budget minus a 150px title leaves 50; a 40px sign needs 44, which leaves 6, and the
            // icons then get 2.
            val need = (if (showTitle) NumberFormatUtils.dpToPx(4) else 0) + signView.measuredWidth
            if (calWidth >= need) {
                calWidth -= need
            } else {
                // A sign that doesn't fit is measured to 0 by 0 but stays VISIBLE, so the width
                // checks drop it from the totals below and from the gaps in onLayout.
                measureChild(
                    signView,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
                )
            }
            // A shown sign counts as leading content, so the icons still get their gap when the
            // title is empty.
            if (!showTitle && signView.measuredWidth > 0) {
                showTitle = true
            }
        }
        if (iconsView.visibility != GONE) {
            // The floor at 0 keeps the AT_MOST size from going negative.
            val sc = if (showTitle) {
                (calWidth - NumberFormatUtils.dpToPx(4)).coerceAtLeast(0)
            } else {
                calWidth
            }
            measureChild(
                iconsView,
                MeasureSpec.makeMeasureSpec(sc, MeasureSpec.AT_MOST),
                heightMeasureSpec
            )
        }
        // Sums only the visible children with a non-zero width. A 150px title, a 40px sign and 2px
        // icons give 192, plus two 4px gaps, for 200.
        var vCount = 0
        var tWidth = 0
        var tHeight = 0
        children.forEach { view ->
            if (view.visibility != View.GONE && view.measuredWidth != 0) {
                vCount++
                tWidth += view.measuredWidth
                tHeight = tHeight.coerceAtLeast(view.measuredHeight)
            }
        }
        if (vCount > 0) {
            tWidth += NumberFormatUtils.dpToPx(4) * (vCount - 1)
        }
        // AT_MOST caps the tallest child at the parent's size, EXACTLY takes the parent's size,
        // and UNSPECIFIED uses the tallest child.
        val tH = when (heightMode) {
            MeasureSpec.AT_MOST -> tHeight.coerceAtMost(height)
            MeasureSpec.EXACTLY -> height
            else -> tHeight
        }
        setMeasuredDimension(tWidth, tH)
    }

}
