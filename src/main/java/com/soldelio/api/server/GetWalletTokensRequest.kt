/*
 * Request body sending a list of wallet token records under the walletTokens key.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.WalletTokenInfo
import com.google.gson.annotations.SerializedName

@Keep
data class GetWalletTokensRequest(
    @SerializedName("walletTokens")
    val walletTokens: List<WalletTokenInfo>? = null
)
