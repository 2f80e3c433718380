/*
 * A row that pairs a name and an optional description with a switch. applyTheme chooses the text
 * colors and the switch alpha from the enabled state, and setEnabled recolors only when that state
 * really changes. setTitleAndSubtitle fills in the texts and sets the switch. By default it
 * animates only when the view is attached to a window, while setCheck always animates.
 */
package app.ui.translate

import android.content.Context
import android.view.LayoutInflater
import app.binding.TranslatorViewBinding
import com.soldelio.compat.orientation.ConstraintLayout
import theme.ThemeAware
import org.telegram.ui.ActionBar.Theme

class SwitchListItem(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding =
        TranslatorViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The switch receives Theme keys, not resolved colors. applyTheme, by contrast, resolves
        // its keys through Theme.getColor.
        binding.translatorSwitch.setColors(
            Theme.ill1llii,
            Theme.ilii111i,
            Theme.iliiiill,
            Theme.iliiiill
        )
        applyTheme()
    }

    override fun applyTheme() {
        if (isEnabled) {
            binding.translatorName.setTextColor(Theme.getColor(Theme.l11l11i))
            binding.translatorDes.setTextColor(Theme.getColor(Theme.l1ilili))
            binding.translatorSwitch.setAlpha(1F)
        } else {
            binding.translatorName.setTextColor(Theme.getColor(Theme.iilii1ii))
            binding.translatorDes.setTextColor(Theme.getColor(Theme.ililii1i))
            // A disabled row draws its switch at half opacity.
            binding.translatorSwitch.setAlpha(0.5F)
        }
        // The switch is redrawn so that the alpha change just made takes effect.
        binding.translatorSwitch.invalidate()
    }

    /**
     * The default for animated is read at each call. A row bound before it is attached sets its
     * switch without animation.
     */
    fun setTitleAndSubtitle(name: String, subtitle: String?, checked: Boolean, animated: Boolean = isAttachedToWindow) {
        binding.translatorName.text = name
        // Null and empty subtitles both hide the description view.
        if (subtitle.isNullOrEmpty()) {
            binding.translatorDes.visibility = GONE
        } else {
            binding.translatorDes.text = subtitle
            binding.translatorDes.visibility = VISIBLE
        }
        binding.translatorSwitch.setChecked(checked, animated)
    }

    fun setCheck(checked: Boolean) {
        binding.translatorSwitch.setChecked(checked, true)
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled == isEnabled) return
        super.setEnabled(enabled)
        applyTheme()
    }
}
