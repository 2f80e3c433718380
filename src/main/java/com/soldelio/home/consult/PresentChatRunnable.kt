/*
 * Deferred step that opens the chat screen only while cancelled[0] is false and the fragment's
 * lastDialogId still equals dialogId. It clears lastDialogId before presenting, so a second run
 * does nothing.
 */
package com.soldelio.home.consult

import org.telegram.ui.ChatActivity

class PresentChatRunnable(
    private val cancelled: Array<Boolean?>,
    private val fragment: ConsultDetailFragment,
    private val dialogId: Long,
    private val activity: ChatActivity
) : Runnable {
    override fun run() {
        when {
            !cancelled[0]!! && fragment.lastDialogId?.let { it == dialogId } == true -> {
                fragment.lastDialogId = null
                if (!fragment.isFinishingFragment()) {
                    fragment.presentFragment(activity)
                }
            }
        }
    }
}
