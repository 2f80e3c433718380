/*
 * Gson request body naming one item by its ID, which defaults to zero.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ToolkitsDetailRequest(
    @SerializedName("itemId")
    var itemId: Long = 0,
)
