/*
 * Loads a domain's preview feed page by page and keeps it in an observable list, with an optional
 * banner row at the top. loadHome runs the request in a coroutine, then switches to the main
 * thread to update the paging cursor and list and notify the listener. Failures reach the listener
 * through the job's completion handler.
 */
package com.soldelio.category

import adapter.ObservableListAdapter
import api.service.ToolkitsDomainApi
import presenter.CancelledException as ScopeCancellationException
import presenter.BaseChatPresenter
import app.util.AddressCallback
import com.soldelio.api.server.ToolkitsDomainRequest
import app.startupconfig.AppConfigManager
import com.soldelio.config.bean.BannerInfo
import errors.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.telegram.messenger.AndroidUtilities

class ToolkitsHomeLoader : BaseChatPresenter() {
    private val viewModel by lazy { getService(ToolkitsDomainApi::class.java) }
    var domainId = 0L
    var keyword: String? = null

    /**
     * Set on the main thread at the start of each load; loadingState reads it.
     */
    private var _isRefreshing = false

    // 0 while idle, otherwise 1 or -1 depending on the flag passed to loadHome
    val loadingState: Int
        get() = if (isLoading) (if (_isRefreshing) 1 else -1) else 0
    val end: Boolean
        get() = !hasMore

    val previews = ObservableListAdapter<Any>()
    private var hasMore = true
    /**
     * Cursor taken from result.nextId; a refresh ignores it.
     */
    private var currentPage: Long? = null
    private var loadDomainJob: Job? = null

    /**
     * loadHome does nothing while this is true, so only one request runs at a time.
     */
    val isLoading: Boolean
        get() = loadDomainJob?.isActive ?: false

    var listener: AddressCallback<Any>? = null

    fun loadHome(refresh: Boolean) {
        if (isLoading){
            return
        }

        // Lets the completion handler tell a delivered result from a failure.
        var success = false
        val job = scope.launch(context) {
            runBlocking(Dispatchers.Main) {
                _isRefreshing = refresh
                listener?.onStart()
            }
            val result = viewModel.getToolkitsDomain(ToolkitsDomainRequest().apply {
                domainId = this@ToolkitsHomeLoader.domainId
                fromId = if (refresh) null else currentPage
            }) ?: throw ApiException()
            runBlocking(Dispatchers.Main) {
                currentPage = result.nextId
                hasMore = result.hasMore
                if (refresh) {
                    // Clearing first lets loadBanner insert the banner at index 0 ahead of the new
                    // previews.
                    previews.clear()

                    loadBanner()
                }

                result.previews?.let {
                    previews.addAll(it)
                }

                success = true
                loadDomainJob = null
                listener?.onResult(result, null)
            }
        }
        job.invokeOnCompletion {
            // Skips stale jobs that another job has replaced, and jobs that already delivered a
            // result.
            if (loadDomainJob !== job || success) return@invokeOnCompletion
            AndroidUtilities.runOnUIThread {
                if (loadDomainJob !== job) return@runOnUIThread
                loadDomainJob = null
                // Cancellation is silent; other failures go to the listener as the error.
                if (it !is ScopeCancellationException) {
                    listener?.onResult(null, it)
                }
            }
        }

        loadDomainJob = job
    }

    data class BannerInfoWarp(var list: List<BannerInfo>? = null)
    /**
     * One shared wrapper, so identity (===) finds its row in previews.
     */
    private val myBanner = BannerInfoWarp()

    fun loadBanner() {
        myBanner.list = AppConfigManager.getInstance().getDomainBanners(domainId)
        /**
         * With banners, an existing wrapper at row 0 is only notified, otherwise it is inserted;
         * with none, the wrapper row is removed.
         */
        myBanner.takeIf { !it.list.isNullOrEmpty() }?.let { banner ->
            if (previews.isNotEmpty() && previews[0] === banner) {
                previews.notifyRangeChanged(0, 0)
            } else {
                previews.add(0, banner)
            }
        } ?: run {
            if (previews.isNotEmpty() && previews[0] === myBanner) {
                previews.removeAt(0)
            }
        }
    }
}
