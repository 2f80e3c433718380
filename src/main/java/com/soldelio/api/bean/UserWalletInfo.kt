/*
 * Holds a user's wallet password state as Gson reads or writes it from JSON, with remaining lock
 * and login times in milliseconds.
 */
package com.soldelio.api.bean

import android.os.SystemClock
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key wrongLimit fills wrongTotalCount. isDefault is transient, so Gson skips it.
 * localSaveTime defaults to time since boot, not wall-clock time.
 */
@Keep
data class UserWalletInfo(
    @SerializedName("hasPassword")
    var hasPassword: Boolean = false,

    @SerializedName("loginRemainMs")
    var loginRemainMs: Long? = null,

    // 钱包密码锁定时间剩余，单位毫秒
    @SerializedName("wrongRemainMs")
    var wrongRemainMs: Long? = null,

    // 钱包密码错误次数
    @SerializedName("wrongCount")
    var wrongCount: Int? = null,

    // 钱包密码错误总次数
    @SerializedName("wrongLimit")
    var wrongTotalCount: Int? = null,

    // 本地保存时间
    @SerializedName("localSaveTime")
    var localSaveTime: Long = SystemClock.elapsedRealtime(),

    @Transient
    var isDefault: Boolean = false,
)
