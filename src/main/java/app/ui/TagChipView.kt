/*
 * Shows a single-line text chip, ellipsized in the middle, over a stroked background tinted from
 * theme colors. Both color keys are stored so applyTheme can read them again when the theme
 * changes, and each setter applies its color at once.
 */
package app.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import theme.ThemeAware
import app.util.NumberFormatUtils.dpToPx

import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class TagChipView(
    context: Context
) : AppCompatTextView(context), ThemeAware {

    private var bgColorKey = Theme.key_chipDefault
    private var textColorKey = Theme.key_chipDefault

    init {
        // The bottom padding is 1.5dp, converted through the Float form of dpToPx.
        setPadding(dpToPx(3), 0, dpToPx(3), 1.5f.dpToPx())
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(13).toFloat());
        setMaxLines(1)
        setEllipsize(TextUtils.TruncateAt.MIDDLE)
        setBackground(ContextCompat.getDrawable(this.context, R.drawable.stroke_r3_w05))
        applyTheme()
    }

    override fun applyTheme() {
        setTextColor(Theme.getColor(textColorKey))
        // SRC_IN keeps the background's shape but paints it in the theme color at alpha 127, about
        // half opacity.
        background?.colorFilter = PorterDuffColorFilter(
            ColorUtils.setAlphaComponent(Theme.getColor(bgColorKey), 127),
            PorterDuff.Mode.SRC_IN
        )
    }

    fun setBgColorKey(key: Int) {
        if (key == bgColorKey) {
            return
        }
        bgColorKey = key
        // Only the background is retinted here. applyTheme reads the key again, so later theme
        // changes still apply.
        background?.colorFilter = PorterDuffColorFilter(
            ColorUtils.setAlphaComponent(Theme.getColor(bgColorKey), 127),
            PorterDuff.Mode.SRC_IN
        )
    }

    fun setTextColorKey(key: Int) {
        if (key == textColorKey) {
            return
        }
        textColorKey = key
        setTextColor(Theme.getColor(textColorKey))
    }
}
