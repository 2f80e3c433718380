/*
 * Builds a home screen that stacks a search entry, a banner, a paged grid of domains, and a tab
 * strip above a pager of per-tab page fragments inside one nested scroll view. All data comes from
 * a single ToolkitsHomeManager. Its domainsFlow feeds the grid, its recTabs list feeds both the
 * tab strip and the sub-pager, and the callbacks set in the init block drive the loading view and
 * pass tab details to registered pages. A ToolkitsCallback is registered on ServerBus under a
 * generated pagerName, and every page receives that same name as parent_pager_name. createView
 * wires the views and starts collecting; clearViews and onFragmentDestroy undo that work.
 */
package com.soldelio.home.toolkits

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import banner.BannerView
import com.soldelio.category.CommodityDetailFragment
import com.soldelio.category.CommodityListFragment
import com.soldelio.compat.telegram.ThemeCompatFragment
import com.soldelio.home.TabFragment
import com.soldelio.home.toolkits.bean.DomainInfo
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.soldelio.home.toolkits.bean.RecTabInfo
import ui.preview.CategoryView
import com.soldelio.home.toolkits.view.ToolkitsTabFlowLayout
import com.soldelio.magic.ServerBus
import app.ui.GridLayout as GridLayoutCompat
import com.soldelio.view.SearchEnterView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.startupconfig.AppConfigManager
import ids.IdGenerator
import indicator.PageIndicator
import kotlinx.coroutines.Job
import links.LinkOpener
import app.toolkits.ToolkitsHomeManager
import adapter.DefaultItem
import adapter.NotifyingAdapter
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.i1lil11
import org.telegram.ui.Components.i1lllll1_2
import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.Components.il1il1i
import storage.StorageHolder
import tabadapter.BaseTabAdapter
import tabconfig.TabConfig
import tabconfig.StyleConfig as TabStyleConfig
import theme.ThemeAware
import app.util.AddressCallback
import app.util.AddressCallback as ResultCallback
import app.util.NumberFormatUtils.dpToPx
import app.util.RecyclerViewUtils
import app.util.hasFlag
import app.util.itemKey
import app.util.reportError
import app.util.sharedComponentInstance
import java.util.ArrayList
import java.util.LinkedList
import com.soldelio.config.app.Holder

/**
 * Also observes NotificationCenter.appConfigUpdate so the banner can reload. That observer is
 * added in onFragmentCreate and removed in onFragmentDestroy, so the two must stay paired.
 */
