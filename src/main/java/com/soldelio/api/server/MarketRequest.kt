/*
 * Request body for market data; chainId is serialized under the JSON key chain, not chainId.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MarketRequest(
    @SerializedName("tabType")
    val tabType: Long,
    @SerializedName("chain")
    val chainId: Long,
    @SerializedName("onlyPrice")
    val onlyPrice: Boolean
)
