/*
 * Holds the ban list as an updatable config section that reports UPDATE_BANNED when its list
 * changes.
 */
package com.soldelio.config.profile

import androidx.annotation.Keep
import app.userconfig.UpdatableConfig
import com.soldelio.config.bean.BannedInfo
import com.google.gson.annotations.SerializedName

@Keep
class BannedInfoSt : UpdatableConfig {

    @SerializedName("bannedList")
    var bannedList: List<BannedInfo>? = null

    override fun getFullUpdateCode(): Int {
        return Holder.UPDATE_BANNED
    }

    override fun makeUpdateCode(oldHolder: Holder): Int {
        val oldInfo = oldHolder.bannedInfo
        // Lists compare element by element via data-class equals; a null old section means a null
        // list.
        return if (this.bannedList != oldInfo?.bannedList) {
            Holder.UPDATE_BANNED
        } else {
            Holder.UPDATE_NONE
        }
    }
}
