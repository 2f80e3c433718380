/*
 * Runs coin searches against the market service and publishes the matches into an observable list
 * for a presenter's view. submitQuery starts a fresh search that clears the old results, while
 * retrySearch reruns the stored query without clearing them. Each search is one coroutine whose
 * Job is held in searchJob. That field doubles as the searching state and as the identity check
 * that lets only the latest job report back. Results and errors reach the registered callback on
 * the main thread as onStart, then onResult, then onFinish.
 */
package app.market

import adapter.ObservableListAdapter
import api.service.MarketApi
import app.util.AddressCallback
import com.soldelio.api.server.CoinQueryRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.telegram.messenger.AndroidUtilities
import presenter.BaseChatPresenter
import presenter.CancelledException as SearchCancelledException

class CoinSearchViewModel : BaseChatPresenter(), IconListView {

    /**
     * The service is fetched on first use, not when the view model is constructed.
     */
    private val serviceLazy = lazy { getService(MarketApi::class.java) }

    private val searchService get() = serviceLazy.value

    val results = ObservableListAdapter<Any?>()

    private var query: String? = null

    private var isFreshSearch = false

    private var nextPage: Int? = null

    private var searchJob: Job? = null

    private var callback: AddressCallback<List<*>>? = null


    override fun setCallback(callback: AddressCallback<List<*>>) {
        this.callback = callback
    }


    /**
     * /market/search answers all matches at once (CoinQueryRequest has no page), so there is never
     * more to load: a load-more would re-send the same query and append the same coins again.
     */
    override fun canLoadMore(): Boolean = false

    override fun retrySearch() {
        startSearch(query, false)
    }


    override fun submitQuery(text: String?) {
        startSearch(text, true)
    }


    override fun getItemList(): ObservableListAdapter<Any?> {
        return results
    }


    /**
     * A repeat of the running query is dropped, so submitting "btc" while "btc" runs does nothing.
     * A different query cancels the running job first. Null or empty text clears the list and
     * reports an empty result without starting a job.
     */
    private fun startSearch(text: String?, newSearch: Boolean) {
        if (isSearching) {
            if (text == query) {
                return
            }
            cancelJob(searchJob)
        }
        if (newSearch) {
            isFreshSearch = true
            nextPage = null
        }
        query = text
        if (text.isNullOrEmpty()) {
            callback?.onStart()
            results.clear()
            isFreshSearch = false
            callback?.onResult(null, null)
            callback?.onFinish()
            return
        }
        // Set once results are delivered, so the completion handler below stays silent after a
        // success.
        val failed = Ref.BooleanRef()
        val newJob = scope.launch(context) {
            runBlocking(Dispatchers.Main) {
                if (newSearch) {
                    results.clear()
                }
                callback?.onStart()
            }
            val result = searchService.searchCoins(CoinQueryRequest(text))
            runBlocking(Dispatchers.Main) {
                result?.let { pageResult ->
                    pageResult.items?.takeIf { it.isNotEmpty() }?.let { items ->
                        results.addAll(items)
                    }
                }
                searchJob = null
                failed.element = true
                callback?.onResult(results, null)
                callback?.onFinish()
            }
        }
        // The check runs twice because the job may be replaced between its completion and the
        // posted UI block. A superseded job reports nothing, and a cancelled one ends with
        // onFinish but no error.
        newJob.invokeOnCompletion { error: Throwable? ->
            // Only report an error for the current job when no result was delivered
            if (searchJob === newJob && !failed.element) {
                AndroidUtilities.runOnUIThread {
                    if (searchJob === newJob) {
                        searchJob = null
                        if (error !is SearchCancelledException) {
                            callback?.onResult(null, error)
                        }
                        callback?.onFinish()
                    }
                }
            }
        }
        searchJob = newJob
    }


    override val isSearching: Boolean get() = searchJob != null


    override fun getQuery(): String? = query
}
