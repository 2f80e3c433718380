/*
 * A BottomSheet that ties flow collection to its own lifetime. collectFlow runs collectors on the
 * main thread in a private scope, and dismiss cancels that scope once the sheet is gone. A
 * SupervisorJob keeps one failing collector from cancelling the others.
 */
package app.ui2

import android.content.Context
import app.util.reportError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.CancellationException
import org.telegram.ui.ActionBar.BottomSheet

abstract class FlowBottomSheet(context: Context, canDismiss: Boolean) : BottomSheet(context, canDismiss) {

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun dismiss() {
        super.dismiss()
        try {
            // A cancelled scope stays cancelled, so collectors started by collectFlow after
            // dismiss never run their body.
            scope.cancel(CancellationException())
        } catch (e: IllegalStateException) {
            reportError(e)
        }
    }

    // Runs the action for every value of the flow until the sheet is dismissed.
    fun <T> collectFlow(flow: Flow<T>, action: suspend (T) -> Unit) = flow.onEach(action).launchIn(scope)

}
