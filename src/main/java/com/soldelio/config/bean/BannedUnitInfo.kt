/*
 * Gson-mapped description of one banned unit: its ids, name, unit type and ban type, all nullable
 * so absent JSON keys stay null.
 */
package com.soldelio.config.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BannedUnitInfo(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("unitToken")
    var unitToken: Long? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("unitType")
    var unitType: Int? = null,

    @SerializedName("banType")
    var banType: Int? = null,

    )
