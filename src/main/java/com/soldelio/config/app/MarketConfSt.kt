/*
 * Market section of the startup config, grouping tab, chain, time filter and loop settings read by
 * Gson. It reports UPDATE_MARKET when any of these differs from the old holder's market section.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName

@Keep
class MarketConfSt : UpdatableConfig {
    @SerializedName("marketTabConf")
    var marketTabConf: MarketTabConf? = null

    @SerializedName("supportChainConf")
    var supportChainConf: SupportChainConf? = null

    @SerializedName("supportTimeFilterConf")
    var supportTimeFilterConf: SupportTimeFilterConf? = null

    @SerializedName("loopControlConf")
    var loopControlConf: LoopControlConf? = null

    /**
     * No null check is needed because the is test fails for null; each part compares with its own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is MarketConfSt &&
                this.marketTabConf == other.marketTabConf &&
                this.supportChainConf == other.supportChainConf &&
                this.supportTimeFilterConf == other.supportTimeFilterConf &&
                this.loopControlConf == other.loopControlConf
    }

    /**
     * Combines the same four fields that equals compares, with 31 as multiplier and 0 for null, so
     * equal sections hash alike.
     */
    override fun hashCode(): Int {
        var result = marketTabConf?.hashCode() ?: 0
        result = 31 * result + (supportChainConf?.hashCode() ?: 0)
        result = 31 * result + (supportTimeFilterConf?.hashCode() ?: 0)
        result = 31 * result + (loopControlConf?.hashCode() ?: 0)
        return result
    }

    override fun makeUpdateCode(oldHolder: Holder): Int {
        return oldHolder.marketConf.run {
            // Inside run, this is the old market section; a missing one or any differing field
            // yields UPDATE_MARKET (0x80), otherwise UPDATE_NONE.
            if (
                this == null ||
                this.marketTabConf != this@MarketConfSt.marketTabConf ||
                this.supportChainConf != this@MarketConfSt.supportChainConf ||
                this.supportTimeFilterConf != this@MarketConfSt.supportTimeFilterConf ||
                this.loopControlConf != this@MarketConfSt.loopControlConf
            )
                Holder.UPDATE_MARKET
            else
                Holder.UPDATE_NONE
        }
    }

    override fun getFullUpdateCode(): Int = Holder.UPDATE_MARKET
}
