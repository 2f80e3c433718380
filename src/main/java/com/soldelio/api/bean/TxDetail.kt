/*
 * Holds an order's status code, hash and reason; TxResult compares orderStatus with 2, 3 and 5.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TxDetail(
    @SerializedName("orderStatus")
    val orderStatus: Long = 0,
    @SerializedName("txHash")
    val txHash: String? = null,
    @SerializedName("reason")
    val reason: String? = null
)
