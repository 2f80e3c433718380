/*
 * Holds one success flag, which stays false when the JSON omits it.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SuccessResponse(@SerializedName("success") var success: Boolean = false)
