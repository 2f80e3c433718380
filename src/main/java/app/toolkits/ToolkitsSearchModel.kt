/*
 * Runs a paged keyword search for domains and previews on a background coroutine and merges each
 * page into one observable list on the main thread. search starts over by clearing results and
 * paging, while loadMore reuses the stored keyword and nextPage to append the next page. The list
 * holds domains first, then at most one marker row 1, then previews, and the domains and previews
 * lists track how long each section is. The callback hears onStart and onResult, and a non-null
 * searchJob means a request is in flight.
 */
package app.toolkits

import adapter.ObservableListAdapter
import app.util.AddressCallback
import com.soldelio.home.toolkits.bean.DomainInfo
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.soldelio.api.server.ToolkitsSearchRequest
import errors.ApiException
import presenter.BaseChatPresenter
import presenter.CancelledException
import api.service.ToolkitsSearchApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.telegram.messenger.AndroidUtilities
import java.util.LinkedList

class ToolkitsSearchModel : BaseChatPresenter() {
    companion object
    var callback: AddressCallback<Any>? = null
        private set

    private var searchJob: Job? = null
    private var nextPage: Int? = null
    private var hasMore = false

    private val serviceLazy = lazy {
        getService(ToolkitsSearchApi::class.java)
    }
    private val service: ToolkitsSearchApi
        get() = serviceLazy.value

    var keyword: String? = null
        private set

    val items = ObservableListAdapter<Any>()

    private val domains: LinkedList<DomainInfo> = LinkedList()
    private val previews: LinkedList<PreviewInfo> = LinkedList()

    private fun performSearch(text: String?, fresh: Boolean) {
        // The same keyword while it is still running is dropped, and a different keyword cancels
        // the running job first.
        if (isSearching()) {
            if (text == keyword)
                return
            cancelJob(searchJob)
        }
        // Only a fresh search resets paging; loadMore keeps nextPage and appends the following page.
        if (fresh) {
            nextPage = null
            hasMore = true
        }
        keyword = text
        // Null or empty text clears every list and reports a null result without making a request.
        if (text.isNullOrEmpty()) {
            callback?.onStart()
            items.clear()
            domains.clear()
            previews.clear()
            hasMore = false
            callback?.onResult(null, null)
            return
        }
        var done = false
        scope.launch(context) {
            withContext(Dispatchers.Main) {
                if (fresh) {
                    items.clear()
                    domains.clear()
                    previews.clear()
                }
                callback?.onStart()
            }
            // A null response throws, so the failure reaches the completion handler below.
            val resp = service.searchToolkits(ToolkitsSearchRequest(text, nextPage))
                ?: throw ApiException()
            withContext(Dispatchers.Main) {
                hasMore = resp.hasMore
                nextPage = resp.next
                resp.domainList?.let { list ->
                    items.addAll(domains.size, list)
                    domains.addAll(list)
                }
                if (domains.isNotEmpty()) {
                    if (previews.isNotEmpty() || !resp.itemList.isNullOrEmpty()) {
                        // 1 marks the header row placed between domains and previews, added once
                        if (items.size == domains.size || items[domains.size] != 1)
                            items.add(domains.size, 1)
                    }
                }
                resp.itemList?.let { list ->
                    items.addAll(list)
                    previews.addAll(list)
                }
                searchJob = null
                // done keeps the completion handler from reporting a job that finished normally as
                // a failure.
                done = true
                callback?.onResult(items, null)
            }
        }.apply {
            // The handler checks searchJob again on the UI thread, so a job replaced in the
            // meantime reports nothing, and a CancelledException is never passed to the callback.
            invokeOnCompletion { e ->
                if (searchJob === this && !done) {
                    AndroidUtilities.runOnUIThread {
                        if (searchJob === this) {
                            searchJob = null
                            if (e !is CancelledException) {
                                callback?.onResult(null, e)
                            }
                        }
                    }
                }
            }
            // searchJob stays set until the job clears it, which keeps isSearching true for the
            // whole request.
            searchJob = this
        }
    }

    fun setCallback(callback: AddressCallback<Any>?) {
        this.callback = callback
    }

    fun search(text: String?) {
        performSearch(text, true)
    }

    fun loadMore() {
        performSearch(keyword, false)
    }

    /**
     * This is true after a page reports no more results and after an empty search.
     */
    fun isExhausted(): Boolean {
        return !hasMore
    }

    fun isSearching(): Boolean {
        return searchJob != null
    }

}
