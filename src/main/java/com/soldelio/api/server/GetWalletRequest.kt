/*
 * Request body selecting a chain; chainId is sent as 0 when not set.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetWalletRequest(
    @SerializedName("chainId")
    val chainId: Long = 0L
)
