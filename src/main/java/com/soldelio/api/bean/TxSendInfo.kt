/*
 * Carries a wallet id, receiving address, order type, token address, amount and client nonce for
 * Gson to serialize; the fields are nullable but have no defaults, so callers pass each one.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TxSendInfo(
    @SerializedName("walletId")
    val walletId: String?,
    @SerializedName("recvAddr")
    val recvAddr: String?,
    @SerializedName("orderType")
    val orderType: Int?,
    @SerializedName("tokenAddress")
    val tokenAddress: String?,
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("cliNonce")
    val cliNonce: String?
)
