package com.soldelio.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Both URLs stay null when their keys are absent.
 */
@Keep
data class TransactionUrl(
    @SerializedName("txHistoryUrl") var txHistoryUrl: String? = null,
    @SerializedName("txDetailUrl") var txDetailUrl: String? = null,
)
