/*
 * Declares the translation contract and its two refusal exceptions. A caller registers a
 * TranslateListener with setListener, starts a TranslateInfo request, and can stop a request by
 * its token id. The listener hears onStart, then either onTranslated with the text and an optional
 * host result, or onError with a possibly null cause.
 */
package app.translate5

import org.telegram.tgnet.TLRPC

/** Translates one request and reports to its listener. */
interface Translator {
    fun setListener(translateListener: TranslateListener)

    fun startTranslation(translateInfo: TranslateInfo)

    /** Stops the request with this token. */
    fun onStop(id: Int)
}

interface TranslateListener {
    fun onStart()

    fun onTranslated(translateText: CharSequence, transaltionResult: TLRPC.TL_messages_translateResult?)

    fun onError(e: Throwable?)
}

/** The same text was already translated into the same language. */
class AlreadyTranslatedException : Exception("already translated")

/** The translator's quota is spent. */
class TranslateCancelledException : Exception("translate quota spent")
