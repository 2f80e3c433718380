/*
 * Fetches one toolkit's detail from a remote service and publishes it to a state flow and an
 * optional callback listener. loadDetail runs at most one fetch at a time: it calls onStart on the
 * main thread, requests the detail for toolkitId, emits it into detailFlow, then calls onResult on
 * the main thread. A completion handler reports failures to the listener, but only for the current
 * job. The loading and visibility flags are separate state flows, updated from IO coroutines.
 */
package toolkit.detail

import api.service.ToolkitsDetailApi
import presenter.BaseChatPresenter
import presenter.CancelledException
import app.util.AddressCallback
import com.soldelio.api.server.ToolkitsDetailRequest
import com.soldelio.category.bean.DetailInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.telegram.messenger.AndroidUtilities

class ToolkitDetailViewModel : BaseChatPresenter() {

    private val apiService: ToolkitsDetailApi by lazy { getService(ToolkitsDetailApi::class.java) }
    /**
     * Read when the fetch coroutine runs, so set it before calling loadDetail.
     */
    var toolkitId: Long = 0L
    private var job: Job? = null
    var listener: AddressCallback<DetailInfo>? = null
    val detailFlow = MutableStateFlow<DetailInfo?>(null)
    val loadingFlow = MutableStateFlow(false)
    val visibilityFlow = MutableStateFlow(false)


    fun emitLoading(isLoading: Boolean) {
        scope.launch(Dispatchers.IO) {
            loadingFlow.emit(isLoading)
        }
    }

    fun emitVisibility(isVisible: Boolean) {
        scope.launch(Dispatchers.IO) {
            visibilityFlow.emit(isVisible)
        }
    }

    fun isLoading(): Boolean {
        // A finished or never-started job counts as idle, so loadDetail is ignored only while a
        // fetch is still running.
        return job?.isActive == true
    }

    fun loadDetail() {
        if (isLoading()) return
        // set once the result has been handed to the listener
        var isCancel = false
        val job = scope.launch(context) {
            // Blocks this coroutine's thread until onStart returns on the main thread.
            runBlocking(Dispatchers.Main) {
                listener?.onStart()
            }
            // A null response or null detailInfo emits null and reports onResult(null, null).
            val data = apiService.getToolkitDetail(ToolkitsDetailRequest(toolkitId))?.detailInfo
            detailFlow.emit(data)
            runBlocking(Dispatchers.Main) {
                isCancel = true
                listener?.onResult(data, null)
            }
        }
        job.invokeOnCompletion {
            // Runs on any completion, cancellation or failure. A stale job, or one whose result
            // the listener already got, reports nothing.
            if (this.job != job || isCancel) return@invokeOnCompletion
            AndroidUtilities.runOnUIThread {
                // Checked again on the UI thread, since a newer job may have replaced this one
                // before the posted block runs.
                if (this.job == job) {
                    this.job = null
                    // CancelledException failures are not forwarded.
                    if (it !is CancelledException) {
                        listener?.onResult(null, it)
                    }
                }
            }
        }
        this.job = job
    }
}
