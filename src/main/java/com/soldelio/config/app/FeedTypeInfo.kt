/*
 * Gson-mapped config entry pairing a display string with a numeric feed type.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeedTypeInfo(
    @SerializedName("display")
    var display: String? = null,

    @SerializedName("feedType")
    var feedType: Int? = null
)
