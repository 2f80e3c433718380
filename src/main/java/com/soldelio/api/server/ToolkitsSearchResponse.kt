/*
 * Gson-mapped page of toolkit search results: matching domains, preview items, a next cursor value
 * and a hasMore flag.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.home.toolkits.bean.DomainInfo
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.google.gson.annotations.SerializedName

/**
 * hasMore defaults to true; every other field may be null.
 */
@Keep
data class ToolkitsSearchResponse(
    @SerializedName("domainList")
    var domainList: List<DomainInfo>? = null,
    @SerializedName("itemList")
    var itemList: List<PreviewInfo>? = null,
    @SerializedName("next")
    var next: Int? = null,
    @SerializedName("hasMore")
    var hasMore: Boolean = true
)
