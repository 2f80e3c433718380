/*
 * Holds a message to translate together with its target language, account and token code. Language
 * detection starts as soon as an instance is built, and the detected code is written into
 * detectedLang.
 */
package app.translate5

import account.AccountInfo
import org.telegram.messenger.LanguageDetector
import org.telegram.tgnet.TLRPC

data class TranslateInfo(
    val supportTranslator: AccountInfo?,
    val msgToTranslate: CharSequence,
    val toLang: String,
    val tokenCode: Int,
    val msgToTranslateRequest: TLRPC.TL_messages_translateText? = null
) {
    // "und" until the language detector reports a result
    var detectedLang = "und"

    init {
        LanguageDetector.detectLanguage(msgToTranslate.toString(), object : LanguageDetector.StringCallback {
            override fun run(str: String?) {
                // A null result leaves the current value in place.
                str?.let {
                    detectedLang = it
                }
            }
        }, TranslateErrorCallback())
    }

    class TranslateErrorCallback : LanguageDetector.ExceptionCallback {
        // detection failures are ignored
        override fun run(e: Exception?) {
        }

    }
}
