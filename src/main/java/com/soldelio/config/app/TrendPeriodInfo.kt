/*
 * One selectable trend period, holding a display label, a secondsAgo value and a flag marking it
 * as the default, mapped from the JSON keys of the same names.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TrendPeriodInfo(
    @SerializedName("display") var display: String? = null,
    @SerializedName("secondsAgo") var secondsAgo: Long? = null,
    @SerializedName("default") var default: Boolean = false,
)
