/*
 * Holds the parsed startup config as nine optional sections, each read by Gson from its own JSON
 * key, and works out which parts changed after a refresh. makeUpdateCode is called on the new
 * holder with the old one. For each section it calls the old holder's areUp, which defers to the
 * section's own makeUpdateCode or falls back to full codes when one side is missing. The results
 * are OR-ed into one bit mask of the companion flags.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName

@Keep
class Holder : UpdatableConfig {
    @SerializedName("translatorConf")
    var translatorConfSt: TranslatorConf? = null

    @SerializedName("baseConf")
    var baseConf: BaseConf? = null

    @SerializedName("bannerConf")
    var bannerConfSt: BannerConfSt? = null

    @SerializedName("cryptoConf")
    var cryptoConf: CryptoConfSt? = null

    @SerializedName("toolkitsConf")
    var toolkitsConf: ToolkitsConfSt? = null

    @SerializedName("customConf")
    var customConfSt: CustomConfSt? = null

    @SerializedName("marketConf")
    var marketConf: MarketConfSt? = null

    @SerializedName("trendConf")
    var trendConf: TrendConfSt? = null

    @SerializedName("feedConf")
    var feedConf: FeedConfSt? = null

    /**
     * Equal only when all nine sections compare equal by their own equals, so two holders with
     * every section null are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is Holder &&
                this.translatorConfSt == other.translatorConfSt &&
                this.baseConf == other.baseConf &&
                this.bannerConfSt == other.bannerConfSt &&
                this.cryptoConf == other.cryptoConf &&
                this.toolkitsConf == other.toolkitsConf &&
                this.customConfSt == other.customConfSt &&
                this.marketConf == other.marketConf &&
                this.trendConf == other.trendConf &&
                this.feedConf == other.feedConf
    }

    /**
     * A holder taken as a whole counts as changed everywhere, so its full code is UPDATE_ALL.
     */
    override fun getFullUpdateCode(): Int = UPDATE_ALL

    companion object {
        const val UPDATE_NONE: Int = 0x00000000

        /**
         * Each flag is a distinct single bit, so codes from different sections can be OR-ed
         * without clashing.
         */
        const val UPDATE_CODE_TRANSLATE: Int = 0x00000001
        const val UPDATE_CODE_BASECONF: Int = 0x00000002
        const val UPDATE_BANNER_TOOLKITS_HOME: Int = 0x00000004
        const val UPDATE_BANNER_TOOLKITS_DOMAIN: Int = 0x00000008
        const val UPDATE_CRPTO: Int = 0x00000010
        const val UPDATE_BOT_FILTER: Int = 0x00000020
        const val UPDATE_CUSTOM: Int = 0x00000040
        const val UPDATE_MARKET: Int = 0x00000080
        const val UPDATE_BANNER_WALLET: Int = 0x00000100
        const val UPDATE_TREND: Int = 0x00000200
        const val UPDATE_FEED: Int = 0x00000400

        /**
         * Int.MAX_VALUE sets bits 0 to 30, covering every flag above, so OR-ing it with any other
         * code still yields UPDATE_ALL.
         */
        const val UPDATE_ALL: Int = Int.MAX_VALUE
    }

    // Called on the old holder: a section missing before but present now needs a full update,
    // one removed now keeps the old section's full code.
    private fun areUp(org: UpdatableConfig?, source: UpdatableConfig?): Int {
        return if (org == null) {
            // A section absent before returns its full code if it is present now, for example
            // UPDATE_MARKET for a new marketConf; absent on both sides gives UPDATE_NONE.
            source?.getFullUpdateCode() ?: UPDATE_NONE
        } else {
            source?.makeUpdateCode(this) ?: org.getFullUpdateCode()
        }
    }

    /**
     * Example: if the market section reports 0x80 and the feed section 0x400 while the rest report
     * 0, the mask is 0x480.
     */
    override fun makeUpdateCode(oldHolder: Holder): Int =
        oldHolder.areUp(oldHolder.translatorConfSt, this.translatorConfSt) or
                oldHolder.areUp(oldHolder.baseConf, this.baseConf) or
                oldHolder.areUp(oldHolder.bannerConfSt, this.bannerConfSt) or
                oldHolder.areUp(oldHolder.cryptoConf, this.cryptoConf) or
                oldHolder.areUp(oldHolder.toolkitsConf, this.toolkitsConf) or
                oldHolder.areUp(oldHolder.customConfSt, this.customConfSt) or
                oldHolder.areUp(oldHolder.marketConf, this.marketConf) or
                oldHolder.areUp(oldHolder.trendConf, this.trendConf) or
                oldHolder.areUp(oldHolder.feedConf, this.feedConf)
}
