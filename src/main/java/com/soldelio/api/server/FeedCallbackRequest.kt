/*
 * Gson request body pairing a peer id with a message id; both start null.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeedCallbackRequest(
    @SerializedName("peerId")
    var peerId: Long? = null, //消息所在会话
    @SerializedName("msgId")
    var msgId: Long? = null, //消息的ID
)
