/*
 * Reply holding the wallet list; null rather than empty when the key is missing.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.WalletInfo
import com.google.gson.annotations.SerializedName

@Keep
data class GetWalletResponse(
    @SerializedName("wallets")
    val wallets: List<WalletInfo>? = null
)
