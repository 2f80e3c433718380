/*
 * A Gson-mapped holder for three nullable counters read from JSON; the private setters leave
 * callers able only to read what parsing filled in.
 */
package com.soldelio.net.interceptor

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class BusinessException {
    @SerializedName("wrongLimit")
    var wrongTotalCount: Int? = null
        private set

    @SerializedName("wrongCount")
    var wrongCount: Int? = null
        private set

    @SerializedName("wrongRemainMs")
    var wrongRemainMs: Long? = null
        private set
}