class ToolkitsFragment @JvmOverloads constructor(args: Bundle? = null) :
    ThemeCompatFragment(args), NotificationCenter.NotificationCenterDelegate {
    /**
     * Reads the presenter's recTabs live on every call instead of keeping a copy. Any change to
     * recTabs must therefore be followed by notifyDataSetChanged; the NotifyingAdapter installed
     * in createView does that.
     */
    class SubPagerAdapter(
        fragmentManager: FragmentManager,
        private val fragment: ToolkitsFragment,
        lifecycle: Lifecycle
    ) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            // Each page gets the parent pagerName, which is the same key this fragment registers
            // its ToolkitsCallback under on ServerBus.
            val bundle = Bundle()
            bundle.putString(
                "parent_pager_name",
                fragment.pagerName
            )
            // A tab whose id is null gets no pager_id entry at all.
            fragment.presenter.recTabs.get(position).id?.let { id ->
                bundle.putLong(
                    "pager_id",
                    id
                )
            }
            val ret = ToolkitsPageFragment()
            ret.arguments = bundle
            return ret
        }

        override fun getItemCount(): Int {
            return fragment.presenter.recTabs.size
        }

        /**
         * Needed because getItemId is overridden. FragmentStateAdapter asks whether a kept
         * fragment's id still exists, and a false answer lets it drop that fragment. The check
         * scans every current position.
         */
        override fun containsItem(itemId: Long): Boolean {
            return (0 until itemCount).any { getItemId(it) == itemId }
        }

        /**
         * The position is folded into the id. For example, tab id 7 at position 2 gives 702, and a
         * tab with a null id at position 3 gives 3.
         */
        override fun getItemId(position: Int): Long {
            return (fragment.presenter.recTabs.get(position).id ?: 0L) * 100 + position
        }

    }

    /**
     * Every view field from here down is set in createView and reset to null in clearViews.
     * Callbacks reach them through safe calls, so they do nothing while no view exists.
     */
    private var rootLayout: FrameLayout? = null
    private var tabStrip: il1il1i? = null
    private var contentPager: ViewPager2? = null
    private var headerPager: ViewPager2? = null
    private var bannerView: BannerView? = null
    private var dividerView: View? = null
    private var tabFlowLayout: ToolkitsTabFlowLayout? = null
    private var placeholderView: View? = null
    private var scrollView: NestedScrollView? = null
    private var contentRecycler: RecyclerView? = null
    private var refreshView: iiiiii11? = null
    private var searchView: SearchEnterView? = null
    private var pageIndicator: PageIndicator? = null
    private var bannerRecycler: RecyclerView? = null
    /**
     * Created with the fragment's currentAccount and destroyed in onFragmentDestroy. Its callbacks
     * are attached in the init block at the end of the class.
     */
    private val presenter = ToolkitsHomeManager(currentAccount)

    /**
     * Lets its single content child grow taller than itself. On an upward fling it scrolls itself
     * before passing the rest of the scroll on. dividerView here is the placeholder passed in by
     * createView, not the fragment's dividerView field.
     */
    class NestedScrollLayout(context: Context, private val dividerView: View) :
        NestedScrollView(context) {
        // A scratch array reused by every onNestedPreScroll call to collect what the superclass
        // consumes.
        val consumedSub = IntArray(2)
        override fun measureChildWithMargins(
            child: View,
            parentWidthMeasureSpec: Int,
            widthUsed: Int,
            parentHeightMeasureSpec: Int,
            heightUsed: Int
        ) {
            // The child must carry MarginLayoutParams, or this cast throws.
            val lp = child.layoutParams as MarginLayoutParams
            val childWidthMeasureSpec = getChildMeasureSpec(
                parentWidthMeasureSpec, paddingLeft
                        + paddingRight + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width
            )
            // the child may be taller than this view, so its height is left unspecified
            val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Math.max(
                    0,
                    MeasureSpec.getSize(parentHeightMeasureSpec)
                            - lp.topMargin - lp.bottomMargin - paddingTop - paddingBottom
                ),
                MeasureSpec.UNSPECIFIED
            )
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }

        // The empty body with no super call means a child gaining focus does not make this view
        // scroll to it.
        override fun requestChildFocus(child: View, focused: View) {
        }

        override fun onNestedPreScroll(
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
        ) {
            // Only a SmartRefreshLayout or RecyclerView target gets this view scrolled first;
            // other nested children use the default handling.
            val testTarget = (target is SmartRefreshLayout || target is RecyclerView)
            if (testTarget && childCount > 0) {
                // scroll this view first until its content is fully scrolled up
                val h = getChildAt(0).height -
                        scrollY - height
                // h is how far the content can still scroll up. With child height 1500, scrollY
                // 200 and height 1000, h is 300. A dy of 120 is then consumed entirely here. A dy
                // of 500 consumes 300 here and offers the remaining 200 to the superclass.
                if (dy > 0 && h > 0) {
                    consumed[0] = 0
                    consumed[1] = Math.min(h, dy)
                    if (consumed[1] > 0) {
                        consumedSub[0] = 0
                        consumedSub[1] = 0
                        scrollBy(0, consumed[1])
                        // Only the unconsumed remainder goes to the superclass. Its consumption is
                        // then added to consumed, so the nested child sees the combined total.
                        super.onNestedPreScroll(
                            target,
                            dx,
                            dy - consumed[1],
                            consumedSub,
                            type
                        )
                        consumed[0] += consumedSub[0]
                        consumed[1] += consumedSub[1]
                        return
                    }
                }
            }
            // Downward scrolls, fully scrolled content or other targets fall through to the
            // default handling with the full dy.
            super.onNestedPreScroll(
                target,
                dx,
                dy,
                consumed,
                type
            )
        }

        // Shows the placeholder line once the content has scrolled up as far as it can (h at or
        // below zero), and hides it otherwise.
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            if (childCount > 0) {
                val v = getChildAt(0)
                val h = v.height - scrollY - height
                dividerView.visibility = if (h <= 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * A holder around one grid page of the domain pager.
     */
    class GridViewHolder(v: GridCompatView) : RecyclerView.ViewHolder(v)
    class GridCompatView(context: Context, rowCount: Int, columnCount: Int) :
        GridLayoutCompat(context, rowCount, columnCount),
        ThemeAware {
        /**
         * Themes each child through RecyclerViewUtils when applyTheme is called on this grid.
         */
        override fun applyTheme() {
            RecyclerViewUtils.applyThemeToChildren(this)
        }
    }

    /**
     * Before measuring, sets the height of the tab-and-pager column (layout) and of the refresh
     * overlay to the visible height of the scroll host. Once the top part scrolls away, those two
     * then fill the viewport.
     */
    class HeightAdjustingLayout(
        context: Context,
        private val layout: LinearLayout,
        private val refresh: iiiiii11,
        private val dividerHost: NestedScrollLayout,
        private val fragment: ToolkitsFragment
    ) : LinearLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val layoutParams = layout.layoutParams
            if (layoutParams != null) {
                val host = dividerHost
                val frag = fragment
                // An exact or at-most spec gives its size directly. Under UNSPECIFIED, the host's
                // measured height is used if it is set. Before the first host measure, the
                // fallback is the real screen height minus the tab bar, the action bar and the
                // navigation bar.
                val size = if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
                    MeasureSpec.getSize(heightMeasureSpec) else {
                    if (host.measuredHeight == 0) {
                        AndroidUtilities.getRealScreenSize().y -
                                TabFragment.tabBarHeight() - (frag.actionBar?.measuredHeight
                            ?: 0) - AndroidUtilities.navigationBarHeight
                    } else
                        host.measuredHeight
                }
                layoutParams.height = size
            }
            val p = refresh.layoutParams
            if (p != null) {
                val host = dividerHost
                val frag = fragment
                val v = refresh
                val size =
                    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
                        MeasureSpec.getSize(heightMeasureSpec) else {
                        if (host.measuredHeight == 0) {
                            AndroidUtilities.getRealScreenSize().y -
                                    TabFragment.tabBarHeight() - (frag.actionBar?.measuredHeight
                                ?: 0) - AndroidUtilities.navigationBarHeight
                        } else
                            host.measuredHeight
                    }
                // The refresh overlay's params are written only when the size actually changes. A
                // layout is requested only while that view is in layout.
                if (size != p.height) {
                    p.height = size
                    if (v.isInLayout) {
                        v.requestLayout()
                    }
                }
            }
            // The child heights above must be written before this call so they take part in the
            // same measure pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Binds a tab's title only when the tab view is a TextView; other holders are left unchanged.
     */
    class TabTitleAdapter(data: List<RecTabInfo>, item: Int) : BaseTabAdapter<RecTabInfo>(item, data) {
        override fun bindView(holder: View, item: RecTabInfo?, position: Int) {
            if (item != null && holder is TextView) {
                holder.text = item.title
            }
        }
    }

    /**
     * Implemented by pages that register through ToolkitsCallback.register. tabId selects which
     * entry of a domainsCallback result is handed to onTabUpdated, and a null tabId means the page
     * is skipped.
     */
    interface SubPagerCall {
        fun tabId(): Long?
        fun onTabUpdated(item: RecTabInfo)
    }

    /**
     * Registered on ServerBus under pagerName in onFragmentCreate and removed in
     * onFragmentDestroy. Calls through it only touch pendingCallbacks, the presenter, or open new
     * fragments.
     */
    interface ToolkitsCallback {
        fun unregister(toolkitsSubPagerCall: SubPagerCall)
        fun updateTab(recTabInfo: RecTabInfo)
        fun register(toolkitsSubPagerCall: SubPagerCall)
        fun openPreview(previewInfo: PreviewInfo)
        fun findTab(id: Long?): RecTabInfo?
    }

    /**
     * Built once per fragment instance from IdGenerator. It serves both as the ServerBus key and
     * as the parent_pager_name given to pages.
     */
    private val pagerName = IdGenerator.nextId().toString()
    private fun createTabAdapter(data: List<RecTabInfo>): BaseTabAdapter<RecTabInfo> {
        return TabTitleAdapter(data, R.layout.tab_toolkits)
    }

    /**
     * The latest list from presenter.domainsFlow, with null replaced by an empty list. The grid
     * adapter's sizes and bindings all derive from it.
     */
    private var domains: List<DomainInfo> = emptyList()
    /**
     * Holds the collector jobs started in createView. They are cancelled in clearViews and again
     * before createView launches a new one, so a recreated view never keeps an old collector.
     */
    private var subPagerCalls: LinkedList<Job> = LinkedList()

    /**
     * Pages registered through toolkitsCallback, in registration order. They receive matching tab
     * details whenever domainsCallback delivers a result.
     */
    private val pendingCallbacks = LinkedList<SubPagerCall>()
    /**
     * -1 means "never refreshed". refreshListener resets it to -1 to force the next refreshData to
     * reload.
     */
    private var lastRefreshTime: Long = -1
    private fun refreshData() {
        val currentTime = System.currentTimeMillis()
        // Reloads if more than an hour has passed or the presenter holds nothing. For example, a
        // resume 30 minutes after a successful load does nothing unless the presenter is empty,
        // while one after 61 minutes reloads. The initial -1 always passes the time test.
        if (currentTime - lastRefreshTime > 60 * 60 * 1000 || presenter.isEmpty()) {
            lastRefreshTime = currentTime
            // The time is stamped before the posted loadData runs, so a second resume in between
            // does not queue another load.
            AndroidUtilities.runOnUIThread {
                loadData()
            }
        }
    }

    /**
     * The banner is refreshed on every load. If the presenter is already loading, only the spinner
     * is shown instead of starting a second loadHome.
     */
    private fun loadData() {
        updateBanner()
        if (presenter.isLoading()) {
            showLoading()
        } else {
            presenter.loadHome()
        }
    }

    /**
     * Opens the toolkits search screen on top of this one.
     */
    private fun openSearch(v: View) {
        presentFragment(ToolkitsSearchFragment())
    }

    private val refreshListener = object : i1lil11.ilill1li_2 {
        override fun l11l1l() {
            // The connection came back: resetting the time makes the next refreshData call
            // reload, whatever the hourly limit.
            lastRefreshTime = -1
        }

        override fun ilill1li() {
        }
    }

    /**
     * Detaches the presenter and the pager from their adapters and cancels the domain collectors.
     * It then drops every view reference, so the presenter callbacks set in init find null views
     * and do nothing.
     */
    override fun clearViews() {
        super.clearViews()
        presenter.recTabs.setRecyclerAdapter(null)
        contentPager?.adapter = null
        tabFlowLayout?.let {
            it.adapter = createTabAdapter(emptyList())
            it.visibility = View.GONE
        }
        // These jobs hold the grid adapter and views captured in createView; cancelling them stops
        // updates to discarded views.
        subPagerCalls.forEach {
            it.cancel()
        }
        subPagerCalls.clear()
        pageIndicator = null
        dividerView = null
        tabFlowLayout = null
        contentPager = null
        contentRecycler = null
        bannerRecycler = null
        searchView = null
        bannerView = null
        refreshView = null
        tabStrip = null
        rootLayout = null
        headerPager = null
        scrollView = null
        placeholderView = null
    }

    /**
     * Runs when a load finishes. An empty presenter keeps the refresh overlay visible with
     * i1iii11l(false) applied; otherwise that call is made and the overlay is hidden.
     */
    private fun updateLoadingState() {
        if (presenter.isEmpty()) {
            refreshView?.let {
                it.visibility = View.VISIBLE
                it.i1iii11l(false)
            }
        } else {
            refreshView?.let {
                it.i1iii11l(false)
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the overlay with i1lli1(true, false) only while there is no data. A reload over
     * existing content leaves the content on screen.
     */
    private fun showLoading() {
        if (presenter.isEmpty()) {
            refreshView?.let {
                it.visibility = View.VISIBLE
                it.i1lli1(true, false)
            }
        }
    }

    /**
     * Uses the same Theme.iliiiill background as the refresh overlay, without shadows, and sets
     * both variants of each themed colour with false and true.
     */
    override fun createActionBar(context: Context): ActionBar {
        val actionBar = ActionBar(context, resourceProvider)
        actionBar.setCastShadows(false)
        actionBar.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar.setTitle(LocaleController.getString(R.string.tab_toolkits))
        actionBar.setTitleColor(Theme.getColor(Theme.illill))
        actionBar.iillllll(getThemedColor(Theme.il1iil1), false)
        actionBar.iillllll(getThemedColor(Theme.il1iil1), true)
        actionBar.ii1l1111(getThemedColor(Theme.illill), false)
        actionBar.ii1l1111(getThemedColor(Theme.illill), true)
        return actionBar
    }

    override fun createView(context: Context): View {
        // A grid pager adapter over domains. Each page is one GridCompatView holding up to five
        // columns per row and one or two rows, depending on how many domains there are.
        val contentAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val columnCountValue = 5
            private val rowCountValue = 1
            private val maxColumns = 2
            // Up to 5 domains fit one row; 6 or more switch every page to two rows.
            val columnMode: Int
                get() {
                    return if (domains.size <= 5) rowCountValue else maxColumns
                }

            val perRow
                get() = columnMode * columnCountValue
            // A ceiling division of domains by perRow. For example, 12 domains give columnMode 2,
            // perRow 10 and 2 pages; 3 domains give perRow 5 and 1 page; 0 domains give 0 pages.
            val countRows: Int
                get() {
                    val mode = domains.size % perRow
                    return domains.size / perRow + if (mode > 0) 1 else 0
                }

            // Binds one cell by reusing the first view already in it, or by adding a new
            // CategoryView that fills the cell. A null info hides the view so a partly filled page
            // keeps its layout.
            private fun bindView(c: Int, r: Int, layout: GridLayoutCompat, info: DomainInfo?) {
                val v: CategoryView
                val ret = layout.getCell(c, r)
                if (ret == null || ret.isEmpty()) {
                    v = CategoryView(context)
                    v.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    layout.addToCell(
                        v,
                        c,
                        r
                    )
                } else {
                    v = ret[0] as CategoryView
                }
                // Hidden cells keep any old click listener, but they cannot be tapped while GONE.
                if (info == null) {
                    v.visibility = View.GONE
                } else {
                    v.visibility = View.VISIBLE
                    v.setCategory(info)
                    v.setOnClickListener {
                        openDomain(info)
                    }
                }
            }

            override fun getItemCount(): Int = countRows
            // The view type is the row count, so a holder built as a one-row grid is not reused
            // after the list grows to two rows, and the reverse.
            override fun getItemViewType(position: Int): Int {
                return columnMode
            }

            // Binds indices position*perRow up to the next page start, passing relative / 5 and
            // relative % 5 to bindView. For example, with 12 domains, page 1 binds indices 10 and
            // 11 as (0,0) and (0,1), then fills the remaining 8 slots with null.
            override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
                val it = h.itemView as GridLayoutCompat
                val perGroup = perRow
                val start = position * perGroup
                var index = start
                val end = index + perGroup
                val realEnd = Math.min(end, domains.size)
                while (index < realEnd) {
                    val relative = index - start
                    val left = relative / columnCountValue
                    val top = relative % columnCountValue
                    bindView(
                        left,
                        top,
                        it,
                        domains[index]
                    )
                    index++
                }
                // The null slots hide views left over from a fuller page that this holder showed
                // earlier.
                while (index < end) {
                    val relative = index - start
                    val left = relative / columnCountValue
                    val top = relative % columnCountValue
                    bindView(
                        left,
                        top,
                        it,
                        null
                    )
                    index++
                }
            }

            // The grid's row count is fixed from columnMode when the holder is created. Matching
            // on getItemViewType keeps that count in line with the current data.
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val cnt = columnMode
                val layout = GridCompatView(
                    parent.context,
                    cnt,
                    columnCountValue
                )
                layout.setRowSpace(dpToPx(12))
                layout.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
                ).apply {
                    marginStart = dpToPx(16)
                    marginEnd = dpToPx(16)
                }
                return GridViewHolder(layout)
            }
        }
        // without a FragmentActivity the content pager is left without an adapter
        val pagerAdapter: SubPagerAdapter? = try {
            val fa = parentActivity as FragmentActivity
            SubPagerAdapter(fa.supportFragmentManager, this, fa.lifecycle)
        } catch (e: Throwable) {
            null
        }
        // The view tree is root, then scrollLayout, then a vertical list of search, banner and
        // headerLayout. headerLayout stacks scrollChild under the refresh overlay.
        val root = FrameLayout(context)
        val placeholder = View(context).apply {
            visibility = View.GONE
            setBackgroundColor(Theme.getColor(Theme.illi1l1l))
        }
        // The placeholder line goes to the scroll view so it appears only once the content is
        // scrolled fully up.
        val scrollLayout =
            NestedScrollLayout(context, placeholder).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        root.addView(
            scrollLayout,
            LayoutHelper.createFrame(
                ViewGroup.LayoutParams.MATCH_PARENT,
                -1f
            )
        )
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        scrollLayout.addView(
            layout,
            LayoutHelper.createFrame(
                ViewGroup.LayoutParams.MATCH_PARENT,
                -1f
            )
        )
        val searchView = SearchEnterView(context).apply {
            setPadding(dpToPx(12), dpToPx(9), dpToPx(12), dpToPx(9))
        }
        layout.addView(
            searchView,
            LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16f, 0f, 16f, 0f)
        )
        bannerView = BannerView(context)
        layout.addView(
            bannerView,
            LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f, 12f, 0f, 0f)
        )
        val headerLayout = FrameLayout(context)
        layout.addView(
            headerLayout,
            LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f, 16f, 0f, 0f)
        )
        val header = LinearLayout(context)
        val tabView = il1il1i(context).apply {
            setViewType(1)
        }
        // Wraps tabView. It is added as an overlay on headerLayout after scrollChild so it draws
        // above the grid and the tabs.
        val refreshLayout = iiiiii11(context, tabView, 1)
        // Contains the domain pager, its indicator and the header column. It sizes the header
        // column and the refresh overlay to the scroll host's visible height.
        val scrollChild = HeightAdjustingLayout(
            context,
            header,
            refreshLayout,
            scrollLayout,
            this
        ).apply {
            orientation = LinearLayout.VERTICAL
        }
        headerLayout.addView(
            scrollChild,
            LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, -2f)
        )
        val headerPager = ViewPager2(context)
        // make the inner RecyclerView less eager to take over horizontal drags
        val bannerRecycler = try {
            val f = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            f.isAccessible = true
            (f.get(headerPager) as RecyclerView).apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                val fi = RecyclerView::class.java.getDeclaredField("mTouchSlop")
                fi.isAccessible = true
                val touchSlop = fi[this] as Int
                // The slop is raised by a factor of 2.25. For example, 16 px becomes 36 px.
                fi[this] = (touchSlop * 2.25f).toInt()
            }
        } catch (e: Throwable) {
            reportError(e)
            null
        }
        pageIndicator = PageIndicator(context)
        headerPager.adapter = contentAdapter
        pageIndicator!!.attachTo(headerPager)
        // Starts at height 0; the domains collector gives it its real height once data arrives.
        scrollChild.addView(
            headerPager,
            LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 0f)
        )
        scrollChild.addView(
            pageIndicator!!,
            LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 24f)
        )
        header.orientation = 1
        // Starts at height 0; HeightAdjustingLayout overwrites it on each measure.
        scrollChild.addView(
            header,
            LayoutHelper.createLinear(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            )
        )
        tabFlowLayout = ToolkitsTabFlowLayout(context)
        header.addView(tabFlowLayout, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 40f))
        // A 1 px line between the tabs and the pages. It is shown only when NestedScrollLayout
        // reports the content as fully scrolled up.
        header.addView(
            placeholder,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
            )
        )
        contentPager = ViewPager2(context)
        contentPager!!.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        contentPager!!.offscreenPageLimit = 2
        header.addView(
            contentPager, LayoutHelper.createLinear(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        contentPager!!.isSaveEnabled = false
        contentRecycler = try {
            val f = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            f.isAccessible = true
            (f.get(contentPager) as RecyclerView).apply {
                // Removing the item animator keeps page fragments from animating when
                // notifyDataSetChanged rebuilds the list.
                itemAnimator = null
                overScrollMode = View.OVER_SCROLL_NEVER
                val fi = RecyclerView::class.java.getDeclaredField("mTouchSlop")
                fi.isAccessible = true
                val touchSlop = fi[this] as Int
                fi[this] = (touchSlop * 2.25f).toInt()
            }
        } catch (e: Throwable) {
            reportError(e)
            null
        }
        val flowLayoutConfig = TabStyleConfig().apply {
            tabColor = Theme.getColor(Theme.iiil1ll)
            width = dpToPx(16)
            height = dpToPx(4)
            radius = dpToPx(2)
            offset = 0
        }
        // The unselected and selected tab colours come from the theme. The builder is tied to
        // contentPager so the tab flow follows its page.
        val config = TabConfig.Builder()
            .setUnselectColor(Theme.getColor(Theme.il1l1l1i))
            .setSelectColor(Theme.getColor(Theme.iiillli))
            .setViewPager(contentPager)
        tabFlowLayout?.setTabConfig(config)
        tabFlowLayout?.setIndicatorConfig(flowLayoutConfig)
        // Returning true consumes every touch, so nothing behind the overlay receives input while
        // it is shown.
        refreshLayout.setOnTouchListener { _, _ -> true }
        refreshLayout.addView(tabView, 0)
        headerLayout.addView(refreshLayout, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, -2f))
        refreshLayout.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        refreshLayout.i1lli1.visibility = View.GONE
        refreshLayout.illll1l1.visibility = View.GONE
        // The overlay starts hidden; showLoading or updateLoadingState reveal it.
        refreshLayout.visibility = View.GONE
        refreshLayout.i1iii11l(false)
        placeholderView = placeholder
        // The field named dividerView holds the whole tab-and-pager column, not the placeholder
        // line. onDataChanged hides it when there are no tabs, and onResume relayouts it.
        dividerView = header
        this.searchView = searchView
        this.headerPager = headerPager
        this.bannerRecycler = bannerRecycler
        refreshView = refreshLayout
        tabStrip = tabView
        scrollView = scrollLayout
        fragmentView = root
        rootLayout = root
        searchView.setOnClickListener {
            openSearch(it)
        }
        // createView can run again after clearViews, so any earlier collector is cancelled before
        // a new one starts.
        subPagerCalls.forEach {
            it.cancel()
        }
        subPagerCalls.clear()
        // Each emission replaces domains, shows or hides the grid pager, rebinds every page and
        // resets the indicator.
        subPagerCalls.add(
            launchCollect(presenter.domainsFlow) { list: List<DomainInfo>? ->
                this@ToolkitsFragment.domains = list ?: emptyList()
                val hp = this@ToolkitsFragment.headerPager
                if (hp != null) {
                    if (contentAdapter.getItemCount() == 0) {
                        hp.visibility = View.GONE
                        pageIndicator?.visibility = View.GONE
                    } else {
                        hp.visibility = View.VISIBLE
                        // A two-row grid gets 64 + 52 = 116 dp and a one-row grid gets 52 dp.
                        hp.layoutParams.height = (if (contentAdapter.columnMode == 2) dpToPx(64) else dpToPx(0)) + dpToPx(52)
                        pageIndicator?.visibility = View.VISIBLE
                    }
                }
                contentAdapter.notifyDataSetChanged()
                pageIndicator?.let {
                    it.reset()
                    // The indicator is drawn and given 24 dp only when there is more than one
                    // page. Otherwise it stops drawing and shrinks to 12 dp as spacing.
                    if (contentAdapter.countRows > 1) {
                        it.setWillNotDraw(false)
                        it.layoutParams.height = dpToPx(24)
                        it.requestLayout()
                    } else {
                        it.setWillNotDraw(true)
                        it.layoutParams.height = dpToPx(12)
                        it.requestLayout()
                    }
                }
            }
        )
        // Seeds the tab flow with the tabs already held. The strip shows only when there are at
        // least two tabs; recTabsCallback applies the same rule later.
        tabFlowLayout?.run {
            adapter = createTabAdapter(presenter.recTabs)
            visibility = if (presenter.recTabs.size > 1) View.VISIBLE else View.GONE
        }
        // Every change to recTabs shows or hides the header column and refreshes the sub-pager,
        // which reads recTabs directly.
        presenter.recTabs.setRecyclerAdapter(object : NotifyingAdapter(DefaultItem()) {
            override fun onDataChanged() {
                if (presenter.recTabs.isEmpty()) {
                    dividerView?.visibility = View.GONE
                    pagerAdapter?.notifyDataSetChanged()
                } else {
                    dividerView?.visibility = View.VISIBLE
                    pagerAdapter?.notifyDataSetChanged()
                }
            }
        })
        // Makes the pager pick up tabs loaded before this view existed.
        pagerAdapter?.notifyDataSetChanged()
        return fragmentView
    }

    /**
     * args[0] is taken as an Int of update flags, with null treated as 0. The banner reloads only
     * when the UPDATE_BANNER_TOOLKITS_HOME bit is set.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.appConfigUpdate) {
            val ret = args[0] as Int?
            if (hasFlag(ret ?: 0, Holder.UPDATE_BANNER_TOOLKITS_HOME)) {
                updateBanner()
            }
        }
    }

    /**
     * Reapplies theme colours to views that exist. Each call is a safe call, so this does nothing
     * after clearViews.
     */
    override fun applyTheme() {
        bannerRecycler?.let {
            RecyclerViewUtils.applyThemeToChildren(it)
        }
        refreshView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        tabStrip?.iiil1i1i()
        bannerView?.applyTheme()
        pageIndicator?.applyTheme()
        tabFlowLayout?.applyTheme()
        searchView?.applyTheme()
        placeholderView?.setBackgroundColor(Theme.getColor(Theme.illi1l1l))
        actionBar?.setTitleColor(Theme.getColor(Theme.illill))
    }

    /**
     * Adds the fragment background and three action bar colours so the theme editor can find them.
     */
    override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(array)
        array.add(
            ThemeDescription(
                fragmentView,
                ThemeDescription.lii11li,
                null,
                null,
                null,
                null,
                Theme.iliiiill
            )
        )
        array.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.lii11li,
                null,
                null,
                null,
                null,
                Theme.iliiiill
            )
        )
        array.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.ill11i11,
                null,
                null,
                null,
                null,
                Theme.i1i1i1l
            )
        )
        array.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.iii1lli1,
                null,
                null,
                null,
                null,
                Theme.iiiliil
            )
        )
    }

    /**
     * Asks for dark status bar icons when that theme colour has a luminance above 0.7.
     */
    override fun isLightStatusBar(): Boolean {
        return ColorUtils.calculateLuminance(Theme.getColor(Theme.i1ili)) > 0.7
    }

    /**
     * Registers everything that onFragmentDestroy removes: the ServerBus entry, the refresh
     * listener and the config observer.
     */
    override fun onFragmentCreate(): Boolean {
        ServerBus.getOrCreate().registerServerRef(
            pagerName,
            toolkitsCallback, true
        )
        sharedComponentInstance().addListener(refreshListener)
        NotificationCenter.getGlobalInstance()
            .addObserver(this, NotificationCenter.appConfigUpdate)
        return super.onFragmentCreate()
    }

    /**
     * Clears the pager adapter, unregisters the listeners, and finally destroys the presenter,
     * which must not be used after this.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        sharedComponentInstance().removeListener(refreshListener)
        contentPager?.adapter = null
        NotificationCenter.getGlobalInstance()
            .removeObserver(this, NotificationCenter.appConfigUpdate)
        ServerBus.getOrCreate().removeServer(pagerName)
        presenter.destroy()
    }

    /**
     * Pulls the home banners from AppConfigManager on every call; it is called on load and on a
     * banner config update.
     */
    private fun updateBanner() {
        bannerView?.setData(AppConfigManager.getInstance().getHomeBanners())
    }

    private fun relayoutDivider() {
        dividerView?.requestLayout()
    }

    /**
     * Each resume checks whether a reload is due.
     */
    override fun onResume() {
        super.onResume()
        refreshData()

        // After a 200 ms delay, requests a layout of the tab-and-pager column so
        // HeightAdjustingLayout can pick up the host's measured height.
        dividerView?.postDelayed(
            {
                relayoutDivider()
            },
            200
        )
    }


    /**
     * The only object other code reaches through ServerBus. It forwards tab updates to the
     * presenter and keeps the pendingCallbacks list.
     */
    private val toolkitsCallback = object : ToolkitsCallback {
        override fun unregister(toolkitsSubPagerCall: SubPagerCall) {
            pendingCallbacks.remove(toolkitsSubPagerCall)
        }

        override fun updateTab(recTabInfo: RecTabInfo) {
            presenter.updateRecTab(recTabInfo)
        }

        override fun register(toolkitsSubPagerCall: SubPagerCall) {
            pendingCallbacks.add(toolkitsSubPagerCall)
        }

        // A missing itemKey does nothing. The stored boolean under that key decides the path: true
        // opens the preview link, and false or missing storage opens the commodity detail with
        // key_id.
        override fun openPreview(previewInfo: PreviewInfo) {
            val str = previewInfo.itemKey ?: return
            val hasBought = StorageHolder.getStorage(currentAccount).mmkv()
                ?.getBoolean(str, false) == true
            if (hasBought) {
                previewInfo.link?.let { LinkOpener.openUrl(context, it) }
            } else {
                val args = Bundle().apply {
                    previewInfo.itemId?.let { putLong("key_id", it.toLong()) }
                }
                presentFragment(CommodityDetailFragment(args))
            }
        }

        // A null id matches the first tab whose own id is null.
        override fun findTab(id: Long?): RecTabInfo? {
            return presenter.recTabs.firstOrNull { it.id == id }
        }
    }

    /**
     * Set as the presenter's errorListener. onStart shows the loading overlay and onFinish settles
     * it.
     */
    private val presenterAddressCallback = object : AddressCallback<Any> {
        override fun onResult(result: Any?, error: Throwable?) {
            if (error != null) {
                // On error the message is shown. onFinish still runs in every case.
                i1lllll1_2.illll111(this@ToolkitsFragment)
                    .i11ll(error.message)
                    .ll1llil()
            }
            onFinish()
        }

        override fun onFinish() {
            updateLoadingState()
        }

        override fun onStart() {
            showLoading()
        }
    }

    /**
     * Opens the commodity list for a grid cell. domain_id is added only when the domain has an id,
     * and domain_title is always added.
     */
    private fun openDomain(domainInfo: DomainInfo) {
        val args = Bundle().apply {
            domainInfo.id?.let { domainId ->
                putLong(
                    "domain_id",
                    domainId.toLong()
                )
            }
            putString(
                "domain_title",
                domainInfo.title
            )
        }
        presentFragment(CommodityListFragment(args))
    }

    /**
     * Placed after every property so the callback objects it assigns, presenterAddressCallback
     * among them, are already initialized.
     */
    init {
        presenter.errorListener = presenterAddressCallback
        // Hides the refresh overlay as soon as any data is present, whatever the result or error.
        presenter.selectionCallback = object : ResultCallback<Any> {
            override fun onResult(result: Any?, e: Throwable?) {
                if (!presenter.isEmpty()) {
                    refreshView?.run {
                        i1iii11l(false)
                        visibility = View.GONE
                    }
                }
            }
        }

        // Despite its name, this callback delivers RecTabInfo. Each registered page receives the
        // entry whose id matches its tabId; a null result or no match leaves that page untouched.
        presenter.domainsCallback = object : ResultCallback<List<RecTabInfo>> {
            override fun onResult(result: List<RecTabInfo>?, e: Throwable?) {
                onTabDetailsLoaded(result, e)
            }

            private fun onTabDetailsLoaded(result: List<RecTabInfo>?, e: Throwable?) {
                if (result != null) {
                    for (call in pendingCallbacks) {
                        val id = call.tabId() ?: continue
                        val ret2 = result.firstOrNull { it.id == id } ?: continue
                        call.onTabUpdated(ret2)
                    }
                }
            }

        }

        // Replaces the tab flow's items with the new list, or with an empty list on null. The
        // strip shows only for at least two tabs.
        presenter.recTabsCallback = object : ResultCallback<List<RecTabInfo>> {
            override fun onResult(result: List<RecTabInfo>?, e: Throwable?) {
                onTabsLoaded(result, e)
            }

            private fun onTabsLoaded(result: List<RecTabInfo>?, e: Throwable?) {
                tabFlowLayout?.run {
                    adapter?.setItems(
                        result ?: ArrayList<RecTabInfo>()
                    )
                    notifyDataChanged()
                    visibility = if ((result?.size ?: 0) > 1) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
