/*
 * Search result holding TokenCoinInfo entries read from items, with an empty list as the default.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.home.trade.bean.TokenCoinInfo
import com.google.gson.annotations.SerializedName

@Keep
data class CoinQueryResult(
    @SerializedName("items")
    val items: List<TokenCoinInfo> = emptyList()
)
