package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * msgId and peerId can each be null independently; check both before use.
 */
@Keep
data class FeedPeer(
    @SerializedName("linkname")
    var linkname: String? = null,

    // msgId	long	消息id [可能为null]
    @SerializedName("msgId")
    var msgId: Long? = null,

    // peerId	long	频道id [可能为null]
    @SerializedName("peerId")
    var peerId: Long? = null,
) {

}
