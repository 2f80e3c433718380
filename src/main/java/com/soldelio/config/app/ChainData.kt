/*
 * Gson-mapped description of one chain. Fields missing from JSON keep their defaults, such as
 * chain id 0, an empty name and walletAcceptable false.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt
import com.google.gson.annotations.SerializedName

@Keep
data class ChainData(
    @SerializedName("chainId")
    val chainId:Long = 0,
    @SerializedName("name")
    val name:String = "",
    @SerializedName("icon")
    val icon:ImageSt? = null,
    @SerializedName("walletAcceptable")
    val walletAcceptable:Boolean = false,
    @SerializedName("txUrl")
    val txUrl:TransactionUrl? = null
)
