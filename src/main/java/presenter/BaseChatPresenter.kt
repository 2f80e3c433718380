/*
 * Subclasses launch work in scope and obtain backend services through getService from
 * NexusHttpEngine. The SupervisorJob keeps one failed child from cancelling its siblings. destroy
 * cancels every job with a CancelledException, after which scope starts no new work.
 */
package presenter

import app.util.reportError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import network.engine.NexusHttpEngine
import kotlin.coroutines.CoroutineContext

/**
 * Base of the classes that call the app's backend: the backend services, a scope for their work
 * (on the main thread unless a context is given; a failed job is reported, and its callers learn of
 * it through the job's completion) and the IO context to run requests in.
 */
open class BaseChatPresenter {
    val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, e -> reportError(e) })

    open val context: CoroutineContext = Dispatchers.IO

    /**
     * The cast is unchecked: createService's result is assumed to be of type T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(service: Class<T>): T = NexusHttpEngine.createService(service) as T

    /**
     * A null job is ignored.
     */
    fun cancelJob(job: Job?) {
        job?.cancel(CancelledException())
    }

    open fun destroy() {
        scope.cancel(CancelledException())
    }
}
