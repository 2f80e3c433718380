/*
 * Request body carrying an optional wallet ID under the JSON key walletId.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BackupRequest(
    @SerializedName("walletId")
    val walletId: String? = null
)
