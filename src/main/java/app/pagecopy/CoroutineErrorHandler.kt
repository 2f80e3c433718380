/*
 * Lets a coroutine context carry an exception handler that passes each exception it receives to
 * the given WebPageTranslator's error log.
 */
package app.pagecopy

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val translator: WebPageTranslator
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, throwable: Throwable) {
        WebPageTranslator.onCoroutineError(translator, throwable)
    }
}
