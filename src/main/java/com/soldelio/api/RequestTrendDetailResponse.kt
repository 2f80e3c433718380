/*
 * Gson-read reply holding call entities, CA info and k-line items; every field defaults to null
 * and stays null when its key is missing, so callers must check each.
 */
package com.soldelio.api

import androidx.annotation.Keep
import com.soldelio.api.bean.TradeCallCAInfo
import com.soldelio.api.bean.TradeCallEntityInfo
import com.soldelio.api.server.KLineItem
import com.google.gson.annotations.SerializedName

@Keep
data class RequestTrendDetailResponse(
    // callEntities	TradeCallEntityInfo[]
    @SerializedName("callEntities")
    var callEntities: List<TradeCallEntityInfo>? = null,
    // caInfo	TradeCallCAInfo
    @SerializedName("caInfo")
    var caInfo: TradeCallCAInfo? = null,
    // kLineList	KLineItem[]
    @SerializedName("kLineList")
    var kLineList: List<KLineItem>? = null
) {
}
