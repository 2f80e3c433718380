/*
 * Wraps the list of LOrder entries read from JSON key "lOrders".
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LOrderWarp(@SerializedName("lOrders") var lOrders: List<LOrder>? = null)
