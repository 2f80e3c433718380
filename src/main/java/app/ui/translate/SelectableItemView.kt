/*
 * A menu row with a title, an optional subtitle, a description and a trailing arrow. The "usable"
 * flag is stored inverted in the view's selected state: setUsable(false) selects the view. The
 * dispatchSetSelected override re-runs applyTheme, so the subtitle color follows the selected
 * state.
 */
package app.ui.translate

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import app.binding.TranslateMenuBinding
import com.soldelio.compat.orientation.ConstraintLayout
import theme.ThemeAware
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class SelectableItemView(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding =
        TranslateMenuBinding.inflate(LayoutInflater.from(getContext()), this)

    init {
        if (LocaleController.isRTL) {
            binding.menuArrow.setRotation(180f)
        }
        binding.menuArrow.setImageResource(R.drawable.ic_tab_setting_arrow)
        applyTheme()
    }

    /**
     * Selection changes also pass through here when isSelected is set by setUsable or by a parent.
     * The colors therefore update whichever way the change arrives.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        applyTheme()
    }

    override fun applyTheme() {
        binding.menuTitle.setTextColor(Theme.getColor(Theme.iiillli))
        // Selected rows, which are the unusable ones, take Theme.ililii1i for the subtitle. All
        // other rows take Theme.l1ilili.
        binding.menuSubTitle.setTextColor(
            Theme.getColor(if (isSelected) Theme.ililii1i else Theme.l1ilili)
        )
        binding.menuArrow.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(Theme.l11l11i),
                PorterDuff.Mode.SRC_IN
            )
        )
        binding.menuDes.setTextColor(Theme.getColor(Theme.l11l11i))
    }

    fun setTitleAndSubtitle(title: String, subtitle: String?, description: String?) {
        binding.menuTitle.text = title
        // Both null and empty subtitles hide the subtitle view.
        if (subtitle.isNullOrEmpty()) {
            binding.menuSubTitle.visibility = GONE
        } else {
            binding.menuSubTitle.visibility = VISIBLE
            binding.menuSubTitle.text = subtitle
        }
        // The description is assigned without a check. A null description leaves the text empty,
        // and the view stays visible.
        binding.menuDes.text = description
    }

    fun setUsable(usable: Boolean) {
        // The row is already in the requested state when usable equals !isSelected. For example,
        // usable=true while not selected returns early.
        if (usable == !isSelected) return
        // Assigning isSelected goes through View.setSelected, which also reaches the
        // dispatchSetSelected override above.
        isSelected = !usable
        applyTheme()
    }
}
