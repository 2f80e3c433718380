/*
 * Holds the market list screen's state: the chains and time filters read from AppConfigManager,
 * the selected chain, and the coin list, all exposed as StateFlows. fetchCoinData loads coins for
 * the selected chain through MarketClient. The first non-empty answer is ranked by hourly volume,
 * then market cap, and its addresses are stored in excludedAddresses; later answers keep that
 * order and append new coins. The ordered list becomes cachedCoins, and applyFilterAndSort
 * publishes sortedCoins either sorted by one field or, with no sort mode, as cachedCoins.
 * bindLifecycleOwner must be called before fetching, because each fetch is launched in that
 * owner's lifecycleScope.
 */
package app.market

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.startupconfig.AppConfigManager
import com.soldelio.api.server.MarketResult
import com.soldelio.config.app.ChainData
import com.soldelio.config.app.MarketSupportTimeFilter
import com.soldelio.home.trade.bean.TokenCoinInfo
import logging.DataLogger as Logger
import marketmodel.CoinFilterType
import marketmodel.SelectableCoin
import java.math.BigDecimal
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import sort.SortMode

class CoinListViewModel {
    companion object {

    }

    /**
     * Set from outside and passed to fetchMarket next to the selected chain's chainId.
     */
    var selectedChainId = 0L

    /**
     * Holds a default ChainData until selectChain or selectDefaultChain replaces it.
     */
    private val _selectedChain = MutableStateFlow(ChainData())

    private val _timeFilter = MutableStateFlow(MarketSupportTimeFilter())
    val timeFilter: StateFlow<MarketSupportTimeFilter> = _timeFilter.asStateFlow()

    private val _coinItems = MutableStateFlow<List<SelectableCoin>>(emptyList())
    val coinItems: StateFlow<List<SelectableCoin>> = _coinItems.asStateFlow()

    private val _sortedCoins = MutableStateFlow<List<TokenCoinInfo>>(emptyList())
    val sortedCoins: StateFlow<List<TokenCoinInfo>> = _sortedCoins.asStateFlow()
    /**
     * Publicly mutable; fetchCoinData uses it both as a busy flag and as a guard against
     * overlapping fetches.
     */
    val loading = MutableStateFlow(false)

    private val stateHolderLazy by lazy { MarketClient() }

    /**
     * Coins in ranked order; applyFilterAndSort falls back to this list whenever the sort mode is
     * neither ASC nor DSC.
     */
    private val cachedCoins = mutableListOf<TokenCoinInfo>()
    /**
     * Addresses in the order first established; while it holds any address, later answers keep
     * that order instead of being ranked again.
     */
    private val excludedAddresses = LinkedList<String>()


    /**
     * Re-reads the config on every access and is empty when the market config or its filter list
     * is missing.
     */
    val timeFilters: List<MarketSupportTimeFilter>
        get() = AppConfigManager.getInstance().getMarketConf()?.supportTimeFilterConf?.filter
            ?: emptyList()

    val selectedChainFlow: StateFlow<ChainData> = _selectedChain.asStateFlow()

    fun isChainTwoSelected(): Boolean {
        return selectedChainId == 2L
    }

    /**
     * Uses the first filter whose key equals defaultKey; with no match or no config, the current
     * filter stays as it is.
     */
    fun applyDefaultTimeFilter() {
        val timeFilter = AppConfigManager.getInstance().getMarketConf()?.supportTimeFilterConf?.let { conf ->
            conf.filter?.filter { it.key == conf.defaultKey }
        }?.firstOrNull()
        timeFilter?.let {
            _timeFilter.value = it
        }
    }


    /**
     * Items follow the config's chain id order, and ids with no supported chain are skipped. For
     * example, chains [1, 5, 9] with 5 unsupported and defaultChain 9 give two items, the second
     * selected. The selected chain itself is only set later, by selectDefaultChain.
     */
    fun refreshCoinItems() {
        val chainMap = AppConfigManager.getInstance().getSupportChains().associateBy { it.chainId }
        val mapped = mutableListOf<SelectableCoin>()
        val defaultChain = AppConfigManager.getInstance().getMarketConf()?.supportChainConf?.defaultChain
        AppConfigManager.getInstance().getMarketConf()?.supportChainConf?.chains?.forEach { id ->
            chainMap[id]?.let { chain ->
                mapped.add(SelectableCoin(chain, id == defaultChain))
            }
        }
        _coinItems.value = mapped
    }

    fun setTimeFilter(filter: MarketSupportTimeFilter) {
        _timeFilter.value = filter
    }


    /**
     * Marks as selected every item whose chain is == to chainData and unmarks all others.
     */
    fun selectChain(chainData: ChainData) {
        val updatedList = _coinItems.value.map {
            it.copy(isSelected = it.chain == chainData)
        }
        _coinItems.value = updatedList
        _selectedChain.value = chainData
    }

