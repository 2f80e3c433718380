/*
 * Holds a list of strings under JSON key "data", null when absent.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ListData(@SerializedName("data") var data: List<String>? = null)
