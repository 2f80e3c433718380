/*
 * The base draws nothing: show is empty, and hide and cancel only call onHidden, with false and
 * true respectively.
 */
package util

/**
 * Progress shown while a link is being opened: show when the work starts, hide when it ends,
 * onHidden when the user or the work took it away. cancel() stops the work it stands for.
 */
open class LoadingDialog {
    /** Run by cancel(): stops the work this progress stands for. */
    var onCancel: Runnable? = null

    open val isModal: Boolean
        get() = false

    open fun show() {}

    open fun hide() {
        onHidden(false)
    }

    open fun onHidden(user: Boolean) {}

    fun cancel() {
        // onCancel runs before onHidden(true), and is skipped when null.
        onCancel?.run()
        onHidden(true)
    }
}
