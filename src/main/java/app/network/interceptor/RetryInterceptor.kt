/*
 * Sends the request down the chain up to three times and returns the first 2xx response. The
 * response from each failed try is closed before the next one.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import app.util.WrappedIOException
import org.telegram.messenger.FileLog

class RetryInterceptor : Interceptor {

    companion object {
        private const val MAX_RETRIES = 3 // 最大重试次数
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var attempt = 0
        var lastResponse: Response? = null
        var lastException: Throwable? = null

        while (attempt < MAX_RETRIES) {
            try {
                lastResponse?.close() // 关闭上一次尝试的响应
                // A closed response must not be returned if this attempt throws.
                lastResponse = null
                lastResponse = chain.proceed(request) // 执行请求

                // 如果响应成功，直接返回
                if (lastResponse.isSuccessful) {
                    return lastResponse
                }
            } catch (e: Throwable) {
                // 捕获异常，记录异常信息
                lastException = e
                FileLog.e("Request failed: ${e.message}")
            }

            attempt++
        }

        // 如果所有重试都失败，抛出异常或返回最后一次失败的响应
        return if (lastResponse != null) {
            // This is non-null only when the final try produced a response. If that try threw, its
            // exception is wrapped and thrown instead.
            lastResponse // 返回最后一次失败的响应
        } else {
            throw WrappedIOException(lastException ?: RuntimeException("Request failed"))
        }
    }
}
