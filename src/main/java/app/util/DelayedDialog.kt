/*
 * Shows an AlertDialog only if a task runs longer than 300 ms: onStart sets started and posts
 * showTask with that delay, and onFinish clears started, cancels the post and dismisses the dialog
 * if it exists. When cancelable, cancelling the dialog calls onCancel, which subclasses may
 * override.
 */
package app.util

import android.content.Context
import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.AlertDialog

abstract class DelayedDialog<T>(context: Context, cancelable: Boolean) : AddressCallback<T> {
    private val dialogLazy = lazy {
        AlertDialog(context, 3).apply {
            setCanCancel(cancelable)
            if (cancelable) {
                setOnCancelListener { onCancel() }
            }
        }
    }

    private val dialog get() = dialogLazy.value
    private val showTask = Runnable(::showIfStarted)
    /**
     * Checked in showIfStarted, so a show that runs after onFinish does nothing.
     */
    private var started = false

    private fun showIfStarted() {
        if (started) dialog.show()
    }

    override fun onStart() {
        started = true
        AndroidUtilities.runOnUIThread(showTask, 300L)
    }

    override fun onFinish() {
        started = false
        AndroidUtilities.cancelRunOnUIThread(showTask)
        // The dialog exists only if the show task created it.
        if (dialogLazy.isInitialized()) dialog.dismiss()
    }

    open fun onCancel() {
    }
}
