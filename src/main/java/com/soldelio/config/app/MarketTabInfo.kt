/*
 * Gson-mapped market tab entry pairing a numeric tabType with an optional title string.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MarketTabInfo(
    @SerializedName("tabType") var tabType: Long = 0,
    @SerializedName("title") var title: String? = null,
)
