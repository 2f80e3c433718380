/*
 * Horizontal search-entry bar with a 24dp icon followed by a single-line hint that ends in an
 * ellipsis when too long. Both children are centered vertically, and the hint fills the remaining
 * width. applyTheme tints the icon and hint with one theme color. It also replaces the background
 * with a new shape with 8dp corners, filled from another theme color, so calling it again after a
 * theme change rebuilds the whole look.
 */
package com.soldelio.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.NumberFormatUtils
import theme.ThemeAware
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class SearchEnterView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ThemeAware {

    private val iconView = ImageView(context)
    private val hintView = TextView(context)

    init {
        this.orientation = HORIZONTAL
        iconView.scaleType = ImageView.ScaleType.FIT_CENTER
        val iconViewLParams = LayoutParams(
            NumberFormatUtils.dpToPx(24),
            NumberFormatUtils.dpToPx(24)
        )
        iconViewLParams.gravity = Gravity.CENTER_VERTICAL
        this.addView(iconView, iconViewLParams)

        hintView.maxLines = 1
        hintView.ellipsize = TextUtils.TruncateAt.END
        // The size is given in pixels converted from 16dp, so it does not follow the font scale
        // the way an sp size would.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPx(16).toFloat())
        val hintViewLParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        hintViewLParams.gravity = Gravity.CENTER_VERTICAL
        this.addView(hintView, hintViewLParams)

        hintView.text = LocaleController.getString(R.string.hint_toolkits_search)
        iconView.setImageResource(R.drawable.ic_de_search)
        applyTheme()
    }

    override fun applyTheme() {
        val textKey = Theme.l11li1
        hintView.setTextColor(Theme.getColor(textKey))

        // SRC_IN keeps the icon's shape and alpha but replaces its colors with the hint color.
        iconView.colorFilter = PorterDuffColorFilter(
            Theme.getColor(textKey), PorterDuff.Mode.SRC_IN
        )

        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.setColor(Theme.getColor(Theme.iililil))
        backgroundDrawable.cornerRadius = NumberFormatUtils.dpToPx(8).toFloat()
        background = backgroundDrawable
    }

    fun setSearchHint(hint: String) {
        // Replaces the default localized hint. A later applyTheme changes only colors, so this
        // text remains.
        hintView.text = hint
    }
}
