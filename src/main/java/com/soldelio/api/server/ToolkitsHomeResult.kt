/*
 * Gson result pairing a domain data version with lists of DomainInfo and RecTabInfo and a language
 * string.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.home.toolkits.bean.DomainInfo
import com.soldelio.home.toolkits.bean.RecTabInfo
import com.google.gson.annotations.SerializedName

@Keep
data class ToolkitsHomeResult(
    @SerializedName("dataVerDomain")
    var dataVerDomain: Long = 0,
    @SerializedName("domains")
    var domains: List<DomainInfo>? = null,
    @SerializedName("recTabs")
    var recTabs: List<RecTabInfo>? = null,
    @SerializedName("language")
    var language: String?,
)
