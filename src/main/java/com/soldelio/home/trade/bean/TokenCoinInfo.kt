package com.soldelio.home.trade.bean

import androidx.annotation.Keep
import com.soldelio.config.bean.ImageSt

// 代币基础信息数据类
@Keep
data class TokenCoinInfo(
    val ticker: String = "",            // 代币符号
    val avatar: ImageSt? = null, // 代币头像
    val address: String = "",           // 代币合约地址
    val chainId: Long = 0,              // 区块链ID
    val marketCap: String? = null,      // 市值
    val price: String? = null,          // 当前价格
    val volume: Map<String, String> = emptyMap(),  // 交易量统计
    val priceChange: Map<String, String> = emptyMap(),  // 价格变化统计
    val liquidity: LiquidityInfo? = null, // 流动性信息
    var hasSubscribed: Boolean = false
)
