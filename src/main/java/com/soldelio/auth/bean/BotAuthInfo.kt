package com.soldelio.auth.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The backend's answer to a bot authorisation: a JWT whose payload names its expiry (exp). */
@Keep
data class BotAuthInfo(
    @SerializedName("token")
    val token: String? = null,
)

/** The request: the account's user, the bot and the signed web-app data the bot's web view got. */
@Keep
data class BotAuthRequest(
    @SerializedName("userId")
    val userId: Long,
    @SerializedName("webAppData")
    val webAppData: String,
    @SerializedName("botId")
    val botId: Long,
    @SerializedName("startUrl")
    val startUrl: String?,
)
