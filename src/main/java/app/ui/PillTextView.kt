/*
 * Shows a single ellipsized line of centered text on a rounded pill whose fill and text colors
 * follow two theme color keys. The setters recolor only when a key actually changes. applyTheme
 * rereads both keys, and init relies on it for the first colors.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import theme.ThemeAware
import app.util.NumberFormatUtils
import org.telegram.ui.ActionBar.Theme

class PillTextView(context: Context): AppCompatTextView(context), ThemeAware {

    private var backgroundColorKey: Int = Theme.iililil;

    private var textColorKey: Int = Theme.iiil1ll;

    init {
        setPadding(
            NumberFormatUtils.dpToPx(6),
            NumberFormatUtils.dpToPx(2),
            NumberFormatUtils.dpToPx(6),
            NumberFormatUtils.dpToPx(3)
        )
        setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPx(15).toFloat());
        maxLines = 1;
        ellipsize = TextUtils.TruncateAt.END;

        val descriptor = GradientDrawable()
        descriptor.cornerRadius = NumberFormatUtils.dpToPx(4).toFloat()
        // The white base matters only through its opacity, because the SRC_IN filter applied later
        // replaces the color and keeps the shape. The pill therefore shows the theme color at
        // alpha 127, about half opacity.
        descriptor.setColor(Color.WHITE)
        setBackground(descriptor)
        gravity = Gravity.CENTER;
        applyTheme()
    }

    fun setBgColorKey(colorKey: Int) {
        // Setting the current key again is a no-op. Theme changes are reapplied by applyTheme
        // instead.
        if(colorKey != backgroundColorKey) {
            backgroundColorKey = colorKey
            val color = Theme.getColor(backgroundColorKey)
            // If a caller has set the background to null, the recolor is skipped but the new key
            // is still stored.
            background?.colorFilter =
                PorterDuffColorFilter(ColorUtils.setAlphaComponent(color, 127), PorterDuff.Mode.SRC_IN)
        }
    }

    fun setTextColorKey(colorKey: Int) {
        if(colorKey != textColorKey) {
            textColorKey = colorKey;
            setTextColor(Theme.getColor(textColorKey))
        }
    }

    override fun applyTheme() {
        setTextColor(Theme.getColor(textColorKey))
        val color = Theme.getColor(backgroundColorKey)
        background?.colorFilter =
            PorterDuffColorFilter(ColorUtils.setAlphaComponent(color, 127), PorterDuff.Mode.SRC_IN)
    }
}
