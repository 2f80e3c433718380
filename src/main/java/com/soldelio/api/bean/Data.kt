/*
 * Gson wrapper for one string under the JSON key data, null when absent.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("data")
    var data: String? = null
) {
}
