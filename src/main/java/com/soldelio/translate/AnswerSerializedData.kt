/*
 * Holds one poll answer for Gson: its text with entities and its option as a string.
 */
package com.soldelio.translate

import com.google.gson.annotations.SerializedName
import org.telegram.tgnet.TLRPC

data class AnswerSerializedData(
    @SerializedName("text") val text: TLRPC.TL_textWithEntities? = null,
    @SerializedName("option") val option: String? = null
)
