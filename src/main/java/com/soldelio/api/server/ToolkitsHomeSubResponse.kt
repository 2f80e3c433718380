/*
 * Gson response holding a PreviewInfo list, a nextId and a hasMore flag that defaults to true.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.google.gson.annotations.SerializedName

@Keep
data class ToolkitsHomeSubResponse(
    @SerializedName("previews")
    var previews: List<@JvmSuppressWildcards PreviewInfo>? = null,
    @SerializedName("nextId")
    var nextId: Long? = null,
    @SerializedName("hasMore")
    var hasMore: Boolean = true,
)
