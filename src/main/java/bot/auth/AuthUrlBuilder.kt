/*
 * Sends a TL_messages_requestSimpleWebView for the bot and url, then blocks on a CountDownLatch
 * until the host's response callback stores the link or reports an error to authError.
 */
package bot.auth

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC

/**
 * Asks the host for the bot's web-app link (it carries the signed tgWebAppData). Blocking: not for
 * the main thread, where the host answers.
 */
class AuthUrlBuilder {
    fun build(account: Int, bot: TLRPC.User, peerId: Long, url: String, authError: BotAuthManager.AuthError?): String? {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            authError?.setErrorMessage("Web app link asked on the main thread")
            return null
        }
        val request = TLRPC.TL_messages_requestSimpleWebView().apply {
            bot_id = bot.id
            this.url = url
            platform = "android"
        }
        val done = CountDownLatch(1)
        var link: String? = null
        ConnectionsManager.getInstance(account).sendRequest(request, { response, error ->
            if (response is TLRPC.TL_simpleWebViewResultUrl) link = response.url else authError?.setError(error?.code, error?.text)
            done.countDown()
        }, 0)
        // The wait is capped at ten seconds and its outcome is ignored, so if no answer arrives in
        // time, link is still null and null is returned.
        done.await(10, TimeUnit.SECONDS)
        return link
    }
}
