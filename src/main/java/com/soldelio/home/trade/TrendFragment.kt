/*
 * Shows a refreshable list of trend cards under a row of time-period options that are built from
 * app config, with data fetched by a TrendLoader that is handed the list adapter. Loads start on
 * pull-to-refresh, when a period is picked, or on resume when the home tab position, the trade tab
 * or an hour since the last load has changed, and each passes the selected option's type to the
 * loader. The fragment registers a callback on ServerBus under a generated key so other screens
 * can push CA info into the loader, and it passes that key to the detail screen opened from a
 * card. App-config notifications rebuild the period options, and an app-id reset clears the stored
 * tab positions so the next resume reloads.
 */
package com.soldelio.home.trade

import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import appid.AppIdManager
import app.binding.OptionsBinding
import app.chart.TrendCardView
import app.market.TrendLoader
import app.startupconfig.AppConfigManager
import com.soldelio.api.bean.TradeCallCAInfo
import com.soldelio.api.bean.TrendInfo
import com.soldelio.home.trade.view.OptionView.Option as OptionItem
import com.soldelio.home.trade.view.OptionView.OptionSelectListener
import com.soldelio.magic.ServerBus
import ui.refresh.RefreshListFragment
import app.util.NumberFormatUtils
import app.util.RecyclerViewUtils
import app.util.AddressCallback as RemarkCallback
import app.util.hasFlag
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import ids.IdGenerator
import theme.ThemeAware
import links.LinkOpener
import tabbar.HeightFlags
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AppIdSelector
import org.telegram.ui.Components.TipToast
import org.telegram.ui.LaunchActivity
import com.soldelio.config.app.Holder

/**
 * Implements NotificationCenterDelegate so that didReceivedNotification gets the appConfigUpdate
 * events observed from onCreate until onDestroy.
 */
class TrendFragment : RefreshListFragment(), NotificationCenter.NotificationCenterDelegate {
    
    companion object {
    }
    
    // tab 主页服务的引用
    private var tabSubscription: ServerBus.ServerRef? = null
    // trade 服务的引用
    private var tradeSubscription: ServerBus.ServerRef? = null
    
    private var binding: OptionsBinding? = null
    /**
     * -1 means no load yet, so on the first resume the current time minus -1 is well past the
     * one-hour threshold; every path that starts a load stamps this field.
     */
    private var lastRefreshTime: Long = -1L
    
    /**
     * 服务实例的唯一标识，用于 ServerBus 注册，
     * 并作为 trend_server 传给 TrendDetailFragment。
     */
    private val busKey: String = IdGenerator.nextId().toString()
    
    // 记录上一次的 Tab 位置，用于判断 Tab 切换
    private var lastTabPosition: Int = -1
    /**
     * Like lastTabPosition, this starts at -1, which differs from the 0 fallback that onResume
     * uses when a host is absent, so the first resume always counts as a tab change.
     */
    private var lastTradeTab: Int = -1
    
    /** 通过 ServerBus 注册、供外部更新 CA 信息的回调接口 */
    interface CaInfoCallback {
        /** CA 信息更新回调 */
        fun onCaInfoUpdated(caInfo: TradeCallCAInfo)
    }

    /**
     * Registered on ServerBus under busKey in onCreate, so any holder of that key can hand CA info
     * straight to the loader.
     */
    private val caInfoCallback = object : CaInfoCallback {
        override fun onCaInfoUpdated(caInfo: TradeCallCAInfo) {
            loader.updateCaInfo(caInfo)
        }
    }
    
    /**
     * Created with the fragment rather than the view, so it survives view recreation;
     * onViewCreated attaches the adapter and onDestroyView detaches it with addTrend(null).
     */
    private val loader = TrendLoader(currentAccount)
    
    /**
     * Returns early before a view exists because binding is still null. A null or empty config
     * list hides the row and selects null, so later loads pass a null type. If several periods are
     * marked default, the last one wins because the loop keeps overwriting defaultOption. Example:
     * periods [3600, default false] and [86400, default true] select the 86400 option, and with no
     * default marked, 3600 is chosen through selectByType.
     */
    private fun updateTrendPeriods() {
        val options = binding?.options ?: return
        
        val periods = AppConfigManager.getInstance().getTrendPeriods()
        
        options.clearOptions()
        if (periods.isNullOrEmpty()) {
            options.visibility = View.GONE
            options.selectOption(null)
        } else {
            options.visibility = View.VISIBLE
            var defaultOption: OptionItem? = null
            periods.forEach { period ->
                val optionItem = OptionItem(period.secondsAgo, period.display)
                if (period.default) {
                    defaultOption = optionItem
                }
                options.addOption(optionItem)
            }
            // 找到default的选项，找不到就选第一个
            if (defaultOption == null) {
                options.selectByType(periods.first().secondsAgo)
            } else {
                options.selectOption(defaultOption)
            }
        }
    }
    
