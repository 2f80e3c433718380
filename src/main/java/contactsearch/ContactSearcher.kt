/*
 * Runs a contact search against the server for one account and publishes the found users into an
 * observable list that a recycler adapter can bind to. search cancels any earlier search and
 * starts a coroutine. The coroutine clears the list on the main thread, runs the blocking request
 * in searchSync, then on the main thread stores the users, records the query and fills the list.
 * Every cancel or new search increments searchId, which the coroutine, the network callback and
 * cancelSearch all check, so answers for an older id are dropped. requestId holds the pending
 * request so cancelSearch can abort it.
 */
package contactsearch

import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter
import errors.ApiException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.SearchListener
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.MessagesController
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.RequestDelegate
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import presenter.BaseChatPresenter
import presenter.CancelledException

class ContactSearcher(val account: Int) : BaseChatPresenter() {
    /**
     * Compared against the id each search captured; any mismatch marks that search or its callback
     * as stale.
     */
    @Volatile
    private var searchId = 0
    var listener: SearchListener? = null

    /**
     * Holds the last query whose results were published; it changes only on success, not when a
     * search starts.
     */
    var query: String? = null
        private set

    private var searchJob: Job? = null
    /**
     * Set when a request is sent and cleared by the callback or cancelSearch; null means there is
     * nothing to abort.
     */
    @Volatile
    private var requestId: Int? = null
    private val results = ObservableListAdapter<TLRPC.User>()

    class SearchException(code: Int, s: String) :
        RuntimeException("error of search: $code")

    // Blocks until the server answers or one second passes.
    private fun searchSync(id: Int, query: String?): ArrayList<TLRPC.User> {
        val resultList = ArrayList<TLRPC.User>()
        val errorRef = Ref.ObjectRef<Throwable?>()
        // A search that went stale before sending returns an empty list without contacting the
        // server.
        if (query.isNullOrEmpty() || id != searchId) {
            return resultList
        }
        val req1 = TLRPC.TL_contacts_search()
        req1.q = query
        val countDown = CountDownLatch(1)
        requestId = ConnectionsManager.getInstance(account).sendRequest(req1, RequestCallback(id, this, errorRef, resultList, countDown))
        // A timeout surfaces as SearchException with code -10000, which ends the coroutine through
        // its failure path.
        if (!countDown.await(1, TimeUnit.SECONDS)) {
            throw SearchException(-10000, "request time out")
        }
        if (errorRef.element != null) {
            throw errorRef.element!!
        }
        return resultList
    }

    private class RequestCallback(
        private val id: Int,
        private val searcher: ContactSearcher,
        private val error: Ref.ObjectRef<Throwable?>,
        private val list: ArrayList<TLRPC.User>,
        private val latch: CountDownLatch
    ): RequestDelegate {
        override fun run(obj: TLObject?, tlError: TLRPC.TL_error?) {
            // A stale answer still releases the latch with list and error left empty, so the
            // waiting thread returns an empty list instead of timing out.
            if (id != searcher.searchId) {
                latch.countDown()
                return
            }
            searcher.requestId = null
            when {
                tlError != null -> {
                    error.element = SearchException(tlError.code, tlError.text)
                }
                obj is TLRPC.TL_contacts_found -> {
                    val userMap = androidx.collection.LongSparseArray<TLRPC.User>()
                    obj.users.forEach { user ->
                        userMap.put(user.id, user)
                    }
                    // Pass 0 reads my_results and pass 1 reads results, so the user's own matches
                    // come first. Peers with user_id 0 or with no matching user are skipped, and a
                    // user listed in both is added twice.
                    for (j in 0..1) {
                        val peers = if (j == 0) obj.my_results else obj.results
                        peers.forEach { peer ->
                            if (peer.user_id != 0L) {
                                val user = userMap.get(peer.user_id)
                                if (user != null) {
                                    list.add(user)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Any other response type counts as a failure.
                    error.element = ApiException()
                }
            }
            latch.countDown()
        }
    }

    fun cancelSearch() {
        cancelJob(searchJob)
        // Bumping the id makes the in-flight callback and any later searchSync for the old id
        // discard their work.
        searchId++
        val request = requestId
        if (request != null) {
            ConnectionsManager.getInstance(account).cancelRequest(request, true)
            requestId = null
        }
    }

    fun search(query: String?) {
        // Repeating the last published query while idle does nothing; any other call restarts the
        // search.
        if (query == this.query && !isSearching) return
        cancelSearch()
        searchId++
        val id = searchId
        var published = false
        val searchJob = scope.launch(context) {
            withContext (Dispatchers.Main) {
                results.clear()
                listener?.onStart()
            }
            // This runs on the launch context rather than Main because searchSync blocks its
            // thread for up to a second.
            val results = searchSync(id, query)
            withContext (Dispatchers.Main) {
                MessagesController.getInstance(account).putUsers(results, false)
                // Tells the completion handler that the success path already notified the
                // listener.
                published = true
                this@ContactSearcher.query = query
                this@ContactSearcher.results.setList(results)
                listener?.onSearchDone()
            }
        }
        // Acts only for a still-current job that never published. It rechecks on the UI thread
        // that no newer search replaced it, clears searchJob, and reports onSearchDone unless the
        // error is CancelledException.
        searchJob.invokeOnCompletion { error ->
            if (this.searchJob === searchJob && !published) {
                AndroidUtilities.runOnUIThread {
                    if (this.searchJob === searchJob) {
                        this.searchJob = null
                        when {
                            error == null -> {
                                listener?.onSearchDone()
                            }
                            error is CancelledException -> {}
                            else -> {
                                listener?.onSearchDone()
                            }
                        }
                    }
                }
            }
        }
        this.searchJob = searchJob
    }

    fun addResultsListener(adapter: MultiTypeAdapter?) {
        results.setRecyclerAdapter(adapter)
    }

    val isSearching: Boolean
        get() {
            // True only while the current job is active, so a finished job that was never cleared
            // reports false.
            return searchJob != null && searchJob!!.isActive
        }
}
