/*
 * One-shot NotificationCenter observer that waits for a messagesDidLoad notification whose
 * eleventh argument equals messageId. On a match it runs onLoaded immediately, forwards the same
 * notification to the chat activity 50 ms later on the UI thread, and unregisters itself from the
 * fragment's notification center. Other notifications leave it registered.
 */
package com.soldelio.home.consult

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.NotificationCenter
import org.telegram.ui.ChatActivity

class MessagesLoadedObserver(
    private val messageId: Int,
    private val onLoaded: Runnable,
    private val fragment: ConsultDetailFragment,
    private val activity: ChatActivity
) : NotificationCenter.NotificationCenterDelegate {
    private companion object {
        // Hands the original notification on to the chat screen.
        fun dispatchNotification(
            chatActivity: ChatActivity,
            id: Int,
            account: Int,
            args: Array<out Any?>
        ) {
            chatActivity.didReceivedNotification(id, account, *args)
        }
    }
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        when {
            // The id is compared first, so args[10] is only read and cast for messagesDidLoad.
            id == NotificationCenter.messagesDidLoad && args[10] as Int == messageId -> {
                onLoaded.run()
                // Posting with a delay instead of calling directly means the chat screen receives
                // the notification after this handler, including the removal below, has finished.
                AndroidUtilities.runOnUIThread({
                    dispatchNotification(activity, id, account, args)
                }, 50L)
                fragment.notificationCenter.removeObserver(this, NotificationCenter.messagesDidLoad)
            }
        }
    }
}
