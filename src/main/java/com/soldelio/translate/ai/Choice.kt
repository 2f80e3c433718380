/*
 * Pairs a choice index with its delta and a nullable finish_reason.
 */
package com.soldelio.translate.ai

import androidx.annotation.Keep

@Keep
data class Choice(
    val index: Int = 0,
    val delta: Delta = Delta(),
    val finish_reason: String? = null
)
