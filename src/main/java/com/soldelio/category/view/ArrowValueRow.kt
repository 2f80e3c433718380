/*
 * Builds one settings-style row: a one-line title at the start, a 12 dp arrow at the end centred
 * on the title, and between them either a one-line text value or an icon stack. showValue and
 * showIcons switch which of the two trailing views is visible, so only one takes the space at a
 * time. A key passed to setValueColorKey is kept as a view tag so that applyTheme can resolve it
 * again on a theme change; without a tag the value uses a default key. The init block builds every
 * constraint and then calls applyTheme once.
 */
package com.soldelio.category.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintLayoutParams

import com.soldelio.compat.orientation.ConstraintLayout

import app.util.NumberFormatUtils.dpToPx

import app.ui.IconListView as AvatarStackView

import theme.ThemeAware

import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class ArrowValueRow(context: Context) : ConstraintLayout(context), ThemeAware {
    private val titleView = TextView(context)
    private val valueView = TextView(context)
    private val arrowView = ImageView(context)
    private val iconList = AvatarStackView(context)

    /**
     * Non-String entries in iconInfo are dropped and a null list becomes empty, so the stack
     * always receives a List<String>; the value view is hidden but keeps its text.
     */
    fun showIcons(title: CharSequence?, iconInfo: List<*>?) {
        titleView.text = title
        iconList.setIcons(iconInfo?.filterIsInstance<String>() ?: emptyList())
        iconList.visibility = VISIBLE
        valueView.visibility = GONE
    }

    override fun applyTheme() {
        // The value color key is stored as a tag on the value view by setValueColorKey.
        val tag = valueView.getTag(R.id.id1)
        if (tag is Int) {
            valueView.setTextColor(Theme.getColor(tag))
        } else if (tag == null) {
            valueView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        }
        titleView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        arrowView.colorFilter = PorterDuffColorFilter(Theme.getColor(Theme.iilii1ii), PorterDuff.Mode.SRC_IN)
        iconList.applyTheme()
    }

    /**
     * Mirror of showIcons: the icon stack is hidden but keeps its icons.
     */
    fun showValue(title: CharSequence?, value: CharSequence?) {
        titleView.text = title
        valueView.text = value
        iconList.visibility = GONE
        valueView.visibility = VISIBLE
    }

    fun setArrowVisibility(visibility: Int) {
        arrowView.visibility = visibility
    }

    /**
     * Applies the color at once and stores the key under R.id.id1, which is also the title's view
     * id, so later applyTheme calls reapply this key instead of the default.
     */
    fun setValueColorKey(key: Int) {
        valueView.setTextColor(Theme.getColor(key))
        valueView.setTag(R.id.id1, key)
    }

    init {
        val titleLayoutParams = ConstraintLayoutParams(ConstraintLayoutParams.WRAP_CONTENT, ConstraintLayoutParams.WRAP_CONTENT)
        val titleId = R.id.id1
        titleView.id = titleId
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(15).toFloat())
        titleView.setMaxLines(1)
        titleView.setEllipsize(TextUtils.TruncateAt.END)
        titleView.setTextColor(Theme.getColor(Theme.iilii1ii))
        titleView.setGravity(if (LocaleController.isRTL) Gravity.RIGHT else Gravity.LEFT)
        titleLayoutParams.constrainedWidth = true
        titleLayoutParams.matchConstraintMinWidth = dpToPx(100)
        titleLayoutParams.matchConstraintMaxWidth = Int.MAX_VALUE
        titleLayoutParams.topToTop = ConstraintLayoutParams.PARENT_ID
        titleLayoutParams.startToStart = ConstraintLayoutParams.PARENT_ID
        addView(titleView, titleLayoutParams)

        // Top and bottom are anchored to the title, not the parent, so the arrow stays vertically
        // centred on the title line.
        val arrowLayoutParams = ConstraintLayoutParams(dpToPx(12), dpToPx(12))
        arrowLayoutParams.topToTop = titleId
        arrowLayoutParams.bottomToBottom = titleId
        arrowLayoutParams.endToEnd = ConstraintLayoutParams.PARENT_ID
        val arrowId = R.id.id2
        arrowView.id = arrowId
        arrowView.scaleType = ImageView.ScaleType.FIT_CENTER
        arrowView.setImageResource(R.drawable.ic_tab_setting_arrow)
        // In RTL the arrow sits at the left end, so it is flipped and its 4 dp gap moves to the
        // right padding, which faces the value text.
        if (LocaleController.isRTL) {
            arrowView.rotation = 180f
            arrowView.setPadding(0, 0, dpToPx(4), 0)
        } else {
            arrowView.setPadding(dpToPx(4), 0, 0, 0)
        }
        addView(arrowView, arrowLayoutParams)

        val valueLayoutParams = ConstraintLayoutParams(ConstraintLayoutParams.WRAP_CONTENT, ConstraintLayoutParams.WRAP_CONTENT)
        valueLayoutParams.topToTop = titleId
        valueLayoutParams.bottomToBottom = titleId
        valueLayoutParams.constrainedWidth = true
        // Chained between the title's end and the arrow's start with horizontalBias 1, so a short
        // value sits against the arrow, and a long one is bounded by constrainedWidth and
        // ellipsized instead of overlapping either neighbour.
        valueLayoutParams.startToEnd = titleId
        valueLayoutParams.endToStart = arrowId
        valueLayoutParams.horizontalBias = 1f
        valueLayoutParams.setMarginStart(dpToPx(8))
        valueView.id = R.id.id3
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(15).toFloat())
        valueView.setMaxLines(1)
        valueView.setEllipsize(TextUtils.TruncateAt.END)
        valueView.setTextColor(Theme.getColor(Theme.il1l1l1i))
        addView(valueView, valueLayoutParams)

        // The icon stack reaches the parent end rather than the arrow, is biased to the end, and
        // is placed 2 dp below the title's top instead of being centred on it.
        val iconListParams = ConstraintLayoutParams(ConstraintLayoutParams.WRAP_CONTENT, ConstraintLayoutParams.WRAP_CONTENT)
        iconListParams.topToTop = titleId
        iconListParams.endToEnd = ConstraintLayoutParams.PARENT_ID
        iconListParams.startToEnd = titleId
        iconListParams.setMarginStart(dpToPx(8))
        iconListParams.horizontalBias = 1f
        iconListParams.topMargin = dpToPx(2)
        iconListParams.constrainedWidth = true
        iconList.setEnableDrawMore(true)
        iconList.setIconGravity(false)
        addView(iconList, iconListParams)
        // Must run after all four children exist, because applyTheme colors each of them.
        applyTheme()
    }
}
