/*
 * Gson-mapped pair of a chain id and a regex string, both null when missing from JSON.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AddressMatchInfo(
    @SerializedName("chainId")
    var chainId: Long? = null,
    @SerializedName("regex")
    var regex: String? = null
)
