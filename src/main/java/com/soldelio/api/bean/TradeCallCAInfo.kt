/*
 * Gson-mapped bean for a token entry: ticker, avatar, address, chain id, market figures and
 * liquidity; every property has a default, so sparse JSON still parses.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.soldelio.home.trade.bean.LiquidityInfo
import com.google.gson.annotations.SerializedName

/**
 * Price, marketCap, volumeH24 and priceChangeH24 are kept as strings, not numbers, so callers
 * parse them; liquidityInfo reads key "liquidity", and both flags default to false.
 */
@Keep
data class TradeCallCAInfo(
    @SerializedName("ticker")
    var ticker: String? = null,
    @SerializedName("avatar")
    var avatar: ImageSt? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("chainId")
    var chainId: Long? = null,
    @SerializedName("marketCap")
    var marketCap: String? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("volumeH24")
    var volumeH24: String? = null,
    @SerializedName("priceChangeH24")
    var priceChangeH24: String? = null,
    @SerializedName("liquidity")
    var liquidityInfo: LiquidityInfo? = null,
    @SerializedName("hasSubscribed")
    var hasSubscribed: Boolean = false,
    @SerializedName("localFake")
    var localFake: Boolean = false,
)
