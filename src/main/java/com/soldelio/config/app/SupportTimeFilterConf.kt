/*
 * Gson-mapped time filter setting: an optional list of MarketSupportTimeFilter entries plus a
 * defaultKey string, both left null when absent.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SupportTimeFilterConf(
    @SerializedName("filter") var filter:List<MarketSupportTimeFilter>? = null,
    @SerializedName("defaultKey") var defaultKey: String? = null
)
