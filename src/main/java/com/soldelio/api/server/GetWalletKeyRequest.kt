/*
 * Request body that names a chain and a wallet by id and carries a string payload.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetWalletKeyRequest(
    @SerializedName("chainId")
    val chainId: Long? = null,
    @SerializedName("walletId")
    val walletId: String? = null,
    @SerializedName("data")
    val data: String? = null
)
