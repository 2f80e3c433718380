/*
 * Bundles translation, ban and remark sections and diffs them against an older Holder as a bit
 * mask. makeUpdateCode runs on the new Holder, gets a code for each section pair and ORs the three
 * together.
 */
package com.soldelio.config.profile

import androidx.annotation.Keep
import app.userconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName

@Keep
class Holder : UpdatableConfig {
    // 配置类实现接口

    companion object {
        /**
         * Distinct bits 1, 2 and 4 combine with or; UPDATE_ALL sets every non-sign bit.
         */
        const val UPDATE_NONE = 0
        const val UPDATE_TRANSLATOR = 1
        const val UPDATE_BANNED = 1 shl 1
        const val UPDATE_MARK = 1 shl 2
        const val UPDATE_ALL = Int.MAX_VALUE
    }

    @SerializedName("translateInfo")
    var translateSt: TranslateSt? = null

    @SerializedName("bannedInfo")
    var bannedInfo: BannedInfoSt? = null

    @SerializedName("remarkInfo")
    var remarkInfo: RemarkSt? = null


    /**
     * Called on the old holder; a missing old section gives the new section's full code, a missing
     * new section gives the old one's, e.g. bannedInfo going from null to present yields 2.
     */
    private fun computeUpdateCode(org: UpdatableConfig?, source: UpdatableConfig?): Int {
        return if (org == null) {
            source?.getFullUpdateCode() ?: Holder.UPDATE_NONE
        } else {
            source?.makeUpdateCode(this) ?: org.getFullUpdateCode()
        }
    }

    override fun getFullUpdateCode(): Int {
        return Holder.UPDATE_ALL;
    }

    override fun makeUpdateCode(oldHolder: Holder): Int {
        return oldHolder.computeUpdateCode(oldHolder.translateSt, translateSt) or
                oldHolder.computeUpdateCode(oldHolder.bannedInfo, bannedInfo) or
                oldHolder.computeUpdateCode(oldHolder.remarkInfo, remarkInfo)

    }

    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is Holder) {
            false
        } else {
            translateSt == other.translateSt && bannedInfo == other.bannedInfo && remarkInfo == other.remarkInfo
        }
    }
}
