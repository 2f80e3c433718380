/*
 * Hosts a search bar above a row of tabs and a ViewPager2 whose pages are TradeListFragment
 * instances, one per entry in the navigator's tabs. onViewCreated binds the layout and wires
 * search, pager and tabs in that order, and the tab layout is tied to the pager through its
 * config. The selected tab's tabType is saved per account on each page change and read back to
 * preselect a tab next time. A listener registered on ServerBus under a generated name for the
 * fragment's whole lifetime forwards search and token-selection requests to the navigator.
 */
package app.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ui.refresh.ChildDispatchFragment
import app.binding.SearchTabsBinding
import app.resourceids.CustomTabAction
import ids.IdGenerator
import storage.StorageHolder
import tabadapter.BaseTabAdapter
import tabconfig.TabConfig
import tabconfig.StyleConfig as TabStyleConfig
import app.util.NumberFormatUtils
import app.util.reportError
import com.soldelio.config.app.MarketTabInfo
import com.soldelio.flowlayout.ThemableTabFlowLayout
import com.soldelio.home.trade.bean.TokenCoinInfo
import com.soldelio.magic.ServerBus
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

class TradeFragment2 : ChildDispatchFragment() {

    private var binding: SearchTabsBinding? = null
    private val viewModel by lazy { MarketNavigator() }
    /**
     * Unique per instance; it is the ServerBus registration key and is also passed to each page as
     * parent_pager_name.
     */
    private val pagerName: String = IdGenerator.nextId().toString()

