/*
 * Holds two string-to-int maps, remains and limits, as an updatable config section flagged by
 * UPDATE_TRANSLATOR.
 */
package com.soldelio.config.profile

import androidx.annotation.Keep
import app.userconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName

@Keep
class TranslateSt : UpdatableConfig {

    @SerializedName("senderRemains")
    var senderRemains: HashMap<String, Int>? = null

    @SerializedName("senderLimits")
    var senderLimits: HashMap<String, Int>? = null

    /**
     * Only senderRemains counts toward equality; senderLimits is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other is TranslateSt && other.senderRemains == senderRemains
    }

    override fun getFullUpdateCode(): Int {
        return Holder.UPDATE_TRANSLATOR
    }

    override fun makeUpdateCode(oldHolder: Holder): Int {
        val translateSt = oldHolder.translateSt
        // Compares map contents; a missing old section reads as null, so a new non-null map gives
        // UPDATE_TRANSLATOR.
        return if (translateSt?.senderRemains == senderRemains) {
            Holder.UPDATE_NONE
        } else {
            Holder.UPDATE_TRANSLATOR
        }
    }
}
