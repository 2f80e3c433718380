/*
 * Gson-mapped record for a detail header. Each field is read from the JSON key named in its
 * annotation and stays null when that key is absent, so every consumer must handle null.
 */
package com.soldelio.category.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.soldelio.home.toolkits.bean.ContainerInfo
import com.google.gson.annotations.SerializedName

@Keep
class DetailInfo {
    @SerializedName("itemId")
    var itemId: Long? = null

    @SerializedName("itemType")
    var itemType: Int? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("linkname")
    var linkname: String? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("avatar")
    var avatar: ImageSt? = null

    @SerializedName("dataList")
    var dataList: List<ContainerInfo>? = null

}
