package com.soldelio.api.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

/**
 * The feed fields declared in the class body are left out of equals, hashCode, copy and toString,
 * though Gson still fills them.
 */
@Keep
data class FeedContent(
    // title	string	标题
    @SerializedName("title")
    var title: String? = null,

    // cover	ImageSt	封面 [可能null]
    @SerializedName("cover")
    var cover: ImageSt? = null,

    // imgs	ImageSt[]	图片内容
    @SerializedName("imgs")
    var imgs: List<ImageSt>? = null,
) {

    // ------------- 推荐流扩展字段 -------------

    // lLang	string	语言
    @SerializedName("lLang")
    var lLang: String? = null
    // lTranslateToLang	string	翻译后语言
    @SerializedName("lTranslateToLang")
    var lTranslateToLang: String? = null
    // lTranslateTitle	string	翻译后标题
    @SerializedName("lTranslateTitle")
    var lTranslateTitle: String? = null
}
