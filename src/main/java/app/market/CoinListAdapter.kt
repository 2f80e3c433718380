/*
 * Shows token rows in a RecyclerView, optionally followed by one trailing add row. setCoins copies
 * the given list into the adapter's own list and refreshes every row, and the item count and view
 * type follow from that list's size. Binding reads volume and price change for the time filter the
 * view model currently holds. Clicks on either row type go to an optional listener.
 */
package app.market

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.startupconfig.AppConfigManager
import app.viewscope.PriceFormatter
import com.soldelio.home.trade.bean.TokenCoinInfo
import app.chart.AddCoinView as AddCoinItemView
import app.chart.CoinItemView
import org.telegram.messenger.R

class CoinListAdapter(
    private val tradeSubPresenter: CoinListViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setCoins clears and refills this copy, so later changes to the caller's list don't reach the
     * rows.
     */
    private var coins = ArrayList<TokenCoinInfo>()
    private var itemClickListener: CoinClickListener? = null
    /**
     * Only stored here; the count changes when the RecyclerView next asks, such as after setCoins
     * notifies.
     */
    private var showAddButton = false

    fun setCoins(datas: List<TokenCoinInfo>) {
        coins.clear()
        coins.addAll(datas)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: CoinClickListener?) {
        this.itemClickListener = listener
    }

    fun setShowAddButton(show: Boolean) {
        this.showAddButton = show
    }

    override fun getItemCount(): Int {
        // For example, 3 coins with the button shown gives 4 positions, the last being the add
        // row.
        return if (showAddButton) coins.size + 1 else coins.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or past coins.size are the add row, which exists only in the extra slot
        // that showAddButton adds.
        return if (position < coins.size) TYPE_COIN else TYPE_ADD
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CoinViewHolder) {
            val coin = coins[position]

            (holder.itemView as CoinItemView).apply {
                setTitle(coin.ticker)
                if (coin.avatar?.url.isNullOrEmpty()) {
                    setAvatar(R.drawable.coin_default_icon)
                } else {
                    setAvatar(coin.avatar?.url!!)
                }
                setRightTitle(PriceFormatter.formatPrice(coin.price ?: "0"))
                val chainData =
                    AppConfigManager.getInstance().getSupportChains().firstOrNull { it.chainId == coin.chainId }
                if (!chainData?.icon?.url.isNullOrEmpty()) {
                    setSmallAvatar(chainData!!.icon!!.url!!)
                }

                // The key picks entries in the volume and priceChange maps; a missing entry is
                // formatted as "0".
                val key = tradeSubPresenter.timeFilter.value.key
                // 设置 volume
                val volume = PriceFormatter.formatCompact(coin.volume[key] ?: "0")
                val mcap = PriceFormatter.formatCompact(coin.marketCap ?: "0")
                // The first $ in each pair is a literal dollar sign before the template value,
                // giving "$" + volume + "·$" + market cap.
                setDesc("$$volume·$$mcap")

                // 设置涨跌幅
                val priceChange = PriceFormatter.formatPercentChange(coin.priceChange[key] ?: "0")
                setRightDesc(priceChange)

                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setOnClickListener {
                    itemClickListener?.onItemClick(position, coin)
                }
            }
        } else if (holder is AddCoinViewHolder) {
            (holder.itemView as AddCoinItemView).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setOnClickListener {
                    // A null coin tells the listener that the add row was tapped.
                    itemClickListener?.onItemClick(position, null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_COIN) {
            val view = CoinItemView(parent.context)
            CoinViewHolder(view)
        } else {
            val view = AddCoinItemView(parent.context)
            AddCoinViewHolder(view)
        }
    }

    class CoinViewHolder(view: CoinItemView) : RecyclerView.ViewHolder(view)
    class AddCoinViewHolder(view: AddCoinItemView) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_COIN = 0
        private const val TYPE_ADD = 1
    }

}
