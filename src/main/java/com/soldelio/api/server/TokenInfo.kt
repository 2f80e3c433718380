/*
 * Describes a token and the chain it lives on, as read from JSON by Gson. @Keep keeps the class
 * through code shrinking, since Gson finds its fields by reflection.
 */
package com.soldelio.api.server

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Two properties differ from their keys: tokenLogo reads "image" and linkLogo reads "chainImage".
 * A missing decimals becomes 0 and a missing hasSubscribed becomes false, while chainId stays
 * null.
 */
@Keep
data class TokenInfo(
    @SerializedName(value = "tokenAddress") var tokenAddress:String? = null,
    @SerializedName(value = "name") var name:String? = null,
    @SerializedName(value = "symbol") var symbol:String? = null,
    @SerializedName(value = "decimals") var decimals:Long = 0,
    @SerializedName(value = "supply") var supply:String? = null,
    @SerializedName(value = "image") var tokenLogo:String? = null,
    @SerializedName(value = "chainImage") var linkLogo:String? = null,
    @SerializedName(value = "chainName") var chainName:String? = null,
    @SerializedName(value = "chainId") var chainId:Long? = null,
    @SerializedName(value = "hasSubscribed") var hasSubscribed: Boolean = false
)
