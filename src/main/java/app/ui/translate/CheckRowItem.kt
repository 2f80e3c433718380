/*
 * A menu row showing a title, an optional subtitle and a check icon. The constructor inflates the
 * layout into this view, sets the check image and tints it, then colors the texts with applyTheme.
 * The text colors depend on the enabled state, so setEnabled re-runs applyTheme, but only when
 * that state actually changes.
 */
package app.ui.translate

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import app.binding.MenuTranslateCheckBinding
import com.soldelio.compat.orientation.ConstraintLayout
import theme.ThemeAware
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class CheckRowItem(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding = MenuTranslateCheckBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.menuCheck.setImageResource(R.drawable.ic_de_check)
        applyTheme()
    }

    override fun applyTheme() {
        binding.menuTitle.setTextColor(
            Theme.getColor(if (isEnabled) Theme.l11l11i else Theme.iilii1ii)
        )
        binding.menuCheck.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(Theme.l1ilili),
                PorterDuff.Mode.SRC_IN
            )
        )
        binding.menuSubTitle.setTextColor(
            if (isEnabled) Theme.getColor(Theme.l1ilili) else Theme.getColor(Theme.ililii1i)
        )
    }

    fun setTitleAndSubtitle(title: String, subtitle: String?, checked: Boolean) {
        binding.menuTitle.text = title
        // Only null hides the subtitle. An empty string still leaves the subtitle view visible.
        if (subtitle == null) {
            binding.menuSubTitle.visibility = GONE
        } else {
            binding.menuSubTitle.visibility = VISIBLE
            binding.menuSubTitle.text = subtitle
        }
        setCheck(checked)
    }

    /**
     * The icon is marked selected and is also hidden with GONE when unchecked, so an unchecked row
     * shows no icon at all.
     */
    fun setCheck(checked: Boolean) {
        binding.menuCheck.setSelected(checked)
        binding.menuCheck.visibility = if (checked) VISIBLE else GONE
    }

    override fun setEnabled(enabled: Boolean) {
        // An unchanged value returns before the super call, which skips a redundant recolor.
        if (enabled == isEnabled) return
        super.setEnabled(enabled)
        applyTheme()
    }
}
