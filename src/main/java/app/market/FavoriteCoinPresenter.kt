/*
 * Shows a vertical list of coin entries, each bound to a market row with a highlighted ticker,
 * price, chain icon, liquidity, 24h volume, price change and a favourite toggle. A tap on the
 * favourite control calls the subscribe or unsubscribe request on a background coroutine. Only a
 * successful result flips the flag on the main thread and broadcasts the followCoin notification.
 * Every registered presenter, this one included, answers that broadcast by updating matching rows,
 * which keeps several lists in step. The search context is read at bind time for highlighting and
 * for opening the detail screen, so rows bound before setSearchContext show no highlight.
 */
package app.market

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import app.chart.MarketItemView
import app.startupconfig.AppConfigManager
import app.viewscope.PriceFormatter
import com.soldelio.home.trade.TradeDetailFragment
import com.soldelio.home.trade.bean.TokenCoinInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class FavoriteCoinPresenter : FavoritePage, NotificationCenter.NotificationCenterDelegate {
    private val adapter: MultiTypeAdapter = MultiTypeAdapter(DefaultItem())
    private var searchContext: SearchContext? = null

    /**
     * A SupervisorJob keeps one failed request from cancelling the other launched requests. With
     * no dispatcher given, the work runs on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val repository = MarketClient()

    init {
        setupAdapter()
        // Registering in init means the presenter receives followCoin broadcasts from creation
        // until destroy removes it.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.followCoin)
    }

    private fun setupAdapter() {
        adapter.registerItemFactory(object : TypedAdapter<TokenCoinInfo>(TokenCoinInfo::class.java) {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val marketItem = MarketItemView(parent.context)
                return object : BaseViewHolder<TokenCoinInfo>(marketItem) {
                    override fun setItem(data: TokenCoinInfo) {
                        super.setItem(data)
                        marketItem.setTitle(
                            PriceFormatter.highlightMatch(
                                data.ticker,
                                searchContext?.getSearchText() ?: ""
                            )
                        )
                        // A null avatar and an empty URL both fall back to the bundled default
                        // icon.
                        if (!data.avatar?.url.isNullOrEmpty())
                            marketItem.setAvatar(data.avatar?.url!!)
                        else
                            marketItem.setAvatar(R.drawable.coin_default_icon)
                        marketItem.setPrice(PriceFormatter.formatPrice(data.price ?: "0"))
                        // The chain icon is set only when a supported chain has the same chainId
                        // and a non-empty icon URL; otherwise setSmallAvatar is not called.
                        val chainIcon = AppConfigManager.getInstance().getSupportChains().find {
                            it.chainId == data.chainId
                        }?.icon?.url
                        if (!chainIcon.isNullOrEmpty())
                            marketItem.setSmallAvatar(chainIcon)
                        // Volume and price change are maps keyed by window, and only the "h24"
                        // entry is shown. A missing entry is formatted as "0".
                        val volume = PriceFormatter.formatCompact(data.volume["h24"]?:"0")
                        val liquidity = data.liquidity?.usd ?: "0"
                        val liquidityFormated = PriceFormatter.formatCompact(liquidity)
                        val liquidityStr =
                            LocaleController.getString(R.string.liquidity) +
                                " $liquidityFormated | " + LocaleController.getString(R.string.volume_24h) +
                                " $volume"
                        val address = PriceFormatter.ellipsizeMiddle(data.address)
                        // The address is coloured only when the search text equals the full
                        // address. The span then covers the whole ellipsized string, because the
                        // shortened text cannot match a partial query.
                        if (data.address == searchContext?.getSearchText()){
                            val highlightedAddress = SpannableString(address)
                            highlightedAddress.setSpan(
                                ForegroundColorSpan(Theme.getColor(Theme.il11ll1)),
                                0,
                                address.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            marketItem.setAddress(highlightedAddress)
                        }else{
                            marketItem.setAddress(address)
                        }
                        marketItem.setLiquidity(liquidityStr)
                        val priceChange =
                            PriceFormatter.formatPercentChange(data.priceChange["h24"]?:"0")
                        marketItem.setPriceChange(priceChange)
                        marketItem.setFavorite(data.hasSubscribed)
                        marketItem.layoutParams =
                            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // The listener is replaced on every bind, so it always toggles the item
                        // currently shown in this row.
                        marketItem.onFavoriteClickListener = (object :
                            MarketItemView.OnFavoriteClickListener {
                            override fun onClick() {
                                toggleFavorite(data)
                            }
                        })
                        marketItem.setOnClickListener {
                            searchContext?.openFragment(TradeDetailFragment(data))
                        }
                    }
                }
            }

        })
    }

    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        return layoutManager
    }

    override fun setSearchContext(searchContext: SearchContext) {
        this.searchContext = searchContext
    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleFavorite(data: TokenCoinInfo) {
        // The current flag picks the request: a subscribed coin is unsubscribed and any other coin
        // is subscribed.
        if (data.hasSubscribed) {
            scope.launch {
                // A failed request is caught, so it leaves the item unchanged as a null result does.
                val result = runCatching {
                    repository.unsubscribe(walletAddress = data.address, chainId = data.chainId)
                }.getOrNull()

                // A null result, a thrown exception or success == false leaves the flag and the UI
                // unchanged.
                if (result != null && result.success) {
                    // Switching to Main keeps the flag change, the broadcast and the adapter
                    // refresh on the UI thread.
                    withContext(Dispatchers.Main) {
                        data.hasSubscribed = !data.hasSubscribed
                        // The payload is (address, new state), which is the order
                        // didReceivedNotification reads back as args[0] and args[1].
                        NotificationCenter.getGlobalInstance().postNotificationName(
                            NotificationCenter.followCoin,
                            data.address,
                            data.hasSubscribed
                        )
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        } else {
            scope.launch {
                val result = runCatching {
                    repository.subscribe(walletAddress = data.address, chainId = data.chainId)
                }.getOrNull()
                if (result != null && result.success) {
                    withContext(Dispatchers.Main) {
                        data.hasSubscribed = !data.hasSubscribed
                        NotificationCenter.getGlobalInstance().postNotificationName(
                            NotificationCenter.followCoin,
                            data.address,
                            data.hasSubscribed
                        )
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun getAdapter(): MultiTypeAdapter {
        return adapter
    }

    /**
     * This removes the observer only; coroutines already launched on scope keep running.
     */
    override fun destroy() {
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.followCoin)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.followCoin) {
            (adapter.items as List<TokenCoinInfo>).forEachIndexed { index, item ->
                item.apply {
                    // Rows are matched by address alone, so every row sharing that address takes
                    // the new state. For example, a broadcast of ("0xabc", true) marks each
                    // "0xabc" row subscribed and refreshes just those positions.
                    if (this.address == args[0]) {
                        hasSubscribed = args[1] as Boolean
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

}
