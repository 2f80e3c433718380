/*
 * CoinHoldingView shows one WalletTokenInfo in an inflated row. setCoin stores the token, loads
 * the coin and chain icons with Glide (or clears them when the token is null), then fills in the
 * price, held count and held value. applyTheme recolors the text and the badge tint, then calls
 * updatePrice so the price span is rebuilt with the current theme colors. The numeric fields
 * arrive as strings and are parsed as BigDecimal inside runCatching, so a value that fails to
 * parse leaves only that piece blank and does not throw.
 */
package app.wallet.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.soldelio.api.bean.WalletTokenInfo
import com.soldelio.compat.orientation.ConstraintLayout

import app.binding.CoinItemBinding
import app.startupconfig.AppConfigManager
import theme.ThemeAware
import app.util.formatCurrency
import app.util.formatPercentSpan
import app.util.formatSmall
import app.util.formatSmallCurrency
import app.util.getGlideForView
import app.util.NumberFormatUtils.intDpToPxFloat

import java.math.BigDecimal

import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

/**
 * Row for one wallet token: coin icon, chain badge, ticker, held amount and value, and price with
 * 24h change. Theme-dependent colors are applied in applyTheme, not in layout.
 */
@SuppressLint("ViewConstructor")
class CoinHoldingView(context: Context) : ConstraintLayout(context), ThemeAware {
    private val binding = CoinItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * This is the token from the last setCoin call. It is still null when init calls applyTheme,
     * and updatePrice reads that null as an empty price line.
     */
    private var token: WalletTokenInfo? = null

    init {
        // White rounded 8dp background for the chain badge. The tint set in applyTheme, which
        // runs at once below, paints over the white.
        binding.chainAvatar.background = GradientDrawable().apply {
            cornerRadius = intDpToPxFloat(8)
            setColor(Color.WHITE)
        }
        applyTheme()
    }

    override fun applyTheme() {
        Theme.getColor(Theme.il1l1l1i).let { color ->
            binding.name.setTextColor(color)
            binding.count.setTextColor(color)
            // SRC_IN keeps the rounded shape's alpha but swaps the white fill for the theme color,
            // so the badge follows the name color.
            binding.chainAvatar.background?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        Theme.getColor(Theme.iiillli).let { color ->
            binding.priceIncrease.setTextColor(color)
            binding.marketIncrease.setTextColor(color)
        }
        updatePrice()
    }

    /**
     * The price line is the formatted price, a space, then the 24h change span. For example, price
     * "1.2500" and change "-3.10" become formatCurrency(1.25) + " " + formatPercentSpan(-3.1,
     * ...). Each part has its own runCatching, so a price that fails to parse still leaves the
     * change visible. The outer runCatching sets the text to null if building the builder fails.
     */
    fun updatePrice() {
        val token = this.token
        if (token == null) {
            binding.priceIncrease.text = null
        } else {
            binding.priceIncrease.text = runCatching {
                SpannableStringBuilder().apply {
                    runCatching { formatCurrency(BigDecimal(token.price).stripTrailingZeros()) }
                        .getOrDefault("")
                        .let { append(it) }
                    append(" ")
                    runCatching {
                        formatPercentSpan(
                            BigDecimal(token.priceChangeH24).stripTrailingZeros(),
                            ContextCompat.getColor(context, R.color.coin_up),
                            ContextCompat.getColor(context, R.color.coin_down),
                            Theme.getColor(Theme.l11l11i),
                        )
                    }
                        .getOrDefault("")
                        .let { append(it) }
                }
            }.getOrNull()
        }
    }

    fun setCoin(coin: WalletTokenInfo?) {
        this.token = coin
        coin?.let {
            // The chain is matched by chainId in the configured supported chains. When nothing
            // matches, chain is null and the badge load gets a null URL.
            val chain = AppConfigManager.getInstance().getSupportChains().find { e -> e.chainId == coin.chainId }
            getGlideForView(binding.avatar)?.load(coin.avatar?.url)?.dontAnimate()?.into(binding.avatar)
            getGlideForView(binding.chainAvatar)?.load(chain?.icon?.url)?.dontAnimate()?.into(binding.chainAvatar)
            binding.name.text = coin.ticker
        } ?: let {
            binding.name.text = null
            getGlideForView(binding.avatar)?.clear(binding.avatar)
            getGlideForView(binding.chainAvatar)?.clear(binding.chainAvatar)
        }
        updatePrice()
        // The count is null when heldCount is null or cannot be parsed. A null coin gives null as
        // well.
        binding.count.text = runCatching { coin?.heldCount?.let { formatSmall(BigDecimal(it).stripTrailingZeros()) } }.getOrNull()
        // A missing heldPrice counts as "0", so the value shows a formatted zero. Only a string
        // that fails to parse leaves the text null.
        binding.marketIncrease.text = runCatching { formatSmallCurrency(BigDecimal(coin?.heldPrice ?: "0").stripTrailingZeros()) }.getOrNull()
    }
}
