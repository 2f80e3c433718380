/*
 * Gson-mapped pair of loop settings, one for tab items and one for price-only tab items.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoopControlConf(
    @SerializedName("tabItemsLoop")
    var tabItemsLoop: LoopControlInfo? = null,

    @SerializedName("tabItemsOnlyPriceLoop")
    var tabItemsOnlyPriceLoop: LoopControlInfo? = null
)
