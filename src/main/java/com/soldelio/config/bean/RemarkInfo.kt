/*
 * Gson-mapped remark on a unit, with an equality rule and a merge that copies in another remark.
 */
package com.soldelio.config.bean

import androidx.annotation.Keep
import app.util.PeerType
import com.google.gson.annotations.SerializedName

@Keep
class RemarkInfo(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("unitType")
    var unitType: Int = PeerType.TYPE_UNKNOWN,

    @SerializedName("remarkName")
    var remarkName: String? = null,
) {

    /**
     * name is left out of equality.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is RemarkInfo) {
            other.id == id && other.unitType == unitType && other.remarkName == remarkName

        } else {
            false
        }
    }

    /**
     * Needs id or unitType to match, then copies name and remarkName only if remarkName differs,
     * returning true when it did.
     */
    fun mergeFrom(remarkInfo: RemarkInfo): Boolean {
        if (id == remarkInfo.id || unitType == remarkInfo.unitType) {
            if (remarkInfo.remarkName!=remarkName){
                name = remarkInfo.name
                remarkName = remarkInfo.remarkName
                return true
            }

        }
        return false
    }

}
