/*
 * A back-style row that shows a value text next to an arrow, with both tinted with Theme.l11l11i
 * by applyTheme. The arrow is rotated 180 degrees in left-to-right locales. This is the opposite
 * of SelectableItemView, which rotates only for right-to-left, so the same arrow image points the
 * other way.
 */
package app.ui.translate

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import app.binding.MenuTranslateBackBinding
import com.soldelio.compat.orientation.ConstraintLayout
import theme.ThemeAware
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class ValueArrowView(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding = MenuTranslateBackBinding.inflate(LayoutInflater.from(context), this)

    init {
        if (!LocaleController.isRTL) {
            binding.menuArrow.setRotation(180f)
        }
        binding.menuArrow.setImageResource(R.drawable.ic_tab_setting_arrow)
        applyTheme()
    }

    override fun applyTheme() {
        binding.menuArrow.setColorFilter(PorterDuffColorFilter(Theme.getColor(Theme.l11l11i), PorterDuff.Mode.SRC_IN))
        binding.menuTitle.setTextColor(Theme.getColor(Theme.l11l11i))
    }

    fun setValue(value: String?) {
        // A null value clears the title text.
        binding.menuTitle.text = value
    }
}
