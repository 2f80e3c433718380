/*
 * Wraps a coroutine context as a closeable CoroutineScope; close cancels the context's Job, which
 * stops its coroutines.
 */
package app.viewscope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

import java.io.Closeable

class ViewCoroutineScope(context: CoroutineContext) : Closeable,
    CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    override fun close() {
        this.coroutineContext.cancel()
    }
}
