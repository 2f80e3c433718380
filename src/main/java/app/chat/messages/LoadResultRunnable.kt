package app.chat.messages

import org.telegram.messenger.MessageObject

internal class LoadResultRunnable(
    private val args: Array<Any?>,
    private val controller: ConsultFeedController2,
) : () -> Unit {
    override fun invoke() {
        // args[10] is the guid the load was started with, args[2] the loaded messages
        val messageId = args[10] as Int
        controller.loadJob?.also { job ->
            if (job.messageId == messageId) {
                // A missing or mistyped list becomes null instead of throwing; the latch is
                // released either way.
                job.messages = args.runCatching { this[2] as ArrayList<MessageObject> }.getOrNull()
                job.latch?.countDown()
            }
        }
    }
}
