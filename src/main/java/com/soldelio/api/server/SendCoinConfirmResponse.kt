/*
 * Maps a JSON reply's "data" string and its "result" TxResult; each stays null when its key is
 * absent.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.TxResult
import com.google.gson.annotations.SerializedName

@Keep
data class SendCoinConfirmResponse(
    @SerializedName("data")
    val data: String? = null,
    @SerializedName("result")
    val result: TxResult? = null
)
