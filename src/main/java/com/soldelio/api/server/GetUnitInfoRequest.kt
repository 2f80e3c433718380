/*
 * Request body pairing a unit id with a unit type, both nullable and null by default.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetUnitInfoRequest(
    @SerializedName("unitId")
    var unitId: Long? = null,
    @SerializedName("unitType")
    var unitType: Int? = null
)
