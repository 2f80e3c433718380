/*
 * Gson-mapped preview of one item whose lists hold ContainerInfo nodes; CommodityTitleView reads
 * its title, the first markList entry's title and the image URLs in chainList.
 */
package com.soldelio.home.toolkits.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

@Keep
class PreviewInfo {
    @SerializedName("avatar")
    var avatar: ImageSt? = null

    @SerializedName("chainList")
    var chainList: List<ContainerInfo>? = null

    @SerializedName("descList")
    var descList: List<ContainerInfo>? = null

    @SerializedName("itemId")
    var itemId: Long? = null

    @SerializedName("itemType")
    var itemType: Int? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("linkname")
    var linkname: String? = null

    /**
     * CommodityTitleView reads only the first entry's title from this list.
     */
    @SerializedName("markList")
    var markList: List<ContainerInfo>? = null

    @SerializedName("tagList")
    var tagList: List<ContainerInfo>? = null

    @SerializedName("title")
    var title: String? = null
}
