/*
 * Gson-mapped record of an id, an image and a title, each left null when absent from the JSON.
 */
package com.soldelio.home.toolkits.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

@Keep
class DomainInfo {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("img")
    var img: ImageSt? = null

    @SerializedName("title")
    var title: String? = null
}
