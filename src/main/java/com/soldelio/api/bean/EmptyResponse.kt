package com.soldelio.api.bean

import androidx.annotation.Keep

/**
 * 代表请求成功，但是没有任何data信息
 */
@Keep
class EmptyResponse {
}
