/*
 * Loads recommended previews from a remote API page by page into an observable list, keeping the
 * cursor and has-more flag between calls. loadPreviews starts one request at a time; state changes
 * and callback events happen on the main thread, while the network call runs in the presenter's
 * coroutine context. A successful page replaces the list on refresh or is appended otherwise, then
 * the callback gets the response; failures reach the callback as an error instead.
 */
package app.userfilter

import com.soldelio.api.server.ToolkitsHomeSubRequest
import com.soldelio.api.server.ToolkitsHomeSubResponse
import adapter.ObservableListAdapter
import com.soldelio.home.toolkits.bean.PreviewInfo
import api.service.RecommendedToolkitsApi
import app.util.AddressCallback
import errors.ApiException
import presenter.BaseChatPresenter
import presenter.CancelledException as SilentException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.telegram.messenger.AndroidUtilities

/**
 * Handles API calls for recommended toolkits / previews.
 * Tracks pagination state (nextId) and notifies listener with ToolkitsHomeSubResponse.
 */
class PreviewLoader(
    val sourceId: String,
    val chainName: String?
) : BaseChatPresenter() {

    val previews = ObservableListAdapter<PreviewInfo>()
    private var nextId: Long? = null
    private var hasMore = true
    private var loading = false
    private var job: Job? = null
    var callback: AddressCallback<ToolkitsHomeSubResponse>? = null

    val isLoading: Boolean get() = job?.isActive == true
    /**
     * Gives 1 while a refresh runs, -1 while a next-page load runs and 0 when idle;
     * loadPreviews(false) in flight yields -1.
     */
    val loadDirection: Int get() = if (isLoading) if (loading) 1 else -1 else 0
    val isExhausted: Boolean get() = !hasMore
    private val service by lazy {
        getService(RecommendedToolkitsApi::class.java)
    }

    fun loadPreviews(refresh: Boolean) {
        // A call made while another request is active is dropped, not queued.
        if (isLoading) return
        var done = false
        val j = scope.launch(context) {
            runBlocking(Dispatchers.Main) {
                loading = refresh
                callback?.onStart()
            }
            val req = ToolkitsHomeSubRequest().apply {
                recTabId = -1L
                // Each request asks for at most 50 previews, starting from the saved nextId, or from the first page on refresh.
                limit = 50
                fromId = if (refresh) null else nextId
                chainName = this@PreviewLoader.chainName
            }
            // A null response becomes an ApiException, which ends the job and is reported through
            // the completion handler.
            val resp = service.getRecommendedToolkits(req) ?: throw ApiException()
            runBlocking(Dispatchers.Main) {
                nextId = resp.nextId
                hasMore = resp.hasMore
                if (refresh) previews.clear()
                resp.previews?.let { previews.addAll(it) }
                // Set together with the result so the completion handler does not also report a
                // failure for this job.
                done = true
                job = null
                callback?.onResult(resp, null)
            }
        }
        // Failures are reported only for the current job that has not delivered a result
        j.invokeOnCompletion { e ->
            if (job == j && !done) AndroidUtilities.runOnUIThread {
                // Checked again on the UI thread because a newer load may have replaced job after
                // the post.
                if (job == j) {
                    job = null
                    if (e !is SilentException) callback?.onResult(null, e)
                }
            }
        }
        job = j
    }
}
