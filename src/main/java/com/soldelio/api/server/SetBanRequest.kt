/*
 * Pairs a numeric ban type with a BannedUnitInfo that is written under the JSON key "unit";
 * neither field has a default, so both must be supplied.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.config.bean.BannedUnitInfo
import com.google.gson.annotations.SerializedName

@Keep
data class SetBanRequest(
    @SerializedName("banType")
    var banType: Int,
    @SerializedName("unit")
    var bannedUnitInfo: BannedUnitInfo
)
