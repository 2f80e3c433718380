package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 翻译请求
 */

@Keep
data class TranslateRequest(
    @SerializedName("idList")
    var idList: List<Long>? = null,
    @SerializedName("targetLang")
    var targetLang: String? = null
)
