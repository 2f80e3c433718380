/*
 * Gson reply holding a wallet list and a user wallet record; each stays null when its key is
 * missing.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.UserWalletInfo
import com.soldelio.api.bean.WalletInfo
import com.google.gson.annotations.SerializedName

@Keep
data class GetUserWalletResponse(
    @SerializedName("wallets")
    val wallets: List<WalletInfo>? = null,
    @SerializedName("userWallet")
    val userWallet: UserWalletInfo? = null
)
