/*
 * Error payload with a code, message, toast text and untyped extra data.
 */
package com.soldelio.translate.ai

import androidx.annotation.Keep

import java.util.HashMap

@Keep
data class ErrorEvent(
    val err_code: Int = 0,
    val err_msg: String = "",
    val toast: String = "",
    val data: Map<String, Any> = HashMap()
)
