/*
 * Wraps an optional RemarkInfo under the key "remarkInfo"; it is null when the request is built
 * without arguments.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.config.bean.RemarkInfo
import com.google.gson.annotations.SerializedName

@Keep
data class SetUnitInfoRequest(
    @SerializedName("remarkInfo")
    var remarkInfo: RemarkInfo? = null
)
