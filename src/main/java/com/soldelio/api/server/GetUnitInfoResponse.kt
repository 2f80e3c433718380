/*
 * Response wrapping a single nullable RemarkInfo read from the remarkInfo JSON key.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.config.bean.RemarkInfo
import com.google.gson.annotations.SerializedName

@Keep
data class GetUnitInfoResponse(
    @SerializedName("remarkInfo") val remarkInfo: RemarkInfo? = null,
)