    /**
     * Pull-to-refresh path; stamping the time makes onResume's hour check count from this load.
     */
    private fun onRefreshRequested() {
        lastRefreshTime = System.currentTimeMillis()
        val selectedOption = binding?.options?.getSelectOption()
        loader.load(selectedOption?.type)
    }
    
    /**
     * Maps the loader state to the base class's loading state: 1 while a load is in flight, 0
     * otherwise.
     */
    override fun getLoadingState(): Int {
        return if (loader.isLoading) 1 else 0
    }
    
    /**
     * Recolours the empty view and the options row, then calls applyTheme on every bound item view
     * that implements ThemeAware so existing cards follow the new theme without a reload.
     */
    override fun applyTheme() {
        super.applyTheme()
        // 更新空视图颜色以匹配新主题
        emptyView?.let { ev ->
            ev.setBackgroundColor(Theme.getColor(Theme.key_emptyViewBackground))
            ev.i1lli1.setTextColor(Theme.getColor(Theme.key_emptyViewText))
        }
        binding?.options?.applyTheme()
        // 遍历 RecyclerView，通知所有可感知主题的 item 视图重绘
        recyclerView?.let { rv ->
            RecyclerViewUtils.forEachViewHolder(rv) { holder ->
                val itemView = holder.itemView
                if (itemView is ThemeAware) {
                    (itemView as ThemeAware).applyTheme()
                }
            }
        }
    }
    
