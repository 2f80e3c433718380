/*
 * Loads further pages of preview items for one recommended-toolkit tab and keeps previewList in
 * step with the tab's data. Setting recTabInfo rebuilds the list. Each loadMore call starts one
 * coroutine that requests the next page using the tab's id, nextId and dataVer, appends the result
 * and updates the cursor. The job field marks the single load in flight, and failed loads are
 * reported through dispatchError.
 */
package app.toolkits

import com.soldelio.api.server.ToolkitsHomeSubRequest
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.soldelio.home.toolkits.bean.RecTabInfo

import app.util.AddressCallback

import api.service.RecommendedToolkitsApi

import adapter.ObservableListAdapter

import presenter.BaseChatPresenter
import presenter.CancelledException as CancelledException

import errors.ApiException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import java.util.LinkedList

import org.telegram.messenger.AndroidUtilities

class RecTabViewModel(callback: AddressCallback<RecTabInfo>?) :
    BaseChatPresenter() {

    var callback: AddressCallback<RecTabInfo>? = callback
        private set

    private val service: RecommendedToolkitsApi by lazy {
        getService(RecommendedToolkitsApi::class.java)
    }

    private var job: Job? = null

    /**
     * Replacing the info rebuilds previewList from its previews, so a null value leaves the list
     * empty.
     */
    var recTabInfo: RecTabInfo? = null
        set(value) {
            field = value
            previewList.clear()
            previewList.addAll(field?.previews ?: emptyList())
        }

    val previewList = ObservableListAdapter<PreviewInfo>()



    fun isLoading() = job?.isActive == true

    fun hasMore(): Boolean = recTabInfo?.hasMore == true

    /**
     * Returns false without starting anything when there is no info, its id is null or a load is
     * running; otherwise it starts one page request and returns true.
     */
    fun loadMore(): Boolean {
        recTabInfo?.run {
            if (id == null) return false
            if (isLoading()) return false
            // set once the result has been delivered, so completion reports no error
            var isWait = false
            val loadJob = scope.launch(context) {
                if (callback != null) {
                    // runBlocking on Main makes the worker wait until onStart has run before it
                    // sends the request.
                    runBlocking(Dispatchers.Main) { callback?.onStart() }
                }
                val req = ToolkitsHomeSubRequest()
                req.recTabId = id
                req.fromId = nextId
                req.dataVer = dataVer

                val response = service.getRecommendedToolkits(req)
                if (response != null) {
                    runBlocking(Dispatchers.Main) {
                        response.previews?.let {
                            // A LinkedList is appended in place; any other list is replaced by a
                            // LinkedList holding the old items and then the new ones.
                            val items = previews
                            if (items is LinkedList) items.addAll(it)
                            else previews = LinkedList<PreviewInfo>().apply {
                                if (!items.isNullOrEmpty()) addAll(items)
                                addAll(it)
                            }
                            previewList.addAll(it)
                        }
                        nextId = response.nextId
                        hasMore = response.hasMore
                        isWait = true
                        job = null
                        callback?.onResult(this@run, null)
                    }
                } else throw ApiException()
            }

            // This runs on success, failure or cancellation, but it reports only when this load is
            // still the current job and no result was delivered.
            loadJob.invokeOnCompletion {
                if (job == loadJob && !isWait)
                    AndroidUtilities.runOnUIThread {
                        dispatchError(this@RecTabViewModel,loadJob,it)
                    }
            }
            job = loadJob
            return true
        }
        return false
    }

    private fun dispatchError(viewModel: RecTabViewModel,loadJob: Job, t: Throwable?) {
        // A job that has since been replaced or cleared is ignored, and a CancelledException only
        // clears the job without calling back.
        if (viewModel.job == loadJob) {
            viewModel.job = null
            if (t !is CancelledException) {
                viewModel.callback?.onResult(null, t)
            }
        }
    }
}
