/*
 * Carries a remainCount and a limitCount, both zero unless set.
 */
package com.soldelio.translate.ai

import androidx.annotation.Keep

@Keep
data class ChatGptInfoEvent(
    val remainCount: Int = 0,
    val limitCount: Int = 0
)
