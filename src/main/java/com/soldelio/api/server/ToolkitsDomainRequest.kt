/*
 * Gson request body that selects one domain by ID and carries an optional fromId.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ToolkitsDomainRequest(
    @SerializedName("domainId")
    var domainId: Long = 0,
    @SerializedName("fromId")
    var fromId: Long? = null,
    @SerializedName("limit")
    var limit: Int = 32,
)
