/*
 * Holds one chunk of a chat response; @Keep keeps field names intact for reflective JSON mapping.
 */
package com.soldelio.translate.ai

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.LinkedList

@Keep
data class ChatGptMessageEventData(
    val id: String = "",
    @SerializedName("object")
    val jObject: String = "",
    val created: Long = 0,
    val model: String = "",
    val system_fingerprint: String? = null,
    val choices: List<Choice> = LinkedList()
)