    /**
     * Uses only the navigator, not binding, so it keeps working between onDestroyView and
     * onDestroy.
     */
    private val busListener = object : TradeEventListener {
        override fun onSearchRequested() {
            obtainViewModel().openSearch()
        }

        override fun onTokenSelected(data: TokenCoinInfo) {
            obtainViewModel().openTradeDetail(data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = SearchTabsBinding.bind(view)
        // Search, pager and tabs are set up before applyTheme, which colours the tab layout and
        // the search view.
        binding?.let {
            setupSearch(it)
            setupViewPager(it)
            setupTabs(it)
            applyTheme()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_trade, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and removed in onDestroy, so it outlives any single view this
        // fragment creates.
        ServerBus.getOrCreate().registerServerRef(pagerName, busListener, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        ServerBus.getOrCreate().removeServer(pagerName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that applyTheme and the other binding?. calls do nothing once the view is
        // gone.
        binding = null
    }

    private fun setupViewPager(binding: SearchTabsBinding) {
        // 适配器
        val adapter: FragmentStateAdapter? = try {
            object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
                override fun createFragment(position: Int): Fragment {
                    val args = Bundle().apply {
                        putString("parent_pager_name", pagerName)
                        putLong("pager_id", obtainViewModel().tabs[position].tabType)
                    }
                    return TradeListFragment().apply { arguments = args }
                }

                override fun getItemCount(): Int = obtainViewModel().tabs.size

                /**
                 * A stable id combining tab type and index; for example, tabType 3 at position 1
                 * gives 301, so a tab moved to a new index gets a new page fragment.
                 */
                override fun getItemId(position: Int): Long = obtainViewModel().tabs[position].tabType * 100 + position

                /**
                 * Checks only the ids of the current tabs, which lets FragmentStateAdapter drop
                 * fragments whose tab no longer exists.
                 */
                override fun containsItem(itemId: Long): Boolean =
                    obtainViewModel().tabs.indices.any { getItemId(it) == itemId }
            }
        } catch (e: Throwable) {
            null
        }

        val viewPager = binding.tabViewPager
        viewPager.setAdapter(adapter)
        viewPager.setOffscreenPageLimit(2)
        // The pager does not save its own state; the selected tab is instead restored from storage
        // in setupTabs.
        viewPager.setSaveEnabled(false)

        // 记忆上次打开的 Tab
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val tabKey = obtainViewModel().tabs[position].tabType
                StorageHolder.getStorage(currentAccount)
                    .mmkv()
                    ?.putLong("last_selected_tab_id", tabKey)
                    ?.apply()
            }
        })

        try {
            // Private fields of ViewPager2 and RecyclerView are reached through reflection; any
            // failure is reported and the pager keeps its default behaviour.
            val rv = ViewPager2::class.java
                .getDeclaredField("mRecyclerView").run { isAccessible = true; get(viewPager) } as RecyclerView

            rv.itemAnimator = null // 禁用动画
            rv.overScrollMode = View.OVER_SCROLL_NEVER

            // 放宽滑动识别阈值
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
            val t = touchSlopField.get(rv) as Int
            // Scales the touch slop so a drag must travel further before it counts as a swipe; for
            // example, 8 px becomes 18 px.
            touchSlopField.set(rv, (t * 2.25f).toInt())
        } catch (e: Throwable) {
            reportError(e)
        }
    }

    private fun createTabAdapter(data: List<MarketTabInfo>): BaseTabAdapter<MarketTabInfo> {
        return TabTitleAdapter(data, R.layout.tab_toolkits)
    }

    private fun obtainViewModel(): MarketNavigator = viewModel

    private fun setupSearch(binding: SearchTabsBinding) {
        binding.searchView.apply {
            setSearchHint(LocaleController.getString(R.string.tab_search_hint))
            setPadding(
                NumberFormatUtils.dpToPx(12),
                NumberFormatUtils.dpToPx(9),
                NumberFormatUtils.dpToPx(12),
                NumberFormatUtils.dpToPx(9)
            )
            setOnClickListener { obtainViewModel().openSearch() }
        }
    }

    private fun setupTabs(binding: SearchTabsBinding) {
        val tabLayout: ThemableTabFlowLayout = binding.tabLayout

        val tabStyleConfig = TabStyleConfig().apply {
            tabColor = Theme.getColor(Theme.iiil1ll)
            indicatorWidth = NumberFormatUtils.dpToPx(16)
            indicatorHeight = NumberFormatUtils.dpToPx(4)
            indicatorRadius = NumberFormatUtils.dpToPx(2)
            indicatorOffset = 0
        }
        val tabConfig = TabConfig.Builder()
            .setUnselectColor(Theme.getColor(Theme.il1l1l1i))
            .setSelectColor(Theme.getColor(Theme.iiillli))
            .setViewPager(binding.tabViewPager)
            .setTitleViewId(R.id.tab_title)
        binding.tabLayout.apply {
            setCusAction(
                CustomTabAction()
            )
            setTabConfig(tabConfig)
            setStyleConfig(tabStyleConfig)
        }

        // 找到上次选中的 Tab
        val targetTabId = StorageHolder.getStorage(currentAccount)
            .mmkv()
            ?.getLong("last_selected_tab_id", obtainViewModel().defaultTabType)

        // 定位索引
        val targetPos = obtainViewModel().tabs.indexOfFirst { targetTabId != null && it.tabType == targetTabId }
        // A stored tab type that is no longer in tabs gives -1 and leaves the selection untouched.
        if (targetPos != -1) {
            binding.tabLayout.selectTab(targetPos)
        }

        tabLayout.setAdapter(createTabAdapter(obtainViewModel().tabs))
    }

    override fun applyTheme() {
        super.applyTheme()
        binding?.apply {
            tabLayout.setTabColors(
                Theme.getColor(Theme.il1l1l1i),
                Theme.getColor(Theme.iiillli),
                Theme.getColor(Theme.iiil1ll)
            )
            searchView.applyTheme()
        }
    }

    private class TabTitleAdapter(
        list: List<MarketTabInfo>,
        layoutId: Int
    ) : BaseTabAdapter<MarketTabInfo>(layoutId, list) {
        override fun bindView(view: View?, data: MarketTabInfo?, position: Int) {
            // Only TextView items get the tab title; other views are left as inflated.
            if (data != null && view is TextView) view.text = data.title
        }
    }

}
