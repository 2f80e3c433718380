/*
 * Loads crypto address info for one current address at a time and reports it through callback:
 * onStart before each attempt, then onResult with either a response or an error. loadAddress
 * cancels any running work, then serves a cached response or asks the service, while
 * refreshAddress fetches the current address again without checking the cache. Both share
 * currentJob, which isBusy checks and which completion handlers compare against, so only the
 * latest job reports failure.
 */
package address.cache

import api.service.CryptoAddressInfoApi
import app.util.AddressCallback
import com.soldelio.api.server.CryptoAddressInfoRequest
import com.soldelio.api.server.CryptoAddressInfoResponse
import errors.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LruCache
import presenter.CancelledException as AbortException
import presenter.BaseChatPresenter

class AddressInfoLoader : BaseChatPresenter() {

    private val service = getService(CryptoAddressInfoApi::class.java)
    /**
     * Each entry pairs a response with the millisecond time it was stored, which loadAddress uses
     * to judge staleness.
     */
    private val addressCache = LruCache<Pair<CryptoAddressInfoResponse, Long>>(4)

    private var currentJob: Job? = null
    private var currentAddress: String? = null
    /**
     * Bumped on every load, so a notice posted for an earlier null load is ignored when it
     * runs.
     */
    private var requestId = Int.MIN_VALUE

    var callback: AddressCallback<CryptoAddressInfoResponse>? = null

    var isRefreshing = false
        private set

    private var isLoading = false

    fun loadAddress(address: String?, forceRefresh: Boolean = false) {
        // Asking again for the current address does nothing, so forceRefresh has no effect when
        // the address is unchanged.
        if (address == currentAddress) return
        if (isBusy()) {
            isLoading = false
            cancelJob(currentJob)
        }
        // A null address starts no job, and isLoading stays true until the posted notice runs, so
        // isBusy reports true meanwhile.
        if (address == null) {
            val id = ++requestId
            currentAddress = null
            isLoading = true
            isRefreshing = false
            AndroidUtilities.runOnUIThread { notifyStartIfCurrent(id) }
            return
        }
        // Bumping the id here makes any pending notice from an earlier null load do nothing.
        ++requestId
        currentAddress = address
        isRefreshing = false

        var success = false
        val request = scope.launch(context) {
            withContext(Dispatchers.Main) { callback?.onStart() }
            // A cached entry is returned right away; one older than three minutes
            // is refreshed after its result has been delivered.
            val live = addressCache[address]
            val cached = live != null
            // For example, an entry stored 200000 ms ago gives 200000 >= 180000, so it is
            // delivered and then refreshed.
            val needRefresh = if (cached) System.currentTimeMillis() - live!!.second >= 180000L else false
            val response = if (cached) live!!.first else {
                service.getCryptoAddressInfo(CryptoAddressInfoRequest(address, forceRefresh))?.let {
                    it.addrInfo?.init()
                    it
                } ?: throw ApiException()
            }
            withContext(Dispatchers.Main) {
                // currentJob is cleared before the refreshAddress call below; otherwise isBusy
                // would still see this job and skip the refresh.
                currentJob = null
                success = true
                if (!cached) {
                    addressCache.remove(address)
                    addressCache.put(address, Pair(response, System.currentTimeMillis()))
                }
                callback?.onResult(response, null)
                if (needRefresh) {
                    // Refresh after the cached result has been delivered
                    refreshAddress(forceRefresh = false)
                }
            }
        }
        // A failure is reported only if this job is still current when it ends and never reached
        // its success block.
        request.invokeOnCompletion { cause ->
            if (currentJob == request && !success) {
                AndroidUtilities.runOnUIThread { onJobFailed(request, cause) }
            }
        }
        currentJob = request
    }

    fun refreshAddress(forceRefresh: Boolean = false) {
        // Ignored while a job or null-load notice is pending, or when no address is set.
        if (isBusy()) return
        val address = currentAddress ?: return

        var isSuccess = false
        isRefreshing = true
        val request = scope.launch(context) {
            withContext(Dispatchers.Main) { callback?.onStart() }
            val response = service.getCryptoAddressInfo(CryptoAddressInfoRequest(address, forceRefresh))?.also {
                it.addrInfo?.init()
            } ?: throw ApiException()
            withContext(Dispatchers.Main) {
                currentJob = null
                isSuccess = true
                // The entry is overwritten with a fresh timestamp, so a later loadAddress of this
                // address treats it as new.
                addressCache.remove(address)
                addressCache.put(address, Pair(response, System.currentTimeMillis()))
                callback?.onResult(response, null)
                isRefreshing = false
            }
        }
        request.invokeOnCompletion { cause ->
            if (currentJob == request && !isSuccess) {
                AndroidUtilities.runOnUIThread { onJobFailed(request, cause) }
            }
        }
        currentJob = request
    }

    fun isBusy(): Boolean {
        return currentJob?.isActive == true || isLoading
    }

    /**
     * Delivers onStart, then an ApiException result, only if no later load has changed requestId
     * since the notice was posted.
     */
    private fun notifyStartIfCurrent(startItemId: Int) {
        if (requestId == startItemId) {
            callback?.onStart()
            isLoading = false
            callback?.onResult(null, ApiException())
        }
    }

    private fun onJobFailed(job: Job, cause: Throwable?) {
        if (currentJob == job) {
            currentJob = null
            // An AbortException is dropped silently; any other cause goes to onResult with a null
            // response, and isRefreshing is reset either way.
            when (cause) {
                is AbortException -> {}
                else -> callback?.onResult(null, cause)
            }
            isRefreshing = false
        }
    }

    companion object {
    }
}
