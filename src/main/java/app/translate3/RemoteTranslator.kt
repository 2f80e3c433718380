/*
 * Sends a single message text to the account's remote translation server and reports the outcome
 * to one TranslateListener. startTranslation extracts the text's entities, posts onStart to the UI
 * thread, wraps the text and entities in a TL_textWithEntities list, and launches a coroutine on
 * the presenter's scope. That coroutine waits one second, then calls server.translate with the
 * target language, token and translator id. The server callback rebuilds styled text from the
 * first returned item, restores animated emoji using the source entities, and forwards the result.
 * onStop cancels a request by its token.
 */
package app.translate3

import android.text.SpannableString
import presenter.BaseChatPresenter
import app.translate5.TranslateInfo
import app.translate5.TranslateListener
import app.translate5.Translator
import com.soldelio.translate.RemoteTranslateServer
import com.soldelio.translate.TranslationManager
import kotlinx.coroutines.launch
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.MediaDataController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.l111l1i_2

class RemoteTranslator(val accountId: Int) : BaseChatPresenter(), Translator {

    /**
     * The server is fetched from TranslationManager on the first startTranslation or onStop and
     * then reused.
     */
    private val serverLazy: Lazy<RemoteTranslateServer> = lazy {
        TranslationManager.getInstance(accountId).getRemoteServer()
    }

    private var translateListener: TranslateListener? = null

    override fun setListener(translateListener: TranslateListener) {
        this.translateListener = translateListener
    }

    private val server: RemoteTranslateServer
        get() = serverLazy.value

    override fun startTranslation(translateInfo: TranslateInfo) {
        val msgToTranslate = translateInfo.msgToTranslate
        val msgArray = arrayOf(msgToTranslate)
        // These source entities are used twice: they are sent with the text, and they are needed
        // later to restore animated emoji in the translated result.
        val msgEntities = MediaDataController.getInstance(UserConfig.selectedAccount)
            .getEntities(msgArray, true)
        AndroidUtilities.runOnUIThread {
            translateListener?.onStart()
        }
        val paramList = ArrayList<TLRPC.TL_textWithEntities>()
        val textWithEntities = TLRPC.TL_textWithEntities()
        textWithEntities.text = msgArray[0].toString()
        textWithEntities.entities = msgEntities
        paramList.add(textWithEntities)
        // scope and context come from BaseChatPresenter. The one-second sleep delays every request
        // before it reaches the server.
        scope.launch(context) {
            Thread.sleep(1000)
            server.translate(paramList,
                translateInfo.toLang,
                translateInfo.tokenCode,
                translateInfo.supportTranslator?.id,
                object : RemoteTranslateServer.TranslateCallback {
                    override fun onTranslated(content: ArrayList<TLRPC.TL_textWithEntities>) {
                        // Only the first returned item is used, matching the single item sent. An
                        // empty list is reported as an error instead of a result.
                        content.takeIf { it.isNotEmpty() }?.let {
                            val result = SpannableString(it[0].text)
                            MessageObject.addEntitiesToText(result,
                                it[0].entities,
                                true,
                                true,
                                false,
                                true)
                            val replaceAnimatedEmoji =
                                MessageObject.replaceAnimatedEmoji(result,
                                    msgEntities,
                                    l111l1i_2.il11l1l.getFontMetricsInt())
                            // Null is passed for the TL result because this callback supplies only
                            // translated text and entities.
                            translateListener?.onTranslated(replaceAnimatedEmoji, null)
                        } ?: run {
                            translateListener?.onError(Exception("result is empty!"))
                        }
                    }

                    override fun onError(e: Throwable) {
                        translateListener?.onError(e)
                    }
                })
        }
    }

    override fun onStop(id: Int) {
        server.cancel(id)
    }

    /**
     * After clearing, late server responses hit the null-safe listener calls and are dropped.
     */
    fun clearTranslateListener() {
        translateListener = null
    }
}
