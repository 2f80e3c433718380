/*
 * One method for each button, confirm and cancel.
 */
package app.qrlogin

/**
 * The two buttons of a confirm dialog's content (StopLoadingView, LimitedInputDialog).
 */
interface DialogListener {
    fun onConfirm()

    fun onCancel()
}
