/*
 * Gson body pairing a wallet id with a data string under the keys "walletId" and "data".
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SendCoinRequest(
    @SerializedName("walletId")
    val walletId: String? = null,
    @SerializedName("data")
    val data: String? = null
)
