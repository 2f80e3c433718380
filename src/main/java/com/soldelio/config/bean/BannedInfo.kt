/*
 * Gson-mapped record of one ban category: a ban type code and the units it covers.
 */
package com.soldelio.config.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BannedInfo(
    @SerializedName("banType")
    var banType: Int? = null,
    @SerializedName("bannedUnitList")
    var bannedUnitList: List<BannedUnitInfo>? = null,
)
