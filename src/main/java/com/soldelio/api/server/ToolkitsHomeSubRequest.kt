/*
 * Gson request body keyed by recTabId, where recTabId, fromId, dataVer and chainName stay null
 * unless set, and limit defaults to 10.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ToolkitsHomeSubRequest(
    @SerializedName("recTabId")
    var recTabId: Long? = null,
    @SerializedName("fromId")
    var fromId: Long? = null,
    @SerializedName("limit")
    var limit: Int = 10,
    @SerializedName("dataVer")
    var dataVer: Long? = null,
    @SerializedName("chainName")
    var chainName: String? = null,
)
