/*
 * Shows an AlertDialog only if 300 ms pass after onStart without onFinish; onFinish clears
 * started, cancels the pending show and dismisses the dialog, building it through the lazy if it
 * was never shown. The public dialog property exposes that same lazily built instance.
 */
package app.util

import android.content.Context
import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.ActionBar.AlertDialog

abstract class SimpleDelayedDialog<T>(context: Context, cancelable: Boolean) : AddressCallback<T> {
    private val dialogLazy = lazy {
        AlertDialog(context, 3).apply {
            setCanCancel(cancelable)
            if (cancelable) {
                setOnCancelListener { onCancel() }
            }
        }
    }

    val dialog get() = dialogLazy.value
    private val showTask = Runnable(::showIfStarted)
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
        dialog.dismiss()
    }

    open fun onCancel() {
    }
}
