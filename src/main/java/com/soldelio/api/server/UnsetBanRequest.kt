/*
 * Request body for unsetting a ban, with a required banType and unitId.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UnsetBanRequest(
    @SerializedName("banType")
    var banType: Int,
    @SerializedName("unitId")
    var unitId: Long
)
