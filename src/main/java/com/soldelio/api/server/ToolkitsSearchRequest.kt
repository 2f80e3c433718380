/*
 * Gson request body with a query string, an optional offset and a limit that defaults to 20.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ToolkitsSearchRequest(
    @SerializedName("query")
    var query: String? = null,
    @SerializedName("offset")
    var offset: Int? = null,
    @SerializedName("limit")
    var limit: Int = 20,
)
