/*
 * Gson-mapped loop setting: an enable flag and an interval value, both nullable.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoopControlInfo(
    @SerializedName("enable")
    var enable: Boolean? = null,

    @SerializedName("intervalTs")
    var intervalTs: Int? = null
)
