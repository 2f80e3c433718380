/*
 * Loads a ranked trend list for an optional chain into an observable list and reports start,
 * result and finish to the listener on the main thread. A call while a load for the same chain is
 * active is ignored, and a different chain cancels the running job. A completion handler reports
 * failures unless the load already finished or ended with the presenter's cancellation exception,
 * and only while that job is still current. Entries can later have their CA info replaced in
 * place, with a change notification for that row.
 */
package app.market

import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter
import errors.ApiException
import api.service.TrendListApi
import app.util.AddressCallback as RemarkCallback
import com.soldelio.api.bean.TradeCallCAInfo
import com.soldelio.api.bean.TrendInfo
import com.soldelio.api.server.TrendListRequest
import presenter.BaseChatPresenter
import presenter.CancelledException as JobCancelledException
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrendLoader(private val listLimit: Int) : BaseChatPresenter() {
    companion object

    private val trends = ObservableListAdapter<TrendInfo>()
    var listener: RemarkCallback<List<TrendInfo>>? = null
    private val service by lazy { getService(TrendListApi::class.java) }
    private var currentJob: Job? = null
    private var lastChainId: Long? = null
    private var refreshCount = 0

    val isLoading: Boolean
        get() = currentJob?.isActive ?: false

    /**
     * Returns null when a load for the same chain is already active; otherwise returns the new
     * job.
     */
    fun load(chainId: Long?): Job? {
        if (isLoading) {
            if (lastChainId == chainId) {
                return null
            }
            cancelJob(currentJob)
        }
        var loadComplete = false
        // A different chain drops the old entries if the load fails
        val clear = lastChainId != chainId
        val job = scope.launch(context) {
            withContext(Dispatchers.Main) { listener?.onStart() }
            val response = service.getTrendList(TrendListRequest(chainId))
            var index = 1
            // Levels are 1-based in response order, so three entries get 1, 2 and 3.
            response?.data?.forEach { it.level = index++ }
            withContext(Dispatchers.Main) {
                // The list is set before the null check, so a null response leaves an empty list
                // and then throws, and the completion handler reports the error.
                trends.setList(if (response?.data.isNullOrEmpty()) LinkedList() else LinkedList(response?.data))
                if (response == null) {
                    throw ApiException()
                }

                currentJob = null
                refreshCount++
                listener?.onResult(trends, null)
                listener?.onFinish()
                // Tells the completion handler that this load was already reported, so it reports
                // nothing more.
                loadComplete = true
            }
        }
        // Reports a failed load unless it was cancelled by a newer one
        job.invokeOnCompletion { error ->
            if (loadComplete || error is JobCancelledException) {
                return@invokeOnCompletion
            }
            scope.launch(Dispatchers.Main) {
                // A newer load replaces currentJob, so results from an older job are dropped here.
                if (currentJob != job) {
                    return@launch
                }
                currentJob = null
                if (clear) {
                    trends.clear()
                }

                // A null error with the flag unset still reports the current list as a result.
                if (error == null) {
                    listener?.onResult(trends, null)
                    listener?.onFinish()
                } else {
                    listener?.onResult(null, error)
                    listener?.onFinish()
                }
            }
        }
        currentJob = job
        lastChainId = chainId
        return job
    }

    fun addTrend(value: MultiTypeAdapter?) {
        trends.setRecyclerAdapter(value)
    }

    /**
     * Only entries whose chain id and address both match are replaced, and each is notified with
     * payload 1.
     */
    fun updateCaInfo(caInfo: TradeCallCAInfo) {
        trends.forEachIndexed { index, obj ->
            if (obj.caInfo?.chainId == caInfo.chainId) {
                if (obj.caInfo?.address == caInfo.address) {
                    obj.caInfo = caInfo
                    trends.notifyRangeChangedWithPayload(index, index, 1)
                }
            }
        }
    }
}
