/*
 * Acts as a completion handler that receives a Throwable or null. The shared done flag and the
 * controller's current loadJob decide whether this failure may still report. Both are checked on
 * the calling thread, and the state changes then run in a coroutine on the main thread.
 */
package app.chat.messages

import presenter.CancelledException
import app.chat.messages.ConsultFeedController2.LoadJob
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Finishes a failed chat load on the main thread, unless it was already done, cancelled or replaced.
internal class ChatCancelHandler(
    private val done: Ref.BooleanRef,
    private val controller: ConsultFeedController2,
    private val job: LoadJob,
) : (Throwable?) -> Unit {
    /**
     * A null argument also passes this guard, so a completion without an error still reports, with
     * a null error.
     */
    override fun invoke(handler: Throwable?) {
        if (!done.element && handler !is CancelledException && controller.loadJob == job) {
            controller.scope.launch(Dispatchers.Main) {
                // Marking the load done here makes any later check of the shared flag stop at its
                // guard.
                done.element = true
                if (controller.loadJob == job) controller.loadJob = null

                // When no groups are loaded, this shows the built-in message for the chat. It is
                // keyed by the negated chat id, or 0 when there is no chat.
                if (controller.groups.isEmpty()) {
                    controller.updateMessages(
                        controller.chatLazy.value,
                        controller.builtinMessage(controller.chatLazy.value?.id?.let { id -> -id } ?: 0L),
                        true
                    )
                }

                controller.paging.loading = false
                // Only the single adapter position of the paging row is redrawn.
                controller.adapter.notifyRangeChanged(controller.adapter.indexOf(controller.paging), 1, null)
                controller.pageFlag++
                controller.callback?.onResult(null, handler)
                controller.callback?.onFinish()
            }
        }
    }
}
