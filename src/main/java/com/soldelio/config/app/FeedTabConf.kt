package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 *  配置 feedTab
 */

@Keep
data class FeedTabConf(
    @SerializedName("feedTypes")
    var feedTypes : List<FeedTypeInfo>? = null
)
