/*
 * Config section with an optional list of trend periods whose makeUpdateCode returns 512 when they
 * differ from the old Holder's trendConf, else 0.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName

@Keep
class TrendConfSt : UpdatableConfig {
    @SerializedName("trendPeriods")
    var trendPeriods: List<TrendPeriodInfo>? = null

    override fun makeUpdateCode(oldHolder: Holder): Int {
        val old = oldHolder.trendConf
        // With no old section, old?.trendPeriods is null, so a null new list yields 0 and a
        // non-null one yields 512.
        return if (this.trendPeriods != old?.trendPeriods) getFullUpdateCode() else 0
    }

    override fun getFullUpdateCode(): Int = 512
}
