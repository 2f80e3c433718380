/*
 * Gson request body naming a token address; onlyTradeCall defaults to false and tokenAddress to
 * null.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CryptoAddressInfoRequest(
    @SerializedName("tokenAddress")
    var tokenAddress: String? = null,
    @SerializedName("onlyTradeCall")
    var onlyTradeCall: Boolean = false,
)
