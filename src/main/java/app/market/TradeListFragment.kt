/*
 * Wires the tab's views to a CoinListViewModel. onViewCreated sets the model up and collects its
 * flows while the view lives, onResume and onPause start and stop its polling, and refreshes go
 * through fetchWhenIdle so they wait for a running load. The sort headers and the time popup call
 * applyFilterAndSort; chip and row taps go to selectChain or to the event listener.
 */
package app.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubTradeBinding
import app.chart.HorizontalSpaceDecoration
import app.chart.IconChipView
import app.chart.TimeChipView
import app.chart.VerticalSpaceDecoration
import app.util.NumberFormatUtils.dpToPx
import com.soldelio.home.trade.bean.TokenCoinInfo
import com.soldelio.home.trade.view.sortview.SortableTextView
import com.soldelio.magic.ServerBus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import marketmodel.CoinFilterType
import marketmodel.SelectableCoin
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import sort.SortMode
import theme.ThemeAware

/**
 * One tab of the Market page: chain chips, the time filter, the sort headers and the coins of the
 * tab (pager_id) for the selected chain, pulled to refresh and polled while shown. Taps go to the
 * market page's TradeEventListener, found on ServerBus under parent_pager_name.
 */
class TradeListFragment : Fragment(), ThemeAware {

    /**
     * Set in onCreateView and cleared in onDestroyView. Code that can run without a view returns
     * early when it is null.
     */
    private var binding: SubTradeBinding? = null
    private val viewModel = CoinListViewModel()
    private val coinAdapter by lazy { CoinListAdapter(viewModel) }
    private val chainAdapter = ChainAdapter()
    private var timePopup: PopupWindow? = null

    /**
     * Looked up on each tap rather than cached. It is null when nothing is registered under that
     * name or the entry is not a TradeEventListener, and the tap then does nothing.
     */
    private fun eventListener(): TradeEventListener? =
        ServerBus.getOrCreate().getServer(arguments?.getString("parent_pager_name"))?.get() as? TradeEventListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SubTradeBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding ?: return
        // The tab id serves as the selected chain id. Missing arguments give 0.
        viewModel.selectedChainId = arguments?.getLong("pager_id") ?: 0L
        viewModel.bindLifecycleOwner(viewLifecycleOwner)
        // The time filter, the chain items and the default chain are set up here, before
        // fetchCoinData runs at the end of the method.
        viewModel.applyDefaultTimeFilter()
        viewModel.refreshCoinItems()
        viewModel.selectDefaultChain()

        b.chainRecycler.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        b.chainRecycler.addItemDecoration(HorizontalSpaceDecoration(dpToPx(8)))
        b.chainRecycler.adapter = chainAdapter

        b.coinRecycler.layoutManager = LinearLayoutManager(view.context)
        b.coinRecycler.addItemDecoration(VerticalSpaceDecoration(dpToPx(4)))
        // Set once, from the chain selected when the view is created.
        coinAdapter.setShowAddButton(viewModel.isChainTwoSelected())
        coinAdapter.setItemClickListener(object : CoinClickListener {
            override fun onItemClick(position: Int, coin: TokenCoinInfo?) {
                // The "add coin" row has no coin: it opens the search, where coins are followed.
                if (coin == null) eventListener()?.onSearchRequested() else eventListener()?.onTokenSelected(coin)
            }
        })
        b.coinRecycler.adapter = coinAdapter

        // A linked map keeps the headers in the same order as the titles below, which are matched
        // by index.
        val headers = linkedMapOf(
            b.capitalization to CoinFilterType.CAPITALIZATION,
            b.price to CoinFilterType.PRICE,
            b.priceChange to CoinFilterType.PRICE_CHANGE,
            b.turnover to CoinFilterType.TURNOVER,
        )
        val titles = listOf(R.string.market_sort_cap, R.string.market_sort_price, R.string.market_sort_change, R.string.market_sort_volume)
        headers.keys.forEachIndexed { i, header ->
            header.setSelectorTitle(LocaleController.getString(titles[i]))
            header.setOnSortChangedListener { changed, mode ->
                // One column sorts at a time.
                headers.keys.filter { it !== changed }.forEach { it.sortMode = SortMode.NONE }
                // getValue cannot fail here, since every header given a listener is a key of the
                // map.
                viewModel.applyFilterAndSort(headers.getValue(changed as SortableTextView), mode)
            }
        }

