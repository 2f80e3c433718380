package com.soldelio.home.trade.bean

import androidx.annotation.Keep

// 流动性信息
@Keep
data class LiquidityInfo(
    val usd: String? = null,    // 美元计价的流动性价值
    val base: String? = null,   // 基础代币数量
    val quote: String? = null   // 计价代币数量
)
