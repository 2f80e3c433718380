/*
 * Keeps the remark list and a lookup map keyed by id followed by unit type. initLookMap rebuilds
 * the map from the list and must run after loading before lookups find anything; updateRemarkName
 * keeps list and map in step and returns UPDATE_MARK or UPDATE_NONE.
 */
package com.soldelio.config.profile

import androidx.annotation.Keep
import app.userconfig.UpdatableConfig
import com.soldelio.config.bean.RemarkInfo
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

@Keep
class RemarkSt :UpdatableConfig {
    @SerializedName("remarkInfoList")
    var remarkInfoList: List<RemarkInfo>? = null
    /**
     * Key example: id 12 with unit type 3 gives the string "123".
     */
    val lookMap = HashMap<String, RemarkInfo>()

    override fun getFullUpdateCode(): Int {
        return Holder.UPDATE_MARK;
    }
    fun getRemarkInfo(id: Long, unitType: Int): RemarkInfo? {
        return lookMap["" + id + unitType]
    }


    fun initLookMap() {
        val remarkInfoList = remarkInfoList
        if (remarkInfoList.isNullOrEmpty()) {
            lookMap.clear()
            return
        }
        lookMap.clear()
        remarkInfoList.forEach {
            lookMap["" + it.id + it.unitType] = it
        }

    }

    fun updateRemarkName(id: Long, unitType: Int, remarkName: RemarkInfo): Int {
        val remarkInfo = getRemarkInfo(id, unitType)
        if (remarkInfo == null) {
            // Creates the list when absent and swaps in a LinkedList copy when the list isn't one,
            // so the add has a mutable LinkedList to work on.
            val remarkInfoList = remarkInfoList ?: LinkedList<RemarkInfo>().apply { remarkInfoList = this }
            (remarkInfoList as? LinkedList<RemarkInfo> ?: LinkedList(remarkInfoList).also { this.remarkInfoList = it }).add(remarkName)
            lookMap["" + remarkName.id + remarkName.unitType] = remarkName
            return Holder.UPDATE_MARK
        } else {
            // For an existing entry, mergeFrom decides whether anything changed.
            if (remarkInfo.mergeFrom(remarkName)) {
                return Holder.UPDATE_MARK
            }
            return Holder.UPDATE_NONE
        }
    }

    override fun makeUpdateCode(oldHolder: Holder): Int {
        val oldInfo = oldHolder.remarkInfo
        return if (this.remarkInfoList != oldInfo?.remarkInfoList) {
            Holder.UPDATE_MARK
        } else {
            Holder.UPDATE_NONE
        }
    }
}
