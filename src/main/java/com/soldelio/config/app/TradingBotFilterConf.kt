package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Both lists are null, not empty, when their keys are absent.
 */
@Keep
data class TradingBotFilterConf (
    @SerializedName("linknames")
    var linknames: List<String>? = null,
    @SerializedName("contentIncludes")
    var contentIncludes: List<String>? = null
)
