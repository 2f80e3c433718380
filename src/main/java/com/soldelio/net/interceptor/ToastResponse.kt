/*
 * Gson maps a response's toast text, error code and message, and a nested BusinessException under
 * the "data" key; any key missing from the JSON leaves its field null.
 */
package com.soldelio.net.interceptor

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class ToastResponse {
    @SerializedName("toast")
    var toast: String? = null

    @SerializedName("data")
    var data: BusinessException? = null

    @SerializedName("err_code")
    var errorCode: Int? = null

    @SerializedName("err_msg")
    var errMsg: String? = null
}
