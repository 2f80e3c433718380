/*
 * Holds a user's numeric id, link name, display name and avatar image, which Gson fills from JSON
 * keys of the same names.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

@Keep
data class TradeCallUserInfo(
    @SerializedName("userId")
    var userId: Long = 0,
    @SerializedName("linkname")
    var linkname: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("avatar")
    var avatar: ImageSt? = null
)
