/*
 * Maps a reply's "data" and "queryId" strings; the same "queryId" key appears in
 * SendCoinConfirmRequest.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SendCoinResponse(
    @SerializedName("data")
    val data: String? = null,
    @SerializedName("queryId")
    val queryId: String? = null
)
