/*
 * Mutable record of open, close, high, low, volume and a Long time, each zero until set or parsed.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class KLineItem(
    @SerializedName("open")
    var open: Double = 0.0,
    @SerializedName("close")
    var close: Double = 0.0,
    @SerializedName("high")
    var high: Double = 0.0,
    @SerializedName("low")
    var low: Double = 0.0,
    @SerializedName("volume")
    var volume: Double = 0.0,
    @SerializedName("time")
    var time: Long = 0L,
    @SerializedName("lIcons")
    var lIcons: List<Pair<String, String>>? = null,
)
