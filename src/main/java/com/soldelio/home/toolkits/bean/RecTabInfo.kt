/*
 * Gson-mapped tab page holding previews plus the paging fields nextId and hasMore. hasMore is true
 * unless the JSON sets it.
 */
package com.soldelio.home.toolkits.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RecTabInfo {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("dataVer")
    var dataVer: Long? = null

    @SerializedName("previews")
    var previews: List<PreviewInfo>? = null

    @SerializedName("nextId")
    var nextId: Long? = null

    @SerializedName("hasMore")
    var hasMore = true

    /**
     * Shallow copy: the new object shares the same previews list instance.
     */
    fun copy() = RecTabInfo().also {
        it.id = id
        it.title = title
        it.dataVer = dataVer
        it.previews = previews
        it.nextId = nextId
        it.hasMore = hasMore
    }

    /**
     * Overwrites the display and paging fields from source but keeps this object's id and dataVer.
     */
    fun transformValue(source: RecTabInfo) {
        this.title = source.title
        this.previews = source.previews
        this.nextId = source.nextId
        this.hasMore = source.hasMore
    }

    companion object {
        const val UNKNOWN = -1
        const val BOT = 1
    }
}
