/*
 * Wraps a queried transaction's status and detail, and classifies the outcome from status 4 paired
 * with an orderStatus, or from status -1 alone.
 */
package com.soldelio.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TxResult(
    @SerializedName("queryId")
    val queryId: String? = null,
    @SerializedName("status")
    val status: Long = 0,
    @SerializedName("txDetail")
    val txDetail: TxDetail? = null
) {
    /**
     * If txDetail is null, the safe call gives null, which never equals 2L, so this returns false.
     */
    fun isSuccess(): Boolean {
        return status == 4L && txDetail?.orderStatus == 2L
    }

    fun isFailed(): Boolean {
        return status == 4L && txDetail?.orderStatus == 3L
    }

    fun isFinished(): Boolean {
        return status == 4L || status == -1L
    }

    /**
     * Example: status -1 is finished and timed out, yet neither success nor failure.
     */
    fun isTimeout(): Boolean {
        return (status == 4L && txDetail?.orderStatus == 5L) || (status == -1L)
    }
}
