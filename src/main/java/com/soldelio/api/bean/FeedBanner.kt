package com.soldelio.api.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a banner missing its image or target still parses.
 */
@Keep
data class FeedBanner(
    // id	int	id
    @SerializedName("id")
    var id: Int? = null,

    // image	ImageSt	封面图
    @SerializedName("image")
    var image: ImageSt? = null,

    // target	string	点击映射目标
    @SerializedName("target")
    var target: String? = null,
)