    /**
     * Reached from the loader's onFinish; scrolls to the first item with zero offset so a freshly
     * loaded list starts at the top, and does nothing if the layout manager is not linear.
     */
    override fun updateRefreshState() {
        super.updateRefreshState()
        // 将列表滚动回顶部
        val rv = recyclerView ?: return
        (rv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 监听应用 ID 切换，切换后在下次 resume 时重新加载数据
        AppIdManager.addListener(refreshListener)
        // 使用 ServerBus 注册实例
        val serverBus = ServerBus.getOrCreate()
        // Unlike the AppIdManager listener and the notification observer, this registration has no
        // matching removal in onDestroy; the fragment lifecycle is passed to it instead.
        serverBus.registerLifecycleServer(busKey, caInfoCallback, getLifecycle())
        // 获取 tab 主页服务的引用
        tabSubscription = ServerBus.getOrCreate().getServer("tab_home")
        // 获取 trade 服务的引用
        arguments?.getString("trade_server")?.let {
            // Without a "trade_server" argument, tradeSubscription stays null, onResume treats the
            // trade tab as 0, and openCallLink never shows its missing-link toast.
            tradeSubscription = ServerBus.getOrCreate().getServer(it)
        }
        // loader 设置回调
        loader.listener = object : RemarkCallback<List<TrendInfo>> {
            override fun onStart() {
                // getLoadingState reads loader.isLoading, so this reflects the load that just
                // began.
                updateLoadingState()
            }
            
            override fun onResult(data: List<TrendInfo>?, error: Throwable?) {
            }
            
            override fun onFinish() {
                updateRefreshState()
            }
        }
        // Removed again in onDestroy.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.appConfigUpdate)
    }
    
    /**
     * 重写 onCreateView，将 super 返回的视图包装到布局中
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base list view is placed into the root of fragment_trend; -1 in both directions is
        // MATCH_PARENT, so it fills the space left beside the options row.
        val rv = super.onCreateView(inflater, container, savedInstanceState)
        
        // inflate 我们的自定义布局
        val customView = inflater.inflate(R.layout.fragment_trend, null)
        
        // 将 super 创建的视图添加到 root 中并铺满
        val root = customView.findViewById<LinearLayout>(R.id.root)
        root.addView(rv, LinearLayout.LayoutParams(-1, -1))
        
        // onViewCreated receives this wrapper, which is why OptionsBinding can bind to it.
        return customView
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // 移除应用 ID 监听
        AppIdManager.removeListener(refreshListener)
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.appConfigUpdate)
    }
    
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any) {
        if (id == NotificationCenter.appConfigUpdate) {
            // A missing first argument counts as no flags; periods are rebuilt only when UPDATE_TREND
            // is set in the update flags.
            val updateLogTypes = args[0] as Int?
            if (hasFlag(updateLogTypes ?: 0, Holder.UPDATE_TREND)) {
                updateTrendPeriods()
            }
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // With binding null, updateTrendPeriods and the option lookups become no-ops until the
        // next view exists, and the loader stops holding the adapter of the destroyed list.
        binding = null
        loader.addTrend(null)
    }
    
    override fun onPause() {
        super.onPause()
    }
    
    override fun onResume() {
        super.onResume()
        // Example: on the first resume lastTabPosition is -1 against 0, so it loads; coming back
        // after 30 minutes on the same tabs skips the load; after 61 minutes the 3,600,000 ms
        // threshold is passed and it loads again.
        val currentTimeMillis = System.currentTimeMillis()
        
        // 获取当前 Tab 位置
        val tabHost = tabSubscription?.get() as HeightFlags?
        val currentTabPosition = tabHost?.getFlags() ?: 0
        val tradeHost = tradeSubscription?.get() as TradeFragment.FragmentHost?
        val currentTradeTab = tradeHost?.getCurrentTab() ?: 0
        
        // 1. 当前 Tab 位置与上一次 Tab 位置不一样时，触发加载数据
        // 2. Trade的 Tab 和上一次的Trade tab 不一样时，触发加载数据
        // 3. 时间差大于 1小时 时，触发加载数据
        if (currentTabPosition != lastTabPosition || 
            currentTradeTab != lastTradeTab ||
            currentTimeMillis - lastRefreshTime >= 1 * 60 * 60 * 1000L) {
            // 满足任一条件，执行加载
            // 如果正在进行数据加载，不用再初始化了
            if (loader.isLoading) {
                // While a load is in flight no second load starts, but the tab records below still
                // update, so that load counts for the new tab position.
                updateLoadingState()
            } else {
                lastRefreshTime = currentTimeMillis
                val selectedOption = binding?.options?.getSelectOption()
                loader.load(selectedOption?.type)
            }
            // 更新 Tab 位置记录
            lastTabPosition = currentTabPosition
            lastTradeTab = currentTradeTab
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 初始化 ViewBinding
        binding = OptionsBinding.bind(view)
        
        // 根据配置初始化时间周期选项
        updateTrendPeriods()
        
        // 通用时间筛选模块事件监听
        binding?.options?.setOnOptionSelectListener(object : OptionSelectListener {
            // Reloads at once with the picked option's type (null if nothing is selected) and
            // restarts the hour window.
            override fun onOptionSelected(option: OptionItem?) {
                lastRefreshTime = System.currentTimeMillis()
                loader.load(option?.type);
            }
        })
        
        // 设置刷新布局
        refreshLayout?.apply {
            // Load-more is enabled but no-more-data is set at once, so the footer only shows its
            // end state, whose text is blanked just below.
            setEnableLoadMore(true)
            setEnableRefresh(true)
            setNoMoreData(true)
            setOnRefreshListener { onRefreshRequested() }
        }
        // 清空 footer 的无更多数据文案
        (refreshFooter as? EmptyView)?.setNothingText("")
        
        // 空视图 - 使用 super 提供的 emptyView
        emptyView?.apply {
            // The empty view starts hidden and shows only its text, with the image gone.
            setBackgroundColor(Theme.getColor(Theme.key_emptyViewBackground))
            i1lli1.setTextSize(TypedValue.COMPLEX_UNIT_PX, NumberFormatUtils.dpToPxFloat(14f))
            i1lli1.setTypeface(null)
            i1lli1.setText(LocaleController.getString(R.string.shilling_empty_title))
            i1lli1.setVisibility(View.VISIBLE)
            imageView.setVisibility(View.GONE)
            visibility = View.GONE
            i1iii11l(false)
        }
        
        // 创建并设置适配器
        recyclerView?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(this@TrendFragment.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // Adds 8dp between cards and 16dp side margins; see ItemSpacingDecoration.
            addItemDecoration(ItemSpacingDecoration())
            
            // 创建适配器
            val adapter = MultiTypeAdapter(DefaultItem())
            // Each TrendInfo gets a full-width TrendCardView in a TrendItemHolder, which is an
            // inner class so it can read busKey and tradeSubscription.
            adapter.registerItemFactory(object : TypedAdapter<TrendInfo>(TrendInfo::class.java) {
                override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TrendInfo> {
                    val context = parent.context
                    val cardView = TrendCardView(context)
                    cardView.setLayoutParams(
                        RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                    )
                    return TrendItemHolder(cardView)
                }
            })
            this.setAdapter(adapter)
            // The loader's onResult is empty, so results reach the list only through the loader
            // that holds this adapter.
            loader.addTrend(adapter)
        }
    }
    
    /**
     * onSelected does nothing; only onReset clears the tab records so the next resume fails the
     * position check and reloads.
     */
    private val refreshListener: AppIdSelector.Listener = object : AppIdSelector.Listener {
        override fun onSelected() {
        }
        
        override fun onReset() {
            // 重置记录，强制下次 resume 时加载
            lastTabPosition = -1
            lastTradeTab = -1
        }
    }
    
    /**
     * 列表项间距装饰器
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Example: position 0 gets no top offset and every later card gets 8dp, so the gaps
            // between cards are 8dp while all cards get 16dp on each side.
            val position = parent.getChildAdapterPosition(view)
            
            if (position != 0) {
                outRect.top = NumberFormatUtils.dpToPx(8)
            }
            
            // 左右边距
            outRect.left = NumberFormatUtils.dpToPx(16)
            outRect.right = NumberFormatUtils.dpToPx(16)
        }
    }
    
    /**
     * 趋势项 ViewHolder
     */
    inner class TrendItemHolder(private val cardView: TrendCardView) : BaseViewHolder<TrendInfo>(cardView) {
        /**
         * Both click listeners are set again on every bind, so they always capture the item
         * currently shown rather than a recycled one.
         */
        override fun setItem(item: TrendInfo) {
            super.setItem(item)
            cardView.bind(item)
            cardView.setOnClickListener { view ->
                openTrendDetail(item, view)
            }
            cardView.setShillingClickListener { view ->
                openCallLink(item, view)
            }
        }

        /**
         * Payload 1 rebinds only the CA section of the card; any other payload only runs the base
         * handling.
         */
        override fun bindItem(item: TrendInfo, payload: Int) {
            super.bindItem(item, payload)
            if (payload == 1) {
                cardView.bindCaInfo(item.caInfo)
            }
        }

        /**
         * The click is ignored unless a fragment is available to present from and the CA address
         * is non-empty. chain_id is added only when present, and busKey goes along as trend_server
         * so the detail screen can reach this fragment's registered callback.
         */
        private fun openTrendDetail(trend: TrendInfo, view: View) {
            val fragment = LaunchActivity.liliil()
            val caInfo = trend.caInfo
            val address = caInfo?.address
            if (fragment != null && address != null && address.isNotEmpty()) {
                val args = Bundle()
                args.putString("address", address)
                caInfo?.let { info ->
                    args.putString("price", info.price)
                    args.putString("name", info.ticker)
                    args.putString("avatar", info.avatar?.url)
                    info.chainId?.let { chainId ->
                        args.putLong("chain_id", chainId)
                    }
                    args.putBoolean("subscribe", info.hasSubscribed)
                    args.putLong("shilling_count", trend.callCount)
                }
                // 传递 TrendFragment 的 busKey 到 TrendDetailFragment
                args.putString("trend_server", busKey)

                val detailFragment = TrendDetailFragment(args)
                fragment.presentFragment(detailFragment)
            }
        }

        /**
         * A call entity with a linkname opens a link built from it, with "/" and the message id
         * appended when firstCallMsgId exists; for example, linkname abc with id 42 ends in
         * abc/42. Without a linkname, a toast is shown only if the trade host returns a fragment,
         * and a missing entity does nothing.
         */
        private fun openCallLink(trend: TrendInfo, view: View) {
            val context = view.context
            val callEntity = trend.callEntity
            if (callEntity == null) {
                return
            }

            val linkname = callEntity.linkname
            if (!linkname.isNullOrEmpty()) {
                val urlBuilder = StringBuilder("https://t.me/")
                urlBuilder.append(linkname)
                callEntity.firstCallMsgId?.let { messageId ->
                    urlBuilder.append('/').append(messageId.toLong())
                }
                LinkOpener.openUrl(context, urlBuilder.toString())
            } else {
                (tradeSubscription?.get() as TradeFragment.FragmentHost?)?.getFragment()?.let {
                    TipToast.getInstance().text(LocaleController.getString(R.string.no_link_name)).show()
                }
            }
        }
    }
}
