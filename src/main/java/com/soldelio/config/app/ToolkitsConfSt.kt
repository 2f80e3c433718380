/*
 * Config section holding one optional TradingBotFilterConf and, through UpdatableConfig, reporting
 * whether it changed since the previous load. makeUpdateCode compares it with the toolkitsConf of
 * the old Holder and returns this section's code 32 on any difference, otherwise 0.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName

@Keep
class ToolkitsConfSt : UpdatableConfig {
    @SerializedName("tradingBotFilterConf")
    var tradingBotFilterConf: TradingBotFilterConf? = null

    override fun equals(other: Any?): Boolean {
        if (other is ToolkitsConfSt) {
            return this.tradingBotFilterConf == other.tradingBotFilterConf
        }
        return false
    }

    override fun makeUpdateCode(oldHolder: Holder): Int {
        val old = oldHolder.toolkitsConf
        // A missing old section always counts as a change; otherwise data-class equality compares
        // both string lists element by element.
        return if (old == null || old.tradingBotFilterConf != this.tradingBotFilterConf) {
            getFullUpdateCode()
        } else {
            0
        }
    }

    override fun getFullUpdateCode(): Int = 32
}
