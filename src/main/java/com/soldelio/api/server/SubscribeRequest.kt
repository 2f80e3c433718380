/*
 * Gson body whose chainId property is written under the JSON key "chain" next to an address; both
 * fields are required.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubscribeRequest(
    @SerializedName("chain")
    val chainId: Long,
    @SerializedName("address")
    val address: String) {
}
