/*
 * Gson response wrapping trend entries; the JSON key "trends" maps to the property data.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.TrendInfo
import com.google.gson.annotations.SerializedName

@Keep
data class TrendListResponse(
    @SerializedName("trends")
    val data: List<TrendInfo>? = null,
)
