/*
 * Displays one coin row with symbol and value, price and change percentage, a main avatar and a
 * smaller chain avatar, all held in a TradeItemBinding added to this FrameLayout. Callers fill the
 * row through setters. The change text's color comes from its own string through
 * PriceFormatter.priceChangeColor, both when setRightDesc runs and on every applyTheme, so a theme
 * change keeps the colors tied to the current text.
 */
package app.chart

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.TradeItemBinding
import theme.ThemeAware
import app.util.getGlideForContext
import app.viewscope.PriceFormatter
import org.telegram.ui.ActionBar.Theme

class CoinItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ThemeAware {

    /**
     * Not attached during inflation, and init adds the root at full width with wrap-content
     * height.
     */
    private val binding = TradeItemBinding.inflate(
        LayoutInflater.from(context),
        null,
        false
    )

    init {
        binding.root.let {
            addView(it, LayoutParams(-1, -2))
        }
        applyTheme()
    }

    fun setTitle(title: String) {
        binding.symbol.setText(title)
    }

    fun setDesc(desc: String) {
        binding.value.setText(desc)
    }

    fun setRightTitle(title: String) {
        binding.price.setText(title)
    }

    /**
     * This overload passes spans through to the price view, which lets callers style parts of the
     * text.
     */
    fun setRightTitle(title: SpannableStringBuilder) {
        binding.price.setText(title)
    }

    fun setRightDesc(desc: String) {
        binding.percentage.setText(desc)
        // This uses the same string as the displayed text, so the color always matches what the
        // row shows.
        binding.percentage.setTextColor(PriceFormatter.priceChangeColor(desc))
    }

    fun setAvatar(resId: Int) {
        binding.coinAvatar.setImageResource(resId)
    }

    fun setAvatar(avatar: String) {
        // Empty URLs return early, so the view keeps whatever image it already shows.
        if (avatar.isEmpty()) {
            return
        }
        // If any step in the safe-call chain yields null, the load is skipped silently.
        getGlideForContext(context)?.
            load(avatar)?.
            into(binding.coinAvatar)
    }

    fun setSmallAvatar(avatar: String) {
        if (avatar.isEmpty()) {
            return
        }
        getGlideForContext(context)?.
            load(avatar)?.
            into(binding.chainAvatar)
    }

    override fun applyTheme() {
        binding.symbol.setTextColor(Theme.getColor(Theme.il1l1l1i))
        binding.value.setTextColor(Theme.getColor(Theme.iiillli))
        binding.price.setTextColor(Theme.getColor(Theme.il1l1l1i))
        binding.chainAvatarGroup.setBackgroundColor(Theme.getColor(Theme.il1l1l1i))
        // This base color is overwritten just below by the color derived from the current text.
        binding.percentage.setTextColor(Theme.getColor(Theme.iiillli))
        // The change text itself decides its final color
        val color = PriceFormatter.priceChangeColor(binding.percentage.text.toString())
        binding.percentage.setTextColor(color)
    }

}
