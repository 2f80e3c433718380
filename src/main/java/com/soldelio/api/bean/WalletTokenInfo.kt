/*
 * Describes one token held in a wallet, as Gson maps it from JSON, and tells whether it is a
 * chain's main coin from its address alone.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

/**
 * price, change, held count and cost stay strings, so callers parse them before doing math.
 */
@Keep
data class WalletTokenInfo(
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("ticker")
    var ticker: String? = null,

    // token头像
    @SerializedName("avatar")
    var avatar: ImageSt? = null,

    @SerializedName("chainId")
    var chainId: Long? = null,

    // 主流链代币地址为空
    @SerializedName("address")
    var address: String? = null,

    //token 对应的 u 本位价格，例如代币 2u 则 price 字符串为 2
    @SerializedName("price")
    var price: String? = null,

    //24小时涨幅
    @SerializedName("priceChangeH24")
    var priceChangeH24: String? = null,

    @SerializedName("heldCount")
    var heldCount: String? = null,

    /**
     * token对应钱包的成本
     */
    @SerializedName("heldPrice")
    var heldPrice: String? = null,

    // 是否是 token-2022 代币
    @SerializedName("isToken2022")
    var isToken2022: Boolean? = null
) {
    /**
     * 是否是主流币
     */
    fun inMainChain(): Boolean {
        // Only an empty address counts as a main coin; for a null address the safe call gives
        // null, which is not true, so the method returns false.
        if (address?.isEmpty() == true) {
            return true;
        }
        return false
    }
}
