/*
 * Request body carrying a required, non-null banType integer with no default.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetBanListRequest(
    @SerializedName("banType")
    var banType: Int
)
