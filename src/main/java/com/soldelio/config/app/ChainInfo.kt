/*
 * Wraps the supported chain list, which defaults to an empty list.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChainInfo(
    @SerializedName("supportChains")
    val supportChains:List<ChainData> = ArrayList()
)
