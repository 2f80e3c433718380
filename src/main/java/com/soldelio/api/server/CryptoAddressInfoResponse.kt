/*
 * Gson response holding address info and call entities; the JSON keys entityCount and callEntities
 * map to the differently named shillingCount and shillingList.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.TradeCallEntityInfo
import com.google.gson.annotations.SerializedName

@Keep
data class CryptoAddressInfoResponse(
    @SerializedName("addrInfo")
    var addrInfo: AddressInfo? = null,
    @SerializedName("entityCount")
    var shillingCount: Long = 0,
    @SerializedName("callEntities")
    var shillingList: List<TradeCallEntityInfo>? = null,
)
