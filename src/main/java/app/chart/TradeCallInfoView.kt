/*
 * Shows a token's avatar, chain icon, ticker, price and shortened address, and lets the user copy
 * the address. The layout is inflated into this ConstraintLayout once. bind fills it from a
 * TradeCallCAInfo, which may be null, and setPrice can later update the price on its own.
 * applyTheme recolors the texts and the copy icon, and tints the white rounded background that
 * init creates for the chain avatar.
 */
package app.chart

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.TrendActionBarBinding
import app.startupconfig.AppConfigManager
import theme.ThemeAware
import app.util.abbreviate
import app.util.formatDollars
import app.util.getGlideForView
import app.util.NumberFormatUtils.dpToPxFloat
import com.soldelio.api.bean.TradeCallCAInfo
import java.math.BigDecimal
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.TipToast

class TradeCallInfoView(context: Context) : ConstraintLayout(context), ThemeAware {

    private val binding = TrendActionBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The chain icon is drawn circle-cropped over a white rectangle with 8 dp corners;
        // applyTheme later tints this same drawable.
        binding.chainAvatar.background = GradientDrawable().apply {
            cornerRadius = 8.dpToPxFloat()
            setColor(Color.WHITE)
        }

        binding.addressCopy.setImageResource(R.drawable.ic_coin_copy)
    }

    // Copies the token address to the clipboard and shows a confirmation.
    private fun copyAddress(info: TradeCallCAInfo?, view: View) {
        // Nothing happens when info or its address is null, and the toast appears only if
        // addToClipboard reports success.
        info?.address?.let {
            if (AndroidUtilities.addToClipboard(it)) {
                TipToast.getInstance().text(LocaleController.getString(R.string.de_copied)).show()
            }
        }
    }

    fun bind(info: TradeCallCAInfo?) {
        getGlideForView(binding.avatar)?.load(info?.avatar?.url)?.circleCrop()?.into(binding.avatar)

        val chainId = info?.chainId
        // The icon comes from the first configured supported chain whose chainId matches; if none
        // matches, load receives null.
        getGlideForView(binding.chainAvatar)?.load(AppConfigManager.getInstance().getSupportChains()
            .firstOrNull { it.chainId == chainId }?.icon?.url)?.circleCrop()?.into(binding.chainAvatar)

        binding.name.text = info?.ticker
        setPrice(info?.price)
        binding.addressText.text = abbreviate(info?.address)
        // The address text and the copy icon both copy the address captured from this info, so
        // each bind replaces both listeners.
        binding.addressText.setOnClickListener {
            copyAddress(info, it)
        }

        binding.addressCopy.setOnClickListener {
            copyAddress(info, it)
        }
    }

    // A price that cannot be parsed leaves the text empty.
    fun setPrice(s: String?) {
        binding.price.text = runCatching {
            if (!s.isNullOrEmpty()) {
                // stripTrailingZeros turns "1.2500" into 1.25 before formatting, so trailing zeros
                // never reach the display.
                formatDollars(BigDecimal(s).stripTrailingZeros())
            } else {
                ""
            }
        }.getOrNull()
    }

    override fun applyTheme() {

        binding.name.setTextColor(Theme.getColor(Theme.il1l1l1i))

        binding.price.setTextColor(Theme.getColor(Theme.il11ll1))

        binding.addressText.setTextColor(Theme.getColor(Theme.iiillli))

        // SRC_IN keeps the icon's shape but fills it with the same color as the address text.
        binding.addressCopy.colorFilter = PorterDuffColorFilter(
            Theme.getColor(Theme.iiillli),
            PorterDuff.Mode.SRC_IN
        )
        binding.chainAvatar.background.setTint(Theme.getColor(Theme.il1l1l1i))
    }
}
