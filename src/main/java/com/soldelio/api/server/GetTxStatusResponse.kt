/*
 * Response holding a read-only, nullable list of TxResult entries under the results key.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.TxResult
import com.google.gson.annotations.SerializedName

@Keep
data class GetTxStatusResponse(
    @SerializedName("results") val results: List<TxResult>? = null,
)
