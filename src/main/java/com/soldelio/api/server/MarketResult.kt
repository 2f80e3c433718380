package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.home.trade.bean.TokenCoinInfo
import com.google.gson.annotations.SerializedName
import iii1lii1.lii11li_2

/**
 * Gson can still write null here when the JSON holds "items": null.
 */
@Keep
data class MarketResult(
    @SerializedName("items")
    val items: List<TokenCoinInfo> = lii11li_2.ii11l1ii()
)
