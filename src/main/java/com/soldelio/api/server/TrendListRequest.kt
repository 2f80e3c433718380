/*
 * Request body carrying a nullable secondsAgo window for listing trends.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TrendListRequest(
    @SerializedName("secondsAgo")
    val secondsAgo: Long?
)
