/*
 * Gson-mapped bean for one order entry; every property has a default, so Kotlin generates a no-arg
 * constructor and absent JSON keys leave null or false.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LOrder(
    @SerializedName("orderId") val lOrderId: String? = null,
    @SerializedName("lCount") val lCount: String? = null,
    @SerializedName("lUnit") val lUnit: String? = null,
    @SerializedName("lChainId") val lChainId: Long? = null,
    @SerializedName("lTarget") val lTarget: String? = null,
    @SerializedName("lOrder") var lOrders: TxResult? = null,
    @SerializedName("lShowForS") var lShowForS: Boolean = false,
)
