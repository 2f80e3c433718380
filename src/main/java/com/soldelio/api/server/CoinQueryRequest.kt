/*
 * Request body sending a required search string under the JSON key query.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoinQueryRequest(
    @SerializedName("query")
    val query: String
)
