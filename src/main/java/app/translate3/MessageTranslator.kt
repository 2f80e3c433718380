/*
 * Translates the text in a message input field and writes the result back into that field.
 * translate() copies the field's text, picks a target language (the dialog's language if none is
 * given), builds a TranslateInfo from the preferred translator and a fetched token, and hands it
 * to either the API translator or the remote translator. Both translators report to the single
 * resultListener. That listener records the last result, updates the field and forwards events to
 * the optional callback. The request, the active translator and the last translation are state
 * shared by translate(), the listener and release().
 */
package app.translate3

import android.text.Editable
import android.text.TextUtils
import app.startupconfig.AppConfigManager
import app.translate5.AiTranslator
import app.translate5.AlreadyTranslatedException
import app.translate5.TranslateCancelledException
import app.translate5.TranslateInfo
import app.translate5.TranslateListener
import app.translate5.Translator
import account.AccountInfo
import app.userconfig.UserConfigManager
import app.util.TranslateState
import com.soldelio.translate.TranslationManager
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC
import org.telegram.ui.Components.i1lllll1_2
import org.telegram.ui.Components.ii1lil1i

/**
 * Stateful controller that orchestrates a single message-field translation.
 */
class MessageTranslator(
    val accountId: Int,
    val callback: TranslateStateListener?,
) {
    /**
     * The same source value goes to AiTranslator, to findTranslator and to setSenderRemain, so
     * every translator lookup and quota update uses one source kind.
     */
    private val sourceType = 1
    /**
     * Although both translators are lazy, the init block calls setListener on each, so both are
     * created when this controller is constructed.
     */
    private val apiTranslator: AiTranslator by lazy {
        AiTranslator(accountId, "/ai/translate", sourceType)
    }
    private val remoteTranslator: RemoteTranslator by lazy { RemoteTranslator(accountId) }
    private var currentListener: Translator? = null
    private var translateRequest: TranslateInfo? = null
    /**
     * Holds the translated text and its target language. translate() compares this pair against
     * the current input before sending a request.
     */
    private var lastTranslation: Pair<String, String>? = null
    private var messageEditText: ii1lil1i? = null
    private var dialogId = 0L
    private val resultListener = object : TranslateListener {
        // Runs the availability check before the callback hears anything. The callback gets false
        // when there is no request or no supporting translator.
        override fun onStart() {
            checkTranslateAvailability()
            callback?.onTranslateAvailable(translateRequest?.supportTranslator?.isTranslateEnabled ?: false)
        }

        override fun onTranslated(translateText: CharSequence, transaltionResult: TLRPC.TL_messages_translateResult?) {
            val targetLang = translateRequest?.toLang
            // The result is recorded only when the request carries a target language; otherwise
            // lastTranslation keeps its old value.
            targetLang?.run {
                lastTranslation = Pair(translateText.toString(), targetLang)
            }
            messageEditText?.setText(translateText)
            // Puts the caret after the new text, because the whole field content was just
            // replaced.
            messageEditText?.setSelection(translateText.length)
            callback?.onTranslated(translateText, transaltionResult)
        }

        override fun onError(e: Throwable?) {
            when (e) {
                is TranslateCancelledException -> {
                    // On cancellation (quota spent) the sender's remaining count for that
                    // translator is set to 0, the preferred translator is looked up again, and the
                    // same request is retried once on the remote translator.
                    translateRequest?.supportTranslator?.let {
                        UserConfigManager.getOrCreate(accountId).setSenderRemain(it.id, 0, sourceType)
                    }
                    val preTranslator = TranslationManager.getInstance(accountId).getPreTranslatorId()?.let {
                        AppConfigManager.getInstance().findTranslator(it, sourceType)
                    }
                    translateRequest = translateRequest?.copy(supportTranslator = preTranslator)
                    // If selectTranslator returns the translator that just failed, the remote
                    // translator is used instead. For example, the API translator fails while the
                    // preferred translator is still enabled: selectTranslator gives apiTranslator
                    // again, which equals currentListener, so remoteTranslator is used.
                    currentListener = selectTranslator(preTranslator).takeIf { it != currentListener } ?: remoteTranslator
                    translateRequest?.let { currentListener?.startTranslation(it) }
                }

                is AlreadyTranslatedException -> {
                    showError(e.message ?: "")
                    callback?.onError(e)
                }

                else -> {
                    showError("translate fail:" + (e?.message ?: ""))
                    callback?.onError(e)
                }
            }
        }
    }

    init {
        remoteTranslator.setListener(resultListener)
        apiTranslator.setListener(resultListener)
    }

    /**
     * The translate flag is checked before the API flag, and both lead to apiTranslator. A null
     * translator, or one with both flags off, leads to remoteTranslator.
     */
    private fun selectTranslator(translator: AccountInfo?): Translator {
        return when {
            translator?.isTranslateEnabled == true -> apiTranslator
            translator?.isApiEnabled == true -> apiTranslator
            else -> remoteTranslator
        }
    }

    private fun isApiTranslatorActive(): Boolean {
        return currentListener == apiTranslator
    }

    private fun showError(message: String) {
        i1lllll1_2.iiiilii()?.iliilli1(R.raw.error, message)?.ll1llil()
    }

    /**
     * State 1 is what this method stores when translation is available. Going from 1 to
     * unavailable shows the translator_check message once, after which the state becomes 2.
     */
    private fun checkTranslateAvailability() {
        val translateAvailable = translateRequest?.supportTranslator?.isTranslateEnabled ?: false
        if (TranslateState.getState() == 1 && !translateAvailable) {
            val message: String = LocaleController.getString(R.string.translator_check)
            showError(message)
        }
        TranslateState.setState(if (translateAvailable) 1 else 2)
    }

    fun setDialogId(id: Long) {
        dialogId = id
    }

    /**
     * Sends the request's token to the active translator's onStop. For the remote translator this
     * cancels the server request with that id.
     */
    fun notifyTranslateLength() {
        translateRequest?.let {
            currentListener?.onStop(it.tokenCode)
        }
    }

    fun translate(editText: ii1lil1i, targetLang: String?) {
        // A field with null text returns without changing messageEditText or reporting an error.
        val inputText = editText.text ?: return
        messageEditText = editText
        var targetLang = targetLang
        if (!TextUtils.isEmpty(inputText)) {
            // A separate copy of the text is made, so later edits to the field do not change the
            // request or the lastTranslation comparison.
            val msgSpannable = Editable.Factory.getInstance()
                .newEditable(inputText.subSequence(0, inputText.length))
            if (TextUtils.isEmpty(targetLang)) {
                targetLang = TranslationManager.getInstance(accountId).getDialogLang(dialogId)
            }

            if (targetLang == null) {
                resultListener.onError(Exception("target language is null"))
                return
            }
            val tokenCode = ConnectionsManager.getInstance(UserConfig.selectedAccount).fetchToken()
            val preTranslator =
                TranslationManager.getInstance(accountId).getPreTranslatorId()?.let {
                    AppConfigManager.getInstance().findTranslator(it, sourceType)
                }
            translateRequest = TranslateInfo(preTranslator, msgSpannable, targetLang, tokenCode)
            currentListener = selectTranslator(preTranslator)

            // This duplicate check runs only for the API translator. For example, after "hola" is
            // translated to "en" the field holds "hello"; translating it to "en" again matches
            // ("hello","en") and raises AlreadyTranslatedException without sending a request.
            if (isApiTranslatorActive()) {
                lastTranslation?.takeIf {
                    it.first == msgSpannable.toString() && it.second == targetLang
                }
                    ?.let {
                        resultListener.onError((AlreadyTranslatedException()))
                        return
                    }
            }
            // The listener is set again before each start because release() detaches it from both
            // translators.
            currentListener?.setListener(resultListener)
            translateRequest?.let { currentListener?.startTranslation(it) }
        } else {
            resultListener.onError(Exception("The text to translate is empty!"))
        }
    }

    /**
     * Stops the pending request by token before detaching the listeners, so the stop reaches the
     * translator that owns the request.
     */
    fun release() {
        notifyTranslateLength()
        remoteTranslator.clearTranslateListener()
        apiTranslator.detachListener()
    }

    interface TranslateStateListener : TranslateListener {
        fun onTranslateAvailable(success: Boolean)

        /**
         * onStart has a default empty body, so implementers only need onTranslateAvailable,
         * onTranslated and onError.
         */
        override fun onStart() {}
    }
}
