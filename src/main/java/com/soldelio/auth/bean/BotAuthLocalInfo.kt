package com.soldelio.auth.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** An account's stored bot authorisation: the token, when it was written and how long it is valid (seconds). */
@Keep
data class BotAuthLocalInfo(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("oriBotAuthData")
    val oriBotAuthData: BotAuthInfo? = null,
    @SerializedName("botId")
    val botId: Long? = null,
    @SerializedName("writeTime")
    val writeTime: Long? = null,
    @SerializedName("validityPeriod")
    val validityPeriod: Long = 0,
)
