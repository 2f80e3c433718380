/*
 * Shows one token's detail from the TokenCoinInfo passed at construction. It fills in the ticker,
 * the shortened address, the coin and chain images, and an HTML table of the token's figures
 * loaded into a web view. Follow state belongs to TokenSubscribeController, which is bound to the
 * token and this fragment. Its subscribedFlow is collected to update the follow icon and notify
 * the listener. The listener fires only when a value differs from what the icon already shows.
 */
package com.soldelio.home.trade

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.text.TextUtils
import app.binding.TradeDetailFragmentBinding
import app.market.TokenSubscribeController
import app.startupconfig.AppConfigManager
import app.util.getGlideForContext
import app.viewscope.PriceFormatter
import com.soldelio.compat.telegram.LifeCompatFragment
import com.soldelio.home.trade.bean.TokenCoinInfo
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.TipToast

/**
 * A token's detail: back, follow, copy of its address, trade (the bot chooser), its coin and chain
 * avatars and its K-line view. No K-line address is configured anywhere, so the web view shows the
 * figures the token carries.
 */
class TradeDetailFragment(private val token: TokenCoinInfo) : LifeCompatFragment() {

    /** Told when the follow state of the token changes. */
    interface SelectionListener {
        fun onSelectionChanged(checked: Boolean)
    }

    /**
     * Optional; the opener sets it to hear about follow changes.
     */
    private var listener: SelectionListener? = null
    private val controller = TokenSubscribeController()

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /** The screen draws its own bar (back, name, follow). */
    override fun createActionBar(context: Context): ActionBar? = null

    override fun createView(context: Context): View {
        val binding = TradeDetailFragmentBinding.inflate(LayoutInflater.from(context), null, false)
        fragmentView = binding.root
        binding.root.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        binding.coinName.setTextColor(Theme.getColor(Theme.il1l1l1i))
        binding.address.setTextColor(Theme.getColor(Theme.iiillli))
        binding.coinName.text = token.ticker
        binding.address.text = PriceFormatter.ellipsizeMiddle(token.address)
        binding.address.ellipsize = TextUtils.TruncateAt.MIDDLE

        // An empty or missing image URL shows the bundled default coin icon and makes no image
        // request.
        if (token.avatar?.url.isNullOrEmpty()) {
            binding.coinAvatar.setImageResource(R.drawable.coin_default_icon)
        } else {
            // If no image loader is available for the context, the avatar stays empty.
            getGlideForContext(context)?.load(token.avatar?.url)?.into(binding.coinAvatar)
        }
        // The chain icon comes from the configured chain list, matched by chainId. No match, or a
        // match without an icon, hides the whole chain avatar group.
        val chainIcon = AppConfigManager.getInstance().getSupportChains().firstOrNull { it.chainId == token.chainId }?.icon?.url
        if (chainIcon.isNullOrEmpty()) {
            binding.chainAvatarGroup.visibility = View.GONE
        } else {
            getGlideForContext(context)?.load(chainIcon)?.into(binding.chainAvatar)
        }

        binding.backIcon.setOnClickListener { finishFragment() }
        binding.copyCoinIcon.setOnClickListener {
            controller.copyAddress(context, token)
            // The toast shows right after the copy call, whatever that call did.
            TipToast.getInstance().text(LocaleController.getString(R.string.de_copied)).show()
        }
        binding.btnTrade.setOnClickListener { controller.showAddressDialog() }

        // Bound before the follow click and the flow collection below start using the controller.
        controller.bind(token, this)
        binding.favoriteIcon.setOnClickListener { controller.toggleSubscription() }
        // Comparing with the icon's current state stops repeated or echoed values from notifying
        // the listener twice.
        launchCollect(controller.subscribedFlow) { subscribed ->
            if (binding.favoriteIcon.isSelected != subscribed) {
                binding.favoriteIcon.isSelected = subscribed
                listener?.onSelectionChanged(subscribed)
            }
        }
        // Set after the collector starts. Because the collector compares with the icon, a first
        // emission equal to this value is not reported.
        binding.favoriteIcon.isSelected = token.hasSubscribed

        // Loads inline HTML with a null base URL, so the page itself is built entirely from the
        // token's fields.
        binding.klineWebView.loadDataWithBaseURL(null, klinePage(), "text/html", "utf-8", null)
        return binding.root
    }

    /** The token's figures as a small page: price, changes and volumes per period, cap, liquidity. */
    private fun klinePage(): String {
        // Every value goes through HTML encoding, and a missing value shows as a dash.
        fun esc(s: String?) = TextUtils.htmlEncode(s ?: "-")
        val rows = StringBuilder()
        // The price row comes first. Then comes one row per period, taken from the union of the
        // priceChange and volume keys in first-seen order without duplicates. A period present in
        // only one map shows a dash for the other: a key with a change but no volume renders as
        // the change followed by "· $-".
        rows.append("<tr><td>Price</td><td>$").append(esc(token.price)).append("</td></tr>")
        (token.priceChange.keys + token.volume.keys).distinct().forEach { key ->
            rows.append("<tr><td>").append(esc(key)).append("</td><td>")
                .append(esc(token.priceChange[key]?.let { PriceFormatter.formatPercentChange(it) }))
                .append(" · $").append(esc(token.volume[key]?.let { PriceFormatter.formatCompact(it) }))
                .append("</td></tr>")
        }
        rows.append("<tr><td>Market cap</td><td>$").append(esc(token.marketCap?.let { PriceFormatter.formatCompact(it) }))
            .append("</td></tr>")
        rows.append("<tr><td>Liquidity</td><td>$").append(esc(token.liquidity?.usd?.let { PriceFormatter.formatCompact(it) }))
            .append("</td></tr>")
        // The ticker heading is encoded too; the rows were already encoded as they were built.
        return "<html><body><h3>${esc(token.ticker)}</h3><table>$rows</table></body></html>"
    }
}
