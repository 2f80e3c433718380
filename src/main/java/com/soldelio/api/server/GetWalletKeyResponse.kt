/*
 * Reply carrying a string payload alongside a wallet record; both fields are nullable.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.WalletInfo
import com.google.gson.annotations.SerializedName

@Keep
data class GetWalletKeyResponse(
    @SerializedName("data")
    val data: String? = null,
    @SerializedName("wallet")
    val wallet: WalletInfo? = null
)
