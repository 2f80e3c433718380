/*
 * Carries a query id and a data string, serialized by Gson under the keys "queryId" and "data".
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SendCoinConfirmRequest(
    @SerializedName("queryId")
    val queryId: String? = null,
    @SerializedName("data")
    val data: String? = null
)
