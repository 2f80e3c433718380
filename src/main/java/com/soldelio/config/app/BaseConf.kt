package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName

@Keep
class BaseConf : UpdatableConfig {

    @SerializedName("appid")
    var appid : Int? = null
    @SerializedName("apphash")
    var apphash : String? = null

    override fun equals(other: Any?): Boolean {
        return other is BaseConf &&
                appid == other.appid &&
                apphash == other.apphash
    }

    /**
     * Any change to appid or apphash gives the base config bit (2). equals(null) is false, so a missing old config
     * always counts as changed.
     */
    override fun makeUpdateCode(oldHolder: Holder): Int {
        val old = oldHolder.baseConf
        return if (!equals(old)) getFullUpdateCode() else 0
    }

    override fun getFullUpdateCode(): Int {
        return 2
    }
}
