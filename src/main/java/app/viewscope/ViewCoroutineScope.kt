package app.viewscope

import app.coroutinecontext.CoroutineContextHolder
import app.coroutines.AppCoroutineScope
import app.coroutines.ScopeCancellation

import java.io.Closeable

class ViewCoroutineScope(context: CoroutineContextHolder) : Closeable,
    AppCoroutineScope {
    override val coroutineContext: CoroutineContextHolder = context

    /**
     * Called by ViewScopes on detach. Cancels everything held by this scope's context.
     */
    override fun close() {
        ScopeCancellation.cancel(this.coroutineContext)
    }
}
