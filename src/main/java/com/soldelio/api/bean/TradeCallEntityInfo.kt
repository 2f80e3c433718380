/*
 * Gson-mapped bean for an entity with names, avatar, call timestamp and member count; properties
 * are vars so a decoded instance can be updated in place.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

/**
 * entityId and memberCount default to 0, not null, so a missing key looks like an explicit zero.
 */
@Keep
data class TradeCallEntityInfo(
    @SerializedName("entityId") var entityId: Long = 0,
    @SerializedName("linkname") var linkname: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("avatar") var avatar: ImageSt? = null,
    @SerializedName("callTs") var callTs: Long? = null,
    @SerializedName("memberCount") var memberCount: Int = 0,
    @SerializedName("firstCallMsgId") var firstCallMsgId: Long? = null,
)
