/*
 * Role and content fragment of one choice, empty unless provided.
 */
package com.soldelio.translate.ai

import androidx.annotation.Keep

@Keep
data class Delta(
    val role: String = "",
    val content: String = ""
)
