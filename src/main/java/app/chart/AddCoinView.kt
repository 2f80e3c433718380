/*
 * Shows a fixed, localized add-coin label beside an icon inside a rounded, tinted group, inflated
 * from AddCoinBinding and attached to this FrameLayout. The label is set once at construction,
 * while applyTheme recolors the text, icon and background from Theme colors and can run again
 * whenever the theme changes.
 */
package app.chart

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.AddCoinBinding
import theme.ThemeAware
import app.util.NumberFormatUtils
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class AddCoinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ThemeAware {

    /**
     * Inflated without a parent and not attached, so init adds the root itself with explicit
     * layout params.
     */
    private val binding = AddCoinBinding.inflate(
        LayoutInflater.from(context),
        null,
        false
    )

    init {
        binding.root.let {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            addView(it, LayoutParams(-1, -2))
        }

        showAddCoinLabel()
        applyTheme()
    }

    private fun showAddCoinLabel() {
        binding.chainText.setText(LocaleController.getString(R.string.add_coin))
    }

    override fun applyTheme() {
        binding.chainText.setTextColor(Theme.getColor(Theme.il1l1l1i))
        // SRC_IN tints the icon's opaque pixels with the same color as the label.
        binding.chainIcon.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.il1l1l1i),
            PorterDuff.Mode.SRC_IN
        )
        // A new GradientDrawable on each call replaces the old background instead of changing it
        // in place.
        binding.addGroup.background = GradientDrawable().let {
            it.setColor(Theme.getColor(Theme.iililil))
            it.cornerRadius = NumberFormatUtils.dpToPx(14).toFloat()
            it
        }
    }

}