    /**
     * If no item is marked, the selected chain is left unchanged.
     */
    fun selectDefaultChain() {
        _coinItems.value.find { it.isSelected }?.let {
            _selectedChain.value = it.chain
        }
    }


    private var lifecycleOwner: LifecycleOwner? = null

    fun bindLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
    }

    fun fetchCoinData(isLoadAll: Boolean = false) {
        // Does nothing while a fetch is running, and also does nothing when no lifecycle owner is
        // bound.
        if (loading.value) return
        lifecycleOwner?.lifecycleScope?.launch(Dispatchers.Main) {
            loading.value = true
            try {
            val selectedChain = _selectedChain.value.chainId
            // A null result counts as a failed request: neither branch below runs, so both lists
            // keep their content.
            val apiResult: MarketResult? = stateHolderLazy.fetchMarket(selectedChainId, selectedChain, isLoadAll)
            val rawItems: List<TokenCoinInfo> = apiResult?.items ?: emptyList()

            if (excludedAddresses.isEmpty() && rawItems.isNotEmpty()) {
                val processed = rawItems.map {
                    // Takes the "h1" volume; a missing or unparseable value becomes zero, and
                    // "12.50" becomes 12.5.
                    val volume = runCatching {
                        it.volume["h1"]?.let {
                            BigDecimal(it).stripTrailingZeros()
                        } ?: BigDecimal.ZERO
                    }.getOrElse { BigDecimal.ZERO }

                    // An unparseable market cap also ranks as zero, so such coins sort after every
                    // coin with a positive cap.
                    val cap = runCatching {
                        BigDecimal(it.marketCap).stripTrailingZeros()
                    }.getOrElse { BigDecimal.ZERO }

                    CoinItem(it, volume, cap)
                }.sortedWith(
                    compareByDescending<CoinItem> { it.volume }
                        .thenByDescending { it.cap }
                )

                // Cleared before refilling so the stored addresses match exactly this ranking.
                excludedAddresses.clear()
                // Coins with an empty address are never recorded, so in later answers they always
                // land in the appended group.
                val sortedList = processed.map {
                    if (it.item.address.isNotEmpty()) {
                        excludedAddresses.add(it.item.address)
                    }

                    it.item
                }

                // The cache update and the publish to sortedCoins run on the IO dispatcher; the
                // stored filter type and sort mode are reapplied.
                withContext(Dispatchers.IO) {
                    cachedCoins.clear()
                    cachedCoins.addAll(sortedList)
                    applyFilterAndSort(
                        filterType = coinFilterType,
                        mode = sortMode,
                        sourceList = rawItems,
                    )
                }

            } else if (apiResult != null) {
                // An answer with no items empties the list too (e.g. the last followed coin was
                // unfollowed); only a failed request keeps what is shown.
                val temp = ArrayList(rawItems)
                // Trace: with excludedAddresses [A, B, C] and an answer [C, D, A], prioritized
                // becomes [A, C, D] and excludedAddresses becomes [A, B, C, D]; B stays recorded
                // although it is absent.
                val prioritized = ArrayList<TokenCoinInfo>(rawItems.size)

                // Coins already known keep their previous order; new coins follow
                excludedAddresses.forEach { addr ->
                    temp.removeIf {
                        // removeIf takes every entry with this address, so duplicates are grouped
                        // at the first known position.
                        if (it.address == addr) {
                            prioritized.add(it)
                            true
                        } else {
                            false
                        }
                    }
                }

                // New coins keep the answer's order and their addresses are appended, so the next
                // answer keeps them in place.
                temp.forEach {
                    prioritized.add(it)
                    if (it.address.isNotEmpty()) {
                        excludedAddresses.add(it.address)
                    }
                }

                withContext(Dispatchers.IO) {
                    cachedCoins.clear()
                    cachedCoins.addAll(prioritized)
                    applyFilterAndSort(
                        filterType = coinFilterType,
                        mode = sortMode,
                        sourceList = rawItems,
                    )
                }
            }
            // 延迟 100 后发射 loading=false
            delay(100)
            } finally {
                // Runs on success, on exception and on cancellation, so the busy flag cannot stay
                // set.
                loading.value = false
            }

        }

    }

    private var fullDataJob: Job? = null
    private var onlyPriceJob: Job? = null

    /**
     * Starts only when the loop is enabled, has a non-zero interval and is not already running.
     * The loop runs in its own Default scope, not tied to any lifecycle, so only stopFullDataTask
     * ends it. The first fetch comes one interval after the start.
     */
    fun startFullDataTask() {
        val isEnable = AppConfigManager.getInstance().getMarketConf()?.loopControlConf?.tabItemsLoop?.enable
            ?: false
        if (!isEnable) return
        if (fullDataJob?.isActive == true) return
        val loopTimeS =
            AppConfigManager.getInstance().getMarketConf()?.loopControlConf?.tabItemsLoop?.intervalTs ?: 0
        if (loopTimeS == 0) return

        Logger.log("myl", "startFullDataTask loopTimeS:${loopTimeS}")
        fullDataJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                // intervalTs is in seconds, so 30 gives a wait of 30000 ms.
                delay(loopTimeS * 1000L)
                Logger.log("myl", "startFullDataTask alarm fullDataJob:${fullDataJob}")
                // Skipped by the busy guard if another fetch is still running at that moment.
                fetchCoinData(false)
            }
        }
    }

    fun stopFullDataTask() {
        Logger.log("myl", "stopFullDataTask fullDataJob:${fullDataJob}")
        fullDataJob?.cancel()
        fullDataJob = null
    }

    /**
     * Same rules as the full loop, except that each tick fetches with isLoadAll set to true.
     */
    fun startOnlyPriceTask() {
        val isEnable =
            AppConfigManager.getInstance().getMarketConf()?.loopControlConf?.tabItemsOnlyPriceLoop?.enable
                ?: false
        if (!isEnable) return
        if (onlyPriceJob?.isActive == true) return
        val loopTimeS =
            AppConfigManager.getInstance().getMarketConf()?.loopControlConf?.tabItemsOnlyPriceLoop?.intervalTs
                ?: 0
        if (loopTimeS == 0) return

        Logger.log("myl", "startOnlyPriceTask loopTimeS:${loopTimeS}")
        onlyPriceJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                delay(loopTimeS * 1000L)
                Logger.log("myl", "startOnlyPriceTask alarm onlyPriceJob:${onlyPriceJob}")
                fetchCoinData(true)
            }
        }
    }

    fun stopOnlyPriceTask() {
        Logger.log("myl", "stopOnlyPriceTask onlyPriceJob:${onlyPriceJob}")
        onlyPriceJob?.cancel()
        onlyPriceJob = null
    }

    /**
     * Remembered so that each fetch reapplies the last chosen filter and mode.
     */
    private var coinFilterType = CoinFilterType.PRICE
    private var sortMode = SortMode.NONE

    /**
     * Omitted arguments reuse the stored choice, and the given ones are stored. A null sourceList
     * re-sorts the list currently published.
     */
    fun applyFilterAndSort(
        filterType: CoinFilterType = coinFilterType,
        mode: SortMode = sortMode,
        sourceList: List<TokenCoinInfo>? = null
    ) {
        Logger.log("myl","curCoinFilterType:${coinFilterType} curSortMode:${sortMode} ")
        coinFilterType = filterType
        sortMode = mode
        val currentList = sourceList ?: _sortedCoins.value

        val result = when (filterType) {
            CoinFilterType.PRICE -> when (mode) {
                // sortedBy is stable, so coins with equal prices keep their relative order from
                // currentList.
                SortMode.ASC -> currentList.sortedBy { it.price.sortValue() }
                SortMode.DSC -> currentList.sortedByDescending { it.price.sortValue() }
                else -> cachedCoins
            }

            CoinFilterType.PRICE_CHANGE -> {
                // The current time filter's key selects the map entry; a missing entry sorts as
                // zero.
                val key = timeFilter.value.key
                when (mode) {
                    SortMode.ASC -> currentList.sortedBy { it.priceChange[key].sortValue() }
                    SortMode.DSC -> currentList.sortedByDescending { it.priceChange[key].sortValue() }
                    else -> cachedCoins
                }
            }

            CoinFilterType.TURNOVER -> {
                val key = timeFilter.value.key
                when (mode) {
                    SortMode.ASC -> currentList.sortedBy { it.volume[key].sortValue() }
                    SortMode.DSC -> currentList.sortedByDescending { it.volume[key].sortValue() }
                    else -> cachedCoins
                }
            }

            CoinFilterType.CAPITALIZATION -> when (mode) {
                SortMode.ASC -> currentList.sortedBy { it.marketCap.sortValue() }
                SortMode.DSC -> currentList.sortedByDescending { it.marketCap.sortValue() }
                else -> cachedCoins
            }
        }
        // toList publishes a new list, so later clearing of cachedCoins cannot change the list
        // already emitted.
        _sortedCoins.value = result.toList()

    }

    /**
     * A missing or unparseable value counts as zero, as in the first ordering, so the sort never
     * aborts.
     */
    private fun String?.sortValue(): Double = this?.toDoubleOrNull() ?: 0.0

    /**
     * Pairs a coin with its parsed volume and cap, used only while ranking a first answer.
     */
    class CoinItem(
        val item: TokenCoinInfo,
        val volume: BigDecimal,
        val cap: BigDecimal
    )

}
