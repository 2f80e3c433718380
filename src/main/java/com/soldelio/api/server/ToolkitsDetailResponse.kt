/*
 * Gson response wrapping a single DetailInfo, which stays null unless the JSON supplies it.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.category.bean.DetailInfo
import com.google.gson.annotations.SerializedName

@Keep
data class ToolkitsDetailResponse(
    @SerializedName("detailInfo")
    var detailInfo: DetailInfo? = null,
)
