/*
 * Holds one Gson-mapped content node: cType carries one of the companion's kind codes, and key,
 * value and dataList hold further ContainerInfo nodes, so nodes can nest to any depth. Every field
 * is nullable and stays null when its JSON name is absent.
 */
package com.soldelio.home.toolkits.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

@Keep
class ContainerInfo {
    /**
     * Kind codes for cType, so their numbers must match the ones carried in the JSON.
     */
    companion object {
        const val CONTENT = 0
        const val BLOCK = 1
        const val DETAIL = 2
        const val PREVIEW = 3
        const val KEY_VALUE = 4 // key value 类型
        const val ARRAY = 5 // 数组形式
        const val TAG = 6 // 标签

        const val LINK = 7 // 一个link对象
        const val ITEM = 8
        const val MARK = 9
    }

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("img")
    var img: ImageSt? = null

    @SerializedName("itemId")
    var itemId: Long? = null

    @SerializedName("key")
    var key: ContainerInfo? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("cType")
    var cType: Int? = null

    @SerializedName("subCType")
    var subCType: Int? = null

    @SerializedName("value")
    var value: ContainerInfo? = null

    @SerializedName("dataList")
    var dataList: List<ContainerInfo>? = null

}
