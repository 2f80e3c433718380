/*
 * A status bar for a translation, driven by the integer currentState. It shows one of four
 * layouts: loading with an animated icon, loading without an icon, failed with a refresh icon, or
 * only a close button. Assigning a new state rebuilds visibility, icon and text through
 * updateViewsForState. The description color comes from updateTextColor, which both that method
 * and applyTheme call. The close button forwards taps to onLoadingClickListener, and the bar
 * itself consumes its own clicks and long presses.
 */
package app.ui.translate

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import app.binding.TranslateLoadingBinding
import com.soldelio.compat.orientation.ConstraintLayout
import theme.ThemeAware
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

abstract class TranslateStatusView(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding = TranslateLoadingBinding.inflate(LayoutInflater.from(context), this)

    var onLoadingClickListener: OnLoadingClickListener? = null

    /**
     * The setter ignores an unchanged value, so setting the same state twice does not restart the
     * loading animation.
     */
    var currentState: Int = 0
        set(value) {
            if (field == value) return
            field = value
            updateViewsForState()
        }

    interface OnLoadingClickListener {
        fun onClick()
    }

    init {
        // The initial value 0 is not passed through the custom setter. This call therefore lays
        // out state 0, which shows only the close button.
        updateViewsForState()
        applyTheme()
        binding.close.setImageResource(R.drawable.ic_de_close_round)
        // When no listener is set, a tap on close does nothing.
        binding.close.setOnClickListener { onLoadingClickListener?.onClick() }
        // The empty click handler and the long-click handler returning true make the bar
        // clickable. Taps and long presses are consumed here rather than passed on.
        setOnClickListener { }
        setOnLongClickListener { true }
    }

    // States: 1 = AI translation loading, 2 = loading, 3 = failed; any other state shows only the close button.
    private fun updateViewsForState() {
        when (currentState) {
            1 -> {
                binding.icon.visibility = VISIBLE
                binding.icon.setAnimation("de/anim_web_translate_loading.json")
                binding.icon.playAnimation()
                binding.description.visibility = VISIBLE
                binding.description.text = LocaleController.getString(R.string.translate_loading_ai)
                binding.close.visibility = VISIBLE
            }
            2 -> {
                binding.icon.visibility = GONE
                binding.icon.clearAnimation()
                binding.description.visibility = VISIBLE
                binding.description.text = LocaleController.getString(R.string.translate_loading)
                binding.close.visibility = VISIBLE
            }
            3 -> {
                binding.icon.visibility = VISIBLE
                binding.icon.clearAnimation()
                binding.icon.setImageResource(R.drawable.ic_de_refresh_round)
                binding.description.visibility = VISIBLE
                binding.description.text = LocaleController.getString(R.string.translate_failure)
                // The failed state is the only one that hides the close button.
                binding.close.visibility = GONE
            }
            else -> {
                binding.description.visibility = GONE
                binding.icon.visibility = GONE
                binding.close.visibility = VISIBLE
            }
        }
        updateTextColor()
    }

    private fun updateTextColor() {
        // States other than 1 to 3 keep the previous description color. The description is hidden
        // in those states anyway.
        when (currentState) {
            1, 2 -> {
                binding.description.setTextColor(Theme.getColor(Theme.l1ilili))
            }
            3 -> {
                binding.description.setTextColor(Theme.getColor(Theme.l11l11i))
            }
        }
    }

    override fun applyTheme() {
        binding.close.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(Theme.l11l11i),
                PorterDuff.Mode.SRC_IN
            )
        )
        binding.icon.setColorFilter(
            PorterDuffColorFilter(
                Theme.getColor(Theme.l11l11i),
                PorterDuff.Mode.SRC_IN
            )
        )
        // The state-dependent text color is re-applied along with the icon tints.
        updateTextColor()
    }

    companion object
}
