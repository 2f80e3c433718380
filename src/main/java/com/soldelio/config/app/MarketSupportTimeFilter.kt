/*
 * Gson-mapped time filter option with an optional display string and a key.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MarketSupportTimeFilter(
    @SerializedName("display")
    var display: String? = null,
    @SerializedName("key")
    var key: String = ""
)
