/*
 * A horizontal row with a 14dp checkmark icon and a single-line title, where both change
 * appearance with the view's selected state. The init block lays out the children in reading order
 * for the current locale, then calls applyTheme. applyTheme builds a StateListDrawable for the
 * icon and a ColorStateList for the text, so toggling isSelected switches both with no extra code.
 * Because applyTheme rebuilds everything from Theme colors, calling it again picks up a new theme.
 */
package com.soldelio.home.wallet.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import theme.ThemeAware
import app.util.NumberFormatUtils
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class LimitItemView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), ThemeAware {
    private val icon = ImageView(getContext())
    private val titleView = TextView(getContext())

    init {
        orientation = HORIZONTAL
        // The icon box is fixed at 14dp square, which matches the circle layer size set in
        // applyTheme.
        val iconParams = LayoutParams(NumberFormatUtils.dpToPx(14), NumberFormatUtils.dpToPx(14)).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        icon.scaleType = ImageView.ScaleType.FIT_CENTER
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPxFloat(13f))
        // In RTL the children are added in reverse order. The 4dp margin always sits on the side
        // of the text that faces the icon.
        if (LocaleController.isRTL) {
            textParams.rightMargin =  NumberFormatUtils.dpToPx(4)
            addView(titleView, textParams)
            addView(icon, iconParams)
        } else {
            textParams.leftMargin = NumberFormatUtils.dpToPx(4)
            addView(icon, iconParams)
            addView(titleView, textParams)
        }
        applyTheme()
    }

    override fun applyTheme() {
        val drawable = StateListDrawable()
        // Two separately mutated copies are loaded so that tinting one does not change the other
        // or other users of the same resource.
        var stateDrawable1 = ContextCompat.getDrawable(context, R.drawable.ic_de_right)?.mutate()
        var stateDrawable2 = ContextCompat.getDrawable(context, R.drawable.ic_de_right)?.mutate()
        // If either drawable fails to load, the StateListDrawable stays empty and the icon shows
        // nothing.
        if(stateDrawable1 != null && stateDrawable2 != null) {
            stateDrawable1.setTint(Theme.getColor(Theme.ii1ii1ll))
            val stateId1 = intArrayOf(android.R.attr.state_selected)
            val bgDrawable1 = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Theme.getColor(Theme.ii1ll11i))
            }
            // Layer 0 is a 14dp circle and layer 1 is a 9×7dp glyph centered over it. The 1dp left
            // and top insets nudge the glyph slightly right and down.
            val layeredDrawable1 = LayerDrawable(arrayOf(bgDrawable1, stateDrawable1)).apply {
                setLayerSize(0, NumberFormatUtils.dpToPx(14), NumberFormatUtils.dpToPx(14))
                setLayerGravity(0, Gravity.CENTER)
                setLayerSize(1, NumberFormatUtils.dpToPx(9), NumberFormatUtils.dpToPx(7))
                setLayerGravity(1, Gravity.CENTER)
                setLayerInsetLeft(1,NumberFormatUtils.dpToPx(1))
                setLayerInsetTop(1,NumberFormatUtils.dpToPx(1))
            }

            // The selected state must be added before the empty state set. A StateListDrawable
            // uses the first match, and an empty set matches every state.
            drawable.addState(stateId1, layeredDrawable1)
            stateDrawable2.setTint(Theme.getColor(Theme.iliiiill))
            val stateId2 = intArrayOf() // 普通状态
            val bgDrawable2 = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // Alpha 125 out of 255 is about 49% opacity, so the unselected circle is a faded
                // version of the value color.
                setColor(ColorUtils.setAlphaComponent(Theme.getColor(Theme.il1l1l1i), 125))
            }
            // The zero-inset InsetDrawable applies no padding. The glyph layer is sized and
            // positioned exactly as in the selected layer.
            val layeredDrawable2 = LayerDrawable(arrayOf(bgDrawable2, InsetDrawable(stateDrawable2,0,0,0,0))).apply {
                setLayerSize(0, NumberFormatUtils.dpToPx(14), NumberFormatUtils.dpToPx(14))
                setLayerGravity(0, Gravity.CENTER)
                setLayerSize(1, NumberFormatUtils.dpToPx(9), NumberFormatUtils.dpToPx(7))
                setLayerGravity(1, Gravity.CENTER)
                setLayerInsetLeft(1,NumberFormatUtils.dpToPx(1))
                setLayerInsetTop(1,NumberFormatUtils.dpToPx(1))

            }
            drawable.addState(stateId2, layeredDrawable2)
        }
        icon.setImageDrawable(drawable)
        // Same ordering rule: the selected entry comes first. Selected text gets the full color,
        // and any other state gets the 125-alpha version.
        val stateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),  // 选中
                intArrayOf() // 默认
            ),
            intArrayOf(
                Theme.getColor(Theme.il1l1l1i),
                ColorUtils.setAlphaComponent(Theme.getColor(Theme.il1l1l1i), 125)
            )
        )
        titleView.setTextColor(stateList)
    }

    fun setTitle(title:String?) {
        titleView.text = title
    }
}
