/*
 * Holds one h24 value, 0.0 when the key is absent.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PriceChange(
    @SerializedName("h24")
    var h24: Double = 0.0
)