        b.chainTimeFilter.setOnClickListener { showTimeFilters(it) }
        b.chainTimeFilterArrow.setOnClickListener { showTimeFilters(b.chainTimeFilter) }

        b.coinRefresh.setEnableLoadMore(false)
        b.coinRefresh.setOnRefreshListener { fetchWhenIdle() }

        // Runs in the view lifecycle scope, so all four collectors stop when the view is destroyed
        // and start again for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            run {
                launch { viewModel.sortedCoins.collect { coinAdapter.setCoins(it) } }
                launch { viewModel.coinItems.collect { chainAdapter.setItems(it) } }
                launch {
                    viewModel.timeFilter.collect {
                        b.chainTimeFilter.text = it.display ?: it.key
                        // Every emission, the first included, rebinds all coin rows.
                        coinAdapter.notifyDataSetChanged()
                    }
                }
                launch {
                    viewModel.loading.collect { loading ->
                        b.loadingView.visibility = if (loading && coinAdapter.itemCount == 0) View.VISIBLE else View.GONE
                        // Ends the pull-to-refresh animation whenever a load finishes, whether or
                        // not a pull started it.
                        if (!loading) b.coinRefresh.finishRefresh()
                    }
                }
            }
        }
        applyTheme()
        viewModel.fetchCoinData()
    }

    /** A fetch asked for while one runs would be dropped: it waits for the running one instead. */
    private fun fetchWhenIdle() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until loading reports false; if it already holds false, the fetch runs
            // straight away.
            viewModel.loading.first { !it }
            viewModel.fetchCoinData()
        }
    }

    private fun selectChain(item: SelectableCoin) {
        // Tapping the chip that is already selected does nothing, so it starts no second load.
        if (item.isSelected) return
        viewModel.selectChain(item.chain)
        fetchWhenIdle()
    }

    private fun showTimeFilters(anchor: View) {
        val list = LinearLayout(anchor.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Theme.getColor(Theme.iliiiill))
        }
        viewModel.timeFilters.forEach { filter ->
            list.addView(TimeChipView(anchor.context).apply {
                setTime(filter.display ?: filter.key)
                // Marks the chip whose key matches the current filter, comparing keys rather than
                // objects.
                setSelect(filter.key == viewModel.timeFilter.value.key)
                setOnClickListener {
                    viewModel.setTimeFilter(filter)
                    // Change and volume sorts read the selected period, so the sort is applied again.
                    viewModel.applyFilterAndSort()
                    timePopup?.dismiss()
                }
            })
        }
        // The last argument makes the popup focusable. The reference is kept so a chip tap and
        // onDestroyView can dismiss it.
        timePopup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .also { it.showAsDropDown(anchor) }
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only while the fragment is resumed, and onPause stops both tasks.
        viewModel.startFullDataTask()
        viewModel.startOnlyPriceTask()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopFullDataTask()
        viewModel.stopOnlyPriceTask()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a popup that is still open so it does not outlive its anchor view.
        timePopup?.dismiss()
        // Dropping the binding lets the view be collected while the fragment instance lives on.
        binding = null
    }

    override fun applyTheme() {
        val b = binding ?: return
        b.chainTimeFilter.setTextColor(Theme.getColor(Theme.il1l1l1i))
        listOf(b.capitalization, b.price, b.priceChange, b.turnover).forEach { it.applyTheme() }
        chainAdapter.notifyDataSetChanged()
        coinAdapter.notifyDataSetChanged()
    }

    /** The chain chips. */
    private inner class ChainAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * setItems replaces the list whole from the coinItems flow, with no diffing, so every
         * update rebinds all chips.
         */
        private var items: List<SelectableCoin> = emptyList()

        fun setItems(list: List<SelectableCoin>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(IconChipView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as IconChipView).apply {
                setTitle(item.chain.name)
                item.chain.icon?.url?.let { setIconUrl(it) }
                setSelect(item.isSelected)
                // Each bind sets a new listener for the item shown now, so a recycled chip reports
                // the right chain.
                setOnClickListener { selectChain(item) }
            }
        }
    }
}
