/*
 * Gson-mapped chain support setting: a list of numeric chain ids and a defaultChain id, which fall
 * back to an empty list and zero.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SupportChainConf(
    @SerializedName("chains") var chains: List<Long> = emptyList(),
    @SerializedName("defaultChain") var defaultChain: Long = 0,
)
