/*
 * Holds banner lists read by Gson and compares them to a previously held config, returning one bit
 * per list that changed.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.soldelio.config.bean.BannerInfo
import com.google.gson.annotations.SerializedName

@Keep
class BannerConfSt : UpdatableConfig {

    @SerializedName("toolKitsDomainBanners")
    var toolkitsDomainBanners: HashMap<String, List<BannerInfo>>? = null

    @SerializedName("toolkitsHomeBanners")
    var toolkitsHomeBanners: List<BannerInfo>? = null

    @SerializedName("walletBanners")
    var walletBanners: List<BannerInfo>? = null

    override fun equals(other: Any?): Boolean {
        return other is BannerConfSt &&
                toolkitsDomainBanners == other.toolkitsDomainBanners &&
                toolkitsHomeBanners == other.toolkitsHomeBanners &&
                walletBanners == other.walletBanners
    }

    /**
     * Each list is compared by value with the old holder's. A missing old config acts as all-null
     * lists, so then only the non-null lists set their bit.
     */
    override fun makeUpdateCode(oldHolder: Holder): Int {
        val old = oldHolder.bannerConfSt
        var flag: Int = 0

        if (toolkitsHomeBanners != old?.toolkitsHomeBanners) {
            flag = flag or 4
        }
        if (toolkitsDomainBanners != old?.toolkitsDomainBanners) {
            flag = flag or 8
        }
        if (walletBanners != old?.walletBanners) {
            flag = flag or 0x100
        }
        return flag
    }

    /**
     * Union of all three bits: 4 or 8 or 0x100 gives 268.
     */
    override fun getFullUpdateCode(): Int {
        return 268
    }
}
