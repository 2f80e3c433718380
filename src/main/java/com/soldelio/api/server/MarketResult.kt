/*
 * Reply listing token coin entries; a missing items key leaves the default empty list.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.home.trade.bean.TokenCoinInfo
import com.google.gson.annotations.SerializedName

@Keep
data class MarketResult(
    @SerializedName("items")
    val items: List<TokenCoinInfo> = emptyList()
)
