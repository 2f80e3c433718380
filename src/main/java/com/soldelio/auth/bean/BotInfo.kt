package com.soldelio.auth.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The bot whose web app authorises the app's backend calls. */
@Keep
data class BotInfo(
    @SerializedName("botId")
    val botId: Long? = null,
    @SerializedName("botName")
    val botName: String? = null,
)
