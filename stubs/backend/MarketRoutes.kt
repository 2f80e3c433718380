// Part of the backend replacement (see LocalBackend): the market lists, the coin search and
// following coins. Coins come from seed_market.json, each naming the market tabs it is listed on;
// the "Favorites" tab (type 2) lists the coins this device follows. Follows are kept per device.
package backend

import com.soldelio.api.server.CoinQueryRequest
import com.soldelio.api.server.CoinQueryResult
import com.soldelio.api.server.MarketRequest
import com.soldelio.api.server.MarketResult
import com.soldelio.home.trade.bean.TokenCoinInfo

internal object MarketRoutes : Routes {
    private const val FAVORITES_TAB = 2L

    private class Coin(val tabs: List<Long> = emptyList())

    private val seed = LocalBackend.seed("seed_market.json").getAsJsonArray("coins").map { it.asJsonObject }

    /** The coins one device follows, kept with the trend part's follows (one store, one handler there). */
    private fun follows(device: LocalBackend.Device) = TrendRoutes.follows(device)

    /** Whether the seed has this coin. */
    internal fun knows(chainId: Long, address: String?): Boolean =
        seed.any { it.get("chainId").asLong == chainId && it.get("address").asString == address }

    /** The seed coins with this device's follow state. */
    private fun coins(device: LocalBackend.Device): List<Pair<TokenCoinInfo, List<Long>>> = seed.map { json ->
        val coin = LocalBackend.gson.fromJson(json, TokenCoinInfo::class.java)
        coin.hasSubscribed = "${coin.chainId}:${coin.address}" in follows(device)
        coin to LocalBackend.gson.fromJson(json, Coin::class.java).tabs
    }

    override fun answer(path: String, body: String, device: LocalBackend.Device): Any? = when (path) {
        // A tab's coins on one chain, in seed order; the client orders them itself.
        "/market/get_items" -> {
            val request = LocalBackend.read(body, MarketRequest::class.java)
            MarketResult(coins(device).filter { (coin, tabs) ->
                coin.chainId == request.chainId &&
                    if (request.tabType == FAVORITES_TAB) coin.hasSubscribed else request.tabType in tabs
            }.map { it.first })
        }
        // Coins whose ticker or address holds the query, case aside.
        "/market/search" -> {
            val query = LocalBackend.read(body, CoinQueryRequest::class.java).query.trim()
            CoinQueryResult(if (query.isEmpty()) emptyList() else coins(device).map { it.first }.filter {
                it.ticker.contains(query, true) || it.address.contains(query, true)
            })
        }
        else -> null
    }
}
