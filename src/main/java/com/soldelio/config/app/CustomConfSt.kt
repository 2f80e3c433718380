/*
 * Holds the wallet bot id and returns flag 64 when it differs from the old holder's id. With no
 * old config, only a non-null id sets the flag.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName

@Keep
data class CustomConfSt(
    @SerializedName("walletBotId")
    var wallet_bot_id : Long? = null
) : UpdatableConfig {

    override fun makeUpdateCode(oldHolder: Holder): Int {
        val old = oldHolder.customConfSt
        return if (wallet_bot_id != old?.wallet_bot_id) 64 else 0
    }

    override fun getFullUpdateCode(): Int {
        return 64
    }
}
