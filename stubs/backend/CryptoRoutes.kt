// Part of the backend replacement (see LocalBackend): a token's info by its contract address, for
// the floating CA panel in a chat and its calls sheet. Tokens, communities and their calls come
// from seed_crypto.json; the K-line is counted back from now in steps, the price is its last close,
// the 24h change compares it with the close a day before, the market value is price times supply,
// and whether the device follows the token is what its /market/subscribe calls wrote.
package backend

import com.google.gson.JsonObject
import com.soldelio.api.bean.TradeCallEntityInfo
import com.soldelio.api.server.AddressInfo
import com.soldelio.api.server.CryptoAddressInfoRequest
import com.soldelio.api.server.CryptoAddressInfoResponse
import com.soldelio.api.server.KLineItem
import com.soldelio.api.server.PriceChange
import com.soldelio.api.server.TokenInfo
import java.math.BigDecimal
import kotlin.math.max
import kotlin.math.min

internal object CryptoRoutes : Routes {
    private val seed = LocalBackend.seed("seed_crypto.json")
    private val step = seed.get("kLineStep").asLong
    private val tokens = seed.getAsJsonArray("tokens").map { it.asJsonObject }
    private val communities = LocalBackend.gson.fromJson(seed.get("communities"), Array<TradeCallEntityInfo>::class.java)
        .associateBy { it.entityId }

    private class Call(val address: String, val entityId: Long, val secondsAgo: Long, val msgId: Long)

    private val calls = LocalBackend.gson.fromJson(seed.get("calls"), Array<Call>::class.java).toList()

    private fun token(address: String) =
        tokens.firstOrNull { it.getAsJsonObject("tokenInfo").get("tokenAddress").asString.equals(address, ignoreCase = true) }

    private fun kLine(token: JsonObject, now: Long): List<KLineItem> {
        val closes = token.getAsJsonArray("kLineCloses").map { it.asDouble }
        val last = now / step * step
        return closes.mapIndexed { i, close ->
            val open = closes.getOrElse(i - 1) { close }
            KLineItem(open, close, max(open, close), min(open, close), 0.0, last - (closes.size - 1 - i) * step)
        }
    }

    private fun addressInfo(token: JsonObject, now: Long, device: LocalBackend.Device): AddressInfo {
        val info = LocalBackend.gson.fromJson(token.get("tokenInfo"), TokenInfo::class.java)
        info.hasSubscribed = "${info.chainId}:${info.tokenAddress}" in device.part("follows") { TrendRoutes.Follows() }.keys
        val kLine = kLine(token, now)
        val price = kLine.last().close
        val dayAgo = kLine.lastOrNull { it.time <= kLine.last().time - 86400 } ?: kLine.first()
        return AddressInfo(
            info, kLine, BigDecimal(price).round(java.math.MathContext(6)).stripTrailingZeros().toPlainString(),
            PriceChange(price / dayAgo.close - 1),
            BigDecimal(price).multiply(BigDecimal(info.supply ?: "0")).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString(),
        )
    }

    override fun answer(path: String, body: String, device: LocalBackend.Device): Any? = when (path) {
        // The calls are the token's communities, the latest call first; an unknown address has
        // neither info nor calls.
        "/crypto/addr_info" -> {
            val request = LocalBackend.read(body, CryptoAddressInfoRequest::class.java)
            val address = request.tokenAddress?.takeIf { it.isNotEmpty() } ?: throw LocalBackend.Rejected("No token address")
            val now = System.currentTimeMillis() / 1000
            val token = token(address)
            val entities = calls.filter { it.address.equals(address, ignoreCase = true) }.sortedBy { it.secondsAgo }
                .map { communities.getValue(it.entityId).copy(callTs = (now - it.secondsAgo) / step * step, firstCallMsgId = it.msgId) }
            CryptoAddressInfoResponse(
                if (token == null || request.onlyTradeCall) null else addressInfo(token, now, device),
                entities.size.toLong(), entities,
            )
        }
        else -> null
    }
}
