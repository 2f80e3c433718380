/*
 * TradeListFragment calls it for the add-coin row and for taps on a coin row.
 */
package app.market

import com.soldelio.home.trade.bean.TokenCoinInfo

/**
 * What the market pages ask of the market screen, found on ServerBus under parent_pager_name.
 */
interface TradeEventListener {
    fun onSearchRequested()

    fun onTokenSelected(data: TokenCoinInfo)
}
