/*
 * Paged feed request: cursor and feedType start null, and limit defaults to 15.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeedRequest(
    @SerializedName("cursor")
    var cursor: String? = null,
    @SerializedName("limit")
    var limit: Int = 15,
    @SerializedName("feedType")
    var feedType: Int? = null,
)
