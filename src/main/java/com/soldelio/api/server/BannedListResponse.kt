/*
 * Response body holding the BannedInfo entries read from the JSON array bannedList.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.config.bean.BannedInfo
import com.google.gson.annotations.SerializedName

@Keep
data class BannedListResponse(
    @SerializedName("bannedList")
    var bannedList: List<BannedInfo>
)
