/*
 * Config section holding three optional AccountInfo translator lists, for messages, senders and
 * web pages, and reporting whether they changed. makeUpdateCode checks them against the
 * translatorConfSt of the old Holder and returns 1 if any list differs, otherwise 0.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName
import account.AccountInfo

@Keep
class TranslatorConf : UpdatableConfig {
    @SerializedName("messageTranslators")
    var messageTranslators: List<AccountInfo>? = null

    @SerializedName("senderTranslators")
    var senderTranslators: List<AccountInfo>? = null

    /**
     * Filled from the JSON key webpageTranslators, which differs from the property name.
     */
    @SerializedName("webpageTranslators")
    var pagerTranslators: List<AccountInfo>? = null

    override fun equals(other: Any?): Boolean {
        if (other is TranslatorConf) {
            return (messageTranslators == other.messageTranslators
                && senderTranslators == other.senderTranslators
                && pagerTranslators == other.pagerTranslators)
        }
        return false
    }

    override fun makeUpdateCode(oldHolder: Holder): Int {
        // Two null lists count as equal, and list equality relies on AccountInfo's own equals for
        // each element.
        oldHolder.translatorConfSt?.let {
            return if (messageTranslators == it.messageTranslators
                && senderTranslators == it.senderTranslators
                && pagerTranslators == it.pagerTranslators
            ) 0 else getFullUpdateCode()
        }
        // Reached only when the old Holder has no translator section, so any new value is reported
        // as a full update.
        return getFullUpdateCode()
    }

    override fun getFullUpdateCode(): Int = 1
}
