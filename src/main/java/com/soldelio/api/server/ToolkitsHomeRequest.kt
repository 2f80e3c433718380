/*
 * Gson request body carrying a domain data version and a string-keyed map of Long versions, which
 * is null unless set.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.HashMap

@Keep
data class ToolkitsHomeRequest(
    @SerializedName("dataVerDomain")
    var dataVerDomain: Long = 0,
    @SerializedName("dataVerRecTab")
    var dataVerRecTab: HashMap<String, Long>? = null,
)
