/*
 * Groups one trend's CA info, call entity, calling user, call count and maximum increase text, as
 * read by Gson.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key localLevel lands in the property level; absent numbers stay at 0.
 */
@Keep
data class TrendInfo(
    @SerializedName("caInfo")
    var caInfo: TradeCallCAInfo? = null,
    @SerializedName("callEntity")
    var callEntity: TradeCallEntityInfo? = null,
    @SerializedName("callUser")
    var callUser: TradeCallUserInfo? = null,
    @SerializedName("callCount")
    var callCount: Long = 0L,
    @SerializedName("calloutMaxIncr")
    var calloutMaxIncr: String? = null,
    @SerializedName("localLevel")
    var level: Int = 0
)
