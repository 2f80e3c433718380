/*
 * Holds the feed tab settings and returns change bit 1024 when the tab differs by value from the
 * old holder's. It can also fill in a one-entry local default.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import java.util.LinkedList

@Keep
class FeedConfSt : UpdatableConfig {

    @SerializedName("feedTab")
    var feedTab : FeedTabConf? = null

    /**
     * True when the tab, its type list or the list's contents are missing.
     */
    fun feedTabIsEmpty() : Boolean {
        return feedTab?.feedTypes.isNullOrEmpty()
    }

    override fun makeUpdateCode(oldHolder: Holder): Int {
        val old = oldHolder.feedConf
        return if (feedTab != old?.feedTab) 1024 else 0
    }

    override fun getFullUpdateCode(): Int {
        return 1024
    }

    /**
     * Replaces any existing tab with a single entry built from the localized string resource and
     * the value 1.
     */
    fun initLocalFeedTab() {
        this.feedTab = FeedTabConf().also {
            it.feedTypes = LinkedList<FeedTypeInfo>().also { list ->
                list.add(
                    FeedTypeInfo(
                        LocaleController.getString(R.string.default_feed_tab_name),
                        1
                    )
                )
            }
        }
    }
}
