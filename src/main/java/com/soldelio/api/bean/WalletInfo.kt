/*
 * Describes one wallet on a chain, with its address, tokens and balance, as Gson maps it from
 * JSON; whether it counts as valid depends only on the backup flag.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * balance defaults to the string "0", and isDefault is transient, so Gson leaves it out.
 */
@Keep
data class WalletInfo(
    @SerializedName("walletId")
    var walletId: String? = null,

    @SerializedName("chainId")
    var chainId: Long = 0,

    @SerializedName("address")
    var address: String? = null,

    @SerializedName("walletTokens")
    var walletTokens: List<WalletTokenInfo>? = null,

    @SerializedName("balance")
    var balance: String = "0",

    //是否备份了
    @SerializedName("isBackup")
    var isBackup: Boolean = false,

    @Transient
    var isDefault: Boolean = false,
) {
    // 钱包已备份即为有效
    fun isValid(): Boolean{
        // A wallet with isBackup false is therefore invalid.
        return !needBackup();
    }
    // 钱包未备份时需要备份
    fun needBackup(): Boolean{
        return !isBackup;
    }
}
