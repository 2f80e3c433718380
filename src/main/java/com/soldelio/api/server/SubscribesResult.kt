/*
 * Reads a single boolean from the JSON key "success".
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubscribesResult(@SerializedName("success") val success: Boolean) {

}
