/*
 * Applies a successful chat load to the controller. It reads the job through an ObjectRef, so it
 * compares whatever job was last stored there with the controller's loadJob.
 */
package app.chat.messages

import app.chat.messages.ConsultFeedController2.LoadJob
import kotlin.jvm.internal.Ref
import org.telegram.messenger.MessageObject
import org.telegram.tgnet.TLRPC

internal class ChatLoadResultContinuation(
    private val done: Ref.BooleanRef,
    private val controller: ConsultFeedController2,
    private val job: Ref.ObjectRef<LoadJob>,
    private val chat: TLRPC.Chat,
    private val messages: List<MessageObject>,
) {
    operator fun invoke() {
        // This is set even when the job has been replaced, so a cancel handler that shares this
        // flag stops at its guard.
        done.element = true
        if (controller.loadJob == job.element) {
            controller.loadJob = null
            controller.updateMessages(chat, messages, false)
            controller.paging.loading = false
            controller.adapter.notifyRangeChanged(controller.adapter.indexOf(controller.paging), 1, null)
            controller.pageFlag++
            controller.callback?.onResult(controller.adapter, null)
            controller.callback?.onFinish()
        }
    }
}
