/*
 * Gson-mapped translation result that maps each item id to its translated text.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TranslateResponse(
    @SerializedName("translatedItems")
    var translatedItems: Map<Long, String>? = null
)
