// Part of the backend replacement (see LocalBackend): the trend ranking, a token's trend detail and
// following tokens. Tokens, communities, callers and their calls come from seed_trend.json; each
// call and each token's K-line are counted back from now (a call sits on the start of its K-line
// step, the candle its caller's avatar hangs on), and the live price moves by up to 1% around the
// seed price as the seconds pass. Follows are kept per device.
package backend

import com.google.gson.JsonObject
import com.soldelio.api.RequestTrendDetailRequest
import com.soldelio.api.RequestTrendDetailResponse
import com.soldelio.api.bean.TradeCallCAInfo
import com.soldelio.api.bean.TradeCallEntityInfo
import com.soldelio.api.bean.TradeCallUserInfo
import com.soldelio.api.bean.TrendInfo
import com.soldelio.api.server.KLineItem
import com.soldelio.api.server.SubscribeRequest
import com.soldelio.api.server.SubscribesResult
import com.soldelio.api.server.TrendListRequest
import com.soldelio.api.server.TrendListResponse
import java.math.BigDecimal
import java.math.MathContext
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

internal object TrendRoutes : Routes {
    private val seed = LocalBackend.seed("seed_trend.json")
    private val step = seed.get("kLineStep").asLong
    private val coins = seed.getAsJsonArray("coins").map { it.asJsonObject }
    private val communities = LocalBackend.gson.fromJson(seed.get("communities"), Array<TradeCallEntityInfo>::class.java)
        .associateBy { it.entityId }
    private val callers = LocalBackend.gson.fromJson(seed.get("callers"), Array<TradeCallUserInfo>::class.java)
        .associateBy { it.userId }

    private class Call(val address: String, val entityId: Long, val userId: Long, val secondsAgo: Long, val msgId: Long)

    private val calls = LocalBackend.gson.fromJson(seed.get("calls"), Array<Call>::class.java).toList()

    /** The tokens one device follows, as "chain:address". */
    class Follows {
        val keys = LinkedHashSet<String>()
    }

    internal fun follows(device: LocalBackend.Device) = device.part("follows") { Follows() }.keys

    private fun coin(address: String?) = coins.firstOrNull { it.get("address").asString == address }

    private fun price(coin: JsonObject, now: Long): BigDecimal = BigDecimal(coin.get("price").asString)
        .multiply(BigDecimal(1 + 0.01 * sin(now / 5.0)), MathContext(6)).stripTrailingZeros()

    private fun caInfo(coin: JsonObject, now: Long, device: LocalBackend.Device): TradeCallCAInfo =
        LocalBackend.gson.fromJson(coin, TradeCallCAInfo::class.java).apply {
            price = price(coin, now).toPlainString()
            hasSubscribed = "$chainId:$address" in follows(device)
        }

    /** One candle per step up to the current one, which closes at the live price. */
    private fun kLine(coin: JsonObject, now: Long): List<KLineItem> {
        val closes = coin.getAsJsonArray("kLineCloses").map { it.asDouble }.toMutableList()
        closes[closes.size - 1] = price(coin, now).toDouble()
        val last = now / step * step
        return closes.mapIndexed { i, close ->
            val open = closes.getOrElse(i - 1) { close }
            KLineItem(open, close, max(open, close), min(open, close), 0.0, last - (closes.size - 1 - i) * step)
        }
    }

    private fun callTs(call: Call, now: Long) = (now - call.secondsAgo) / step * step

    private fun entity(call: Call, now: Long) = communities.getValue(call.entityId)
        .copy(callTs = callTs(call, now), firstCallMsgId = call.msgId)

    /** The highest close since the first call, over the close at that call, less one. */
    private fun maxIncrease(coin: JsonObject, first: Call, now: Long): String {
        val since = kLine(coin, now).filter { it.time >= callTs(first, now) }
        val start = since.firstOrNull()?.close ?: return "0"
        return BigDecimal(since.maxOf { it.close } / start - 1).setScale(4, java.math.RoundingMode.HALF_UP).toPlainString()
    }

    override fun answer(path: String, body: String, device: LocalBackend.Device): Any? = when (path) {
        // Tokens called within the period, most calls first, then the most recently called.
        "/trend/trend_list" -> {
            val secondsAgo = LocalBackend.read(body, TrendListRequest::class.java).secondsAgo
            val now = System.currentTimeMillis() / 1000
            TrendListResponse(calls.filter { secondsAgo == null || it.secondsAgo <= secondsAgo }
                .groupBy { it.address }.values
                .sortedWith(compareByDescending<List<Call>> { it.size }.thenBy { its -> its.minOf { it.secondsAgo } })
                .map { its ->
                    val coin = coin(its[0].address)!!
                    val first = its.maxBy { it.secondsAgo }
                    TrendInfo(caInfo(coin, now, device), entity(first, now), callers[first.userId], its.size.toLong(),
                        maxIncrease(coin, first, now))
                })
        }
        "/trend/trend_detail" -> {
            val request = LocalBackend.read(body, RequestTrendDetailRequest::class.java)
            val coin = coin(request.tokenAddress) ?: throw LocalBackend.Rejected("Token not found")
            val now = System.currentTimeMillis() / 1000
            if (request.onlyCAInfo) {
                RequestTrendDetailResponse(caInfo = caInfo(coin, now, device))
            } else {
                RequestTrendDetailResponse(
                    calls.filter { it.address == request.tokenAddress }.sortedBy { it.secondsAgo }.map { entity(it, now) },
                    caInfo(coin, now, device),
                    kLine(coin, now),
                )
            }
        }
        "/market/subscribe", "/market/unsubscribe" -> {
            val request = LocalBackend.read(body, SubscribeRequest::class.java)
            // A coin of the trend list or of the market lists.
            coin(request.address)?.takeIf { it.get("chainId").asLong == request.chainId }
                ?: request.takeIf { MarketRoutes.knows(it.chainId, it.address) }
                ?: throw LocalBackend.Rejected("Token not found")
            val key = "${request.chainId}:${request.address}"
            if (path == "/market/subscribe") follows(device).add(key) else follows(device).remove(key)
            SubscribesResult(true)
        }
        else -> null
    }
}
