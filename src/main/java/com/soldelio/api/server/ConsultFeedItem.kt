/*
 * One feed entry parsed from JSON, with every field nullable and defaulting to null; itemType
 * holds one of the companion's type codes.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.FeedAuthor
import com.soldelio.api.bean.FeedBanner
import com.soldelio.api.bean.FeedContent
import com.soldelio.api.bean.FeedPeer
import com.google.gson.annotations.SerializedName

@Keep
class ConsultFeedItem(
    @SerializedName("id") var id: Long? = null,
    // 类型：0：普通推文 1：banner栏
    @SerializedName("itemType") var itemType: Int? = null,
    @SerializedName("peer") var peer: FeedPeer? = null,
    @SerializedName("content") var content: FeedContent? = null,
    @SerializedName("author") var author: FeedAuthor? = null,
    @SerializedName("banner") var banner: FeedBanner? = null
){
    /**
     * Named values for itemType, so callers need not compare against bare 0 and 1.
     */
    companion object {
        const val TYPE_FEED = 0
        const val TYPE_BANNER = 1
    }
}
