/*
 * Inspects only responses with status 201, reading a peeked copy of the body as a ToastResponse
 * after the rest of the chain has run. A toast text is either posted to the UI thread, where it
 * shows only while LaunchActivity is in the foreground, or, with error code 400005, thrown to the
 * caller as ToastException. A data payload of wrong-attempt counts becomes a WrongCountException
 * that carries a lock duration. Responses with any other status pass through untouched.
 */
package app.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import app.util.reportError
import app.wallet.cache.ChatSyncHandler.WrongCountException
import com.soldelio.easygson.GsonUtils
import com.soldelio.net.interceptor.ToastResponse
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FileLog
import org.telegram.ui.Components.TipToast
import org.telegram.ui.LaunchActivity

class ResponseErrorInterceptor : Interceptor {

    private fun showToast(text:String) {
        if (LaunchActivity.isForeground) {
            TipToast.getInstance().text(text).show()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(request)
        
        // 201 responses may carry a toast message or a wrong-attempt payload in the body
        if (originalResponse.code == HTTP_POSTS_CREATED) {
            try {
                // Peeked, so the body stays unread for the caller.
                val body = originalResponse.peekBody(Long.MAX_VALUE).string()

                if (body != null) {
                    val toastResponse = GsonUtils.parseObject(body, ToastResponse::class.java)
                    toastResponse?.let { resp ->
                        val text = resp.toast
                        if (!text.isNullOrEmpty()){
                            // ToastException is an IOException, so it survives the catch below and
                            // fails the call rather than showing the text.
                            if (resp.errorCode == 400005) {
                                throw ToastException(text)
                            } else {
                                // The toast touches UI, so it is posted to the main thread.
                                AndroidUtilities.runOnUIThread {
                                    showToast(text)
                                }
                            }
                        }

                        val it = resp.data
                        if (it != null) {
                            val businessError = it
                            // Missing counts default to zero, so a payload without counts gives 0
                            // of 0, which counts as reaching the total.
                            val bCount = businessError.wrongCount ?: 0
                            val totalCount = businessError.wrongTotalCount ?: 0
                            val duration = businessError.wrongRemainMs ?: 0L

                            FileLog.e("error for server count:$bCount" + " totalCount:" + totalCount + " duration:" + duration)
                            // When the wrong attempts reach the total, the lock is the server's
                            // remaining ms, or 24 hours if that is zero or negative. For example,
                            // 3 of 3 with 0 ms gives 86,400,000, and 1 of 3 gives 0.
                            throw WrongCountException(bCount, totalCount, if (bCount >= totalCount) { if (duration <= 0) 1000L * 60 * 60 * 24 else duration } else 0)
                        }

                    }
                }
            } catch (e: Throwable) {
                // Every failure is reported. An IOException is rethrown to the caller, while any
                // other throwable falls through, and the 201 response is returned.
                try {
                    reportError(e)
                    if (e is IOException) {
                        throw e
                    }
                } catch (e1: Throwable) {
                    originalResponse.newBuilder().body(originalResponse.body).build()
                    throw e1
                }
            }

            // If no exception is thrown, return the modified response
            return originalResponse.newBuilder().body(originalResponse.body).build()
        }

        return originalResponse
    }

    class ToastException(message: String): IOException(message)

    companion object {
        private const val HTTP_POSTS_CREATED = 201
    }
}
