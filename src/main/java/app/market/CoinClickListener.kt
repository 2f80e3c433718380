/*
 * Implementations must handle a null coin as well as a real one.
 */
package app.market

import com.soldelio.home.trade.bean.TokenCoinInfo

/**
 * A tap on a market list row: the coin, or null for the "add coin" row.
 */
interface CoinClickListener {
    fun onItemClick(position: Int, coin: TokenCoinInfo?)
}
