package com.soldelio.api.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

/**
 * userId is nullable even though it is required, so callers must null-check it.
 */
@Keep
data class FeedAuthor(
    // userId	long	用户id [必传,在但需要判断是否为null]
    @SerializedName("userId")
    var userId: Long? = null,

    // linkname	string	用户昵称
    @SerializedName("linkname")
    var linkname: String? = null,

    // avatar	ImageSt	头像
    @SerializedName("avatar")
    var avatar: ImageSt? = null,

    @SerializedName("name")
    var name: String? = null,
) {

}
