/*
 * Gson-mapped market tab list plus the default tab type, which defaults to 0.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MarketTabConf(
    @SerializedName("tabs")
    var tabs: List<MarketTabInfo>? = null,

    @SerializedName("defaultTabType")
    var defaultTabType: Long = 0
)
