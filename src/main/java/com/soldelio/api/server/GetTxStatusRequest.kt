/*
 * Request body with an immutable, nullable list of query id strings.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetTxStatusRequest(
    @SerializedName("queryIds") val queryIds: List<String>? = null,
)
