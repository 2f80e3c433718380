/*
 * Handles a failed dialog load the same way as the chat handler, except that it reads the job
 * through an ObjectRef. It also leaves the message list untouched when no groups are loaded.
 */
package app.chat.messages

import presenter.CancelledException
import app.chat.messages.ConsultFeedController2.LoadJob
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Finishes a failed dialog load on the main thread, unless it was already done, cancelled or replaced.
internal class DialogCancelHandler(
    private val done: Ref.BooleanRef,
    private val controller: ConsultFeedController2,
    private val job: Ref.ObjectRef<LoadJob>,
) : (Throwable?) -> Unit {
    override fun invoke(handler: Throwable?) {
        // The job is read from the reference at call time, so a job stored after this handler was
        // built is the one compared. A null argument also passes this guard.
        if (!done.element && handler !is CancelledException && controller.loadJob == job.element) {
            controller.scope.launch(Dispatchers.Main) {
                done.element = true
                // The slot is cleared only if it still holds this job when the coroutine runs.
                if (controller.loadJob == job.element) controller.loadJob = null
                controller.paging.loading = false
                controller.adapter.notifyRangeChanged(controller.adapter.indexOf(controller.paging), 1, null)
                controller.pageFlag++
                controller.callback?.onResult(null, handler)
                controller.callback?.onFinish()
            }
        }
    }
}
