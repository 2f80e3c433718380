/*
 * Starts one page request for a chat. It resets the job's done flag, notifies the callback and
 * asks MessagesController for messages under a freshly generated class guid. The job reference
 * must be set before invoke, or the !! throws.
 */
package app.chat.messages

import app.chat.messages.ConsultFeedController2.LoadJob
import kotlin.jvm.internal.Ref
import org.telegram.messenger.MessagesController
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC

internal class LoadChatMessagesContinuation(
    private val job: Ref.ObjectRef<LoadJob>,
    private val controller: ConsultFeedController2,
    private val chat: TLRPC.Chat,
) {
    operator fun invoke() {
        job.element!!.done = false
        controller.callback?.onStart()
        val guid = ConnectionsManager.generateClassGuid()
        // The guid is kept on the job so the result handler can match the response to this
        // request.
        job.element!!.messageId = guid
        // The call passes the negated chat id, the page limit from paging, the start message id
        // and the combined size of the groups, reply statuses and orphan groups.
        MessagesController.getInstance(controller.currentAccount)
            .loadMessages(
                -chat.id,
                0,
                false,
                20,
                controller.paging.limit,
                0,
                false,
                0,
                guid,
                10002,
                0,
                0,
                controller.startMessageId,
                0,
                controller.groups.size + controller.repliesStatuses.size + controller.orphanGroups.size,
                false,
            )
    }
}
