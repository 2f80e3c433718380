/*
 * Feed page response; the JSON key next is read into the cursor property, alongside nullable
 * items.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeedResponse(
    @SerializedName("next")
    var cursor: String? = null,
    @SerializedName("items")
    var items: List<ConsultFeedItem>? = null,
)
