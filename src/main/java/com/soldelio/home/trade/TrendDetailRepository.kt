/*
 * Loads the trend detail for one address and exposes it to the screen as state flows and an
 * observable list of calls. loadTrend fetches the full detail once, attaches caller icons to the
 * k-line candles, and publishes the CA info, candles and subscription state; it reports to the
 * listener on the main thread. When that first load ends, started is set, which lets polling
 * begin. While the lifecycle is resumed, startPolling refreshes only the price, starting the next
 * request one second after each one ends, until a pause cancels it. subscribe flips the market
 * subscription at once in subscribedFlow and falls back to the last confirmed state if the request
 * fails.
 */
package com.soldelio.home.trade

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.coroutineScope

import com.soldelio.api.RequestTrendDetailRequest
import com.soldelio.api.RequestTrendDetailResponse
import com.soldelio.api.bean.TradeCallCAInfo
import com.soldelio.api.bean.TradeCallEntityInfo
import com.soldelio.api.server.KLineItem
import com.soldelio.api.server.SubscribeRequest

import app.util.AddressCallback as RemarkCallback

import adapter.ObservableListAdapter

import api.service.MarketApi

import presenter.BaseChatPresenter
import presenter.CancelledException

import errors.ApiException
import api.service.TradeApi

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrendDetailRepository(val address: String?, val lifecycle: Lifecycle) :
    BaseChatPresenter() {
    private val tradeApi by lazy { getService(TradeApi::class.java) }
    private val subscribeApi by lazy { getService(MarketApi::class.java) }

    /**
     * Holds the number of call entities from the last load (see loadTrend), not a clock reading.
     */
    private val timestampFlow = MutableStateFlow(0L)
    private val subscribedFlow = MutableStateFlow(false)
    private val caInfoFlow = MutableStateFlow<TradeCallCAInfo?>(null)
    private val priceFlow = MutableStateFlow("")
    val callEntitiesFlow = MutableStateFlow<List<KLineItem>?>(null)
    val callList = ObservableListAdapter<TradeCallEntityInfo>()

    private var loadJob: Job? = null
    var listener: RemarkCallback<RequestTrendDetailResponse>? = null
        private set
    private var subscribeJob: Job? = null
    private var pollJob: Job? = null
    /**
     * Last subscription state the server confirmed; subscribedFlow can run ahead of it while a
     * toggle is in flight.
     */
    private val subscribed = AtomicBoolean(false)
    /**
     * startPolling launches only when both resumed and started are true; resumed follows
     * ON_RESUME/ON_PAUSE, and started turns true once the first loadTrend job ends.
     */
    private var resumed = false
    @Volatile
    private var started = false

    /**
     * Counts only loads that reached the main-thread result step; failed or cancelled loads leave
     * it unchanged.
     */
    var refreshCount = 0
        private set

    val timestamp: Long
        get() = timestampFlow.value

    val timestampState: StateFlow<Long>
        get() = timestampFlow

    val isSubscribed: Boolean
        get() = subscribedFlow.value

    val subscribedState: StateFlow<Boolean>
        get() = subscribedFlow

    val caInfo: TradeCallCAInfo?
        get() = caInfoFlow.value

    val caInfoState: StateFlow<TradeCallCAInfo?>
        get() = caInfoFlow

    val priceState: StateFlow<String>
        get() = priceFlow

    val callEntities: List<KLineItem>?
        get() = callEntitiesFlow.value

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                resumed = true
                startPolling()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                resumed = false
                stopPolling()
            }
        })

        // Keep the cached CA info in step with the subscription state
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
            subscribedFlow.collect {
               // Mutates the current CA info in place on each new subscription value; with no CA
               // info loaded, nothing happens.
               caInfoFlow.value?.apply {
                    hasSubscribed = it
                }
            }
        }

    }

    private fun startPolling() {
        // A completed loadJob counts as inactive, so the call scheduled from its own completion
        // handler passes this check.
        if ((loadJob == null || loadJob?.isActive != true) && resumed && started) {
            // Started lazily, once loadJob holds it: a request that ends at once would otherwise
            // find another loadJob in its completion and end the polling.
            val job = scope.launch(context, CoroutineStart.LAZY) {
                // Only the price is read from this lighter request; a null address throws inside
                // the job, which still ends and schedules the next poll.
                val request = RequestTrendDetailRequest(address!!, true)
                val result = requireTradeApi().requestTrendDetail(request)
                // Changing a field inside the held object does not make caInfoFlow emit, so the
                // price is also pushed through priceFlow for observers.
                caInfoFlow.value?.price = result?.caInfo?.price
                priceFlow.emit(result?.caInfo?.price ?: "")
            }.apply {
                invokeOnCompletion { exception ->
                    // Poll again one second after the current request has ended
                    if (loadJob === this) {
                        lifecycle.coroutineScope.launch {
                            delay(1000L)
                            startPolling()
                        }
                    }
                }
            }
            loadJob = job
            job.start()
        }
    }

    private fun requireTradeApi() = tradeApi
    private fun requireSubscribeApi() = subscribeApi

    fun isPollingRunning(): Boolean {
        val job = pollJob
        return job != null && job.isActive
    }

    /**
     * Returns null without doing anything while an earlier load job is still active; otherwise it
     * returns the new job, which is also kept in pollJob.
     */
    fun loadTrend(): Job? {
        if (isPollingRunning()) {
            return null
        }
        // Set only on the main-thread success step, so the completion handler can tell a finished
        // load from one that threw or ended early.
        var finish = false
        val job = scope.launch(context) {
            withContext(Dispatchers.Main) {
                listener?.onStart()
            }
            val request = RequestTrendDetailRequest(address!!)
            val result = requireTradeApi().requestTrendDetail(request)
                ?: throw ApiException()
            // Caller avatars and names grouped by call time, attached to the candle of that time
            val addIcon = HashMap<Long, LinkedList<Pair<String, String>>>()

            // E.g. callers a and b at time 1000 and c at 2000 give {1000: [(a), (b)], 2000:
            // [(c)]}; entities with no callTs are skipped, and a missing url or name becomes
            // empty.
            result.callEntities?.forEach {
                val ts = it.callTs
                if (ts != null) {
                    val url = it.avatar?.url
                    addIcon.getOrPut(ts) { LinkedList() }
                        .add(Pair(url ?: "", it.name ?: ""))
                }
            }
            result.kLineList?.forEach {
                // Candles whose time matches no call get null icons, replacing any earlier list.
                it.lIcons = addIcon[it.time]
            }
            updateCaInfo(result.caInfo)
            callEntitiesFlow.emit(result.kLineList)
            timestampFlow.emit((result.callEntities?.size ?: 0).toLong())
            result.caInfo?.let {
                // Goes through setSubscribed so both the shown state and the confirmed state
                // follow the server.
                setSubscribed(it.hasSubscribed)
            }
            withContext(Dispatchers.Main) {
                callList.setList(LinkedList(result.callEntities ?: emptyList()))
                // Cleared before the listener is called, so a new loadTrend from inside onResult
                // is not refused.
                pollJob = null
                refreshCount++
                listener?.onResult(result, null)
                listener?.onFinish()
                finish = true
            }
        }
        job.invokeOnCompletion { cause ->
            if (!finish && cause !is CancelledException) {
                scope.launch(Dispatchers.Main) {
                    if (pollJob === job) {
                        pollJob = null
                        if (cause == null) {
                            listener?.onResult(null, null)
                            listener?.onFinish()
                        } else {
                            listener?.onResult(null, cause)
                            listener?.onFinish()
                        }
                    }
                }
            }
            // Polling starts once the first load has ended
            if (!started) {
                // started becomes true even when the first load failed, so polling still begins.
                scope.launch(Dispatchers.Main) {
                    started = true
                    startPolling()
                }
            }
        }

        return job.also {
            pollJob = it
        }
    }

    private fun stopPolling() {
        cancelLoadJob()
    }

    private fun cancelLoadJob() {
        // Nulling loadJob afterwards makes the job's completion handler skip the one-second
        // reschedule.
        cancelJob(loadJob)
        loadJob = null
    }

    fun setCallListener(listener: RemarkCallback<RequestTrendDetailResponse>?) {
        this.listener = listener
    }

    /**
     * Used for server-confirmed values, so both the flow and the atomic confirmed state change
     * together.
     */
    suspend fun setSubscribed(value: Boolean) {
        subscribedFlow.emit(value)
        subscribed.set(value)
    }

    suspend fun updateCaInfo(info: TradeCallCAInfo?) {
        caInfoFlow.emit(info)
        // Passes false because the new info already carries this price; only priceFlow needs the
        // value.
        updatePrice(info?.price, false)
    }

    private suspend fun updatePrice(price: String?, updateInfo: Boolean) {
        if (updateInfo) {
            caInfoFlow.value?.price = price
        }
        priceFlow.emit(price ?: "")
    }

    suspend fun updateTimestamp(value: Long) {
        timestampFlow.emit(value)
    }

    suspend fun updateCallEntities(list: List<KLineItem>?) {
        callEntitiesFlow.emit(list)
    }

    fun subscribe(listener: RemarkCallback<Boolean>?): Job {
        val state = subscribedFlow.value
        // The target comes from the shown state, e.g. false gives true and calls subscribeMarket;
        // a second tap while the first is pending reads the already flipped value.
        val targetState = !state
        subscribeJob?.let {
            if (it.isActive) {
                // A replaced job's completion handler later finds subscribeJob pointing to the
                // newer job and returns without reporting.
                cancelJob(it)
            }
        }
        var finish = false
        return scope.launch(context) {
            withContext(Dispatchers.Main) {
                listener?.onStart()
            }
            val info = caInfoFlow.value
            // Shown before the request is sent; a missing chainId or address on the next lines
            // throws and takes the failure path, which reverts it.
            subscribedFlow.emit(targetState)
            val caId = info?.chainId!!
            val address = info.address!!
            val result = if (!targetState) {
                requireSubscribeApi().unsubscribeMarket(SubscribeRequest(caId, address))
            } else {
                requireSubscribeApi().subscribeMarket(SubscribeRequest(caId, address))
            }
            // A null response and an unsuccessful one are both turned into
            // SubscribeFailedException, so the listener gets a cause.
            if (result == null || !result.success) {
                throw SubscribeFailedException()
            }
            // Only now does the confirmed state move to the target.
            subscribed.set(targetState)

            subscribeJob = null

            withContext(Dispatchers.Main) {
                subscribeJob = null
                listener?.onResult(targetState, null)
                listener?.onFinish()
                finish = true
            }

        }.also { job ->
            job.invokeOnCompletion { cause ->
                if (!finish) {
                    if (cause !is CancelledException) {
                        scope.launch(Dispatchers.Main) {
                            if (subscribeJob !== job) {
                                return@launch
                            }
                            subscribeJob = null
                            val newState = subscribed.get()
                            // On failure the shown state falls back to the last confirmed one
                            if (cause != null) {
                                setSubscribed(newState)
                            }
                            listener?.onResult(newState, cause)
                            listener?.onFinish()
                        }
                    }
                }
            }
            subscribeJob = job
        }
    }

    /**
     * Raised when the subscription service gives no result or reports no success; it reaches the
     * listener as the failure cause.
     */
    class SubscribeFailedException : Exception()
}
