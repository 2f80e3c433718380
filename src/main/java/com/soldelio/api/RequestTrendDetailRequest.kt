/*
 * Request body serialized by Gson; @SerializedName fixes each JSON key, and @Keep guards the class
 * against shrinking.
 */
package com.soldelio.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RequestTrendDetailRequest(
    // tokenAddress	string
    @SerializedName("tokenAddress")
    var tokenAddress: String,
    // onlyCAInfo	bool
    // 可选，默认为false
    // true代表只返回CA信息
    @SerializedName("onlyCAInfo")
    var onlyCAInfo: Boolean = false
) {

}
