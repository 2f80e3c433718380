/*
 * Shows a consult feed in a two-column staggered grid, using a ConsultFeedController chosen by the
 * "feed_type" argument, and keeps it loaded and refreshed. When the feed-translate setting is on,
 * it also runs language detection around the visible rows. The controller reports load start,
 * finish, result and error through pendingRefreshScheduler, and receives the MultiTypeAdapter
 * built in onViewCreated as its observer. Adapter changes and scroll-state changes lead to
 * scheduleRefresh, which keeps at most one preloadVisibleItems post pending. Companion arrays
 * share per-feed-type load times and reload flags across instances and are cleared when the shared
 * component's version changes. Item clicks open a link or a detail screen that gets busKey, under
 * which feedItemProvider is registered in ServerBus.
 */
package com.soldelio.home.consult

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.util.remove
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.settings.AppSettings
import app.ui.NoMoreFooter
import app.util.NumberFormatUtils
import app.util.RecyclerViewUtils
import app.util.AddressCallback as RemarkCallback
import app.chat.cards.BannerView
import app.chat.cards.FeedItemView
import app.chat.messages.ConsultFeedController
import com.soldelio.api.server.ConsultFeedItem
import com.soldelio.magic.ServerBus
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter
import adapter.TypedAdapter
import theme.ThemeAware
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import ids.IdGenerator
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import links.LinkOpener
import app.util.sharedComponentInstance
import ui.refresh.RefreshListFragment
import org.telegram.messenger.NotificationCenter
import android.util.SparseLongArray
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.i1lllll1_2
import org.telegram.ui.Components.i1lil11
import org.telegram.ui.LaunchActivity

class ConsultFeedFragment : RefreshListFragment(), ConsultFragment.TabCallbacks,
    org.telegram.messenger.NotificationCenter.NotificationCenterDelegate {

    /**
     * Null when the arguments lack "feed_type"; every use goes through a safe call, so such a
     * fragment loads nothing and refreshFeed only updates the empty state.
     */
    private var feedController: ConsultFeedController? = null
    /**
     * Set by the adapter observer on structural changes and cleared by scheduleRefresh;
     * onLayoutCompleted checks it so detection runs once the changed rows are laid out.
     */
    private var adapterChanged = false
    /**
     * Keeps scheduledRefresh from being posted twice; set when posting and cleared first thing in
     * preloadVisibleItems.
     */
    private var refreshScheduled = false
    /**
     * Remembers a translation notification that arrived while not resumed, so onResume can run the
     * deferred detection pass.
     */
    private var resumeRefreshPending = false
    /**
     * Wall-clock time of the last post, used to choose between an immediate and a delayed post.
     */
    private var lastScheduleTime = 0L
    /**
     * onStart runs before onResume, so only the first onStart sees true and calls refreshFeed;
     * later starts rely on tab callbacks and notifications.
     */
    private var firstStart = true

    /**
     * Passed to the detail screen as "server_name"; the ServerBus entry under this key lives from
     * onCreate to onDestroy.
     */
    private val busKey = IdGenerator.nextId().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServerBus.getOrCreate().registerServer(busKey, feedItemProvider)
        arguments?.let {
            if (it.containsKey("feed_type")) {
                val feedType = it.getInt("feed_type")
                // Bundle.getInt returns 0 for a missing key, so the containsKey check keeps a
                // missing argument from being read as feed type 0.
                val controller = ConsultFeedController(currentAccount, feedType)
                // Set before any loadFeed call, so load start, finish, results and errors reach
                // this fragment.
                controller.callback = pendingRefreshScheduler
                feedController = controller
            }
        }
        org.telegram.messenger.NotificationCenter.getGlobalInstance()
            .addObserver(this, org.telegram.messenger.NotificationCenter.consultFeedTranslateSetting)
        org.telegram.messenger.NotificationCenter.getGlobalInstance()
            .addObserver(this, org.telegram.messenger.NotificationCenter.translateToChange)
        org.telegram.messenger.NotificationCenter.getGlobalInstance()
            .addObserver(this, org.telegram.messenger.NotificationCenter.reloadInterface)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controller lives as long as the fragment, not its view, so it is destroyed here
        // rather than in onDestroyView.
        feedController?.destroy()
        org.telegram.messenger.NotificationCenter.getGlobalInstance()
            .removeObserver(this, org.telegram.messenger.NotificationCenter.consultFeedTranslateSetting)
        org.telegram.messenger.NotificationCenter.getGlobalInstance()
            .removeObserver(this, org.telegram.messenger.NotificationCenter.translateToChange)
        org.telegram.messenger.NotificationCenter.getGlobalInstance()
            .removeObserver(this, org.telegram.messenger.NotificationCenter.reloadInterface)
        ServerBus.getOrCreate().removeServer(busKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter dies with the view while the controller lives on, so it is detached here;
        // onViewCreated attaches a new adapter.
        feedController?.addAdapterObserver(null)
    }

    override fun onResume() {
        super.onResume()
        if (firstStart) {
            firstStart = false
        }
        if (resumeRefreshPending) {
            resumeRefreshPending = false
            // The 150 ms delay only applies when another post happened within the last second.
            scheduleRefresh(150L)
        }
    }

    override fun onStart() {
        super.onStart()
        if (firstStart) {
            refreshFeed()
        }
    }

    /**
     * Loads when a reload was requested, when the controller cannot load more, or when the cache
     * is stale. For example, with no flag, more data available and a load 10 minutes ago, nothing
     * happens; at 31 minutes it calls loadFeed(true, false).
     */
    private fun refreshFeed() {
        val controller = feedController ?: run {
            updateEmptyState()
            return
        }
        val feedType = controller.feedType
        // androidx remove(key, value) deletes the entry only if it is true and reports that, so a
        // reload request is consumed here even when an active load returns early below.
        val needReload = reloadFlags.remove(feedType, true)
        if (controller.hasActiveLoad()) {
            // An ongoing load is left running and only the loading indicator is updated.
            updateLoadingState()
            return
        }
        // Cached feed is considered fresh for 30 minutes after the last successful load
        val lastLoadTime = lastLoadTimes.get(feedType, 0L)
        // A stored time of 0 means this feed type has never loaded. For example, a load at T stays
        // fresh until T + 1,799,999 ms and expires at T + 1,800,000.
        val cacheExpired = lastLoadTime <= 0L || (System.currentTimeMillis() - lastLoadTime) >= 30 * 60 * 1000L
        // The second argument is true only when neither a reload flag nor an expired cache caused
        // the load, that is, when isCanLoadMore() alone was false.
        if (needReload || !controller.isCanLoadMore() || cacheExpired) {
            controller.loadFeed(true, !needReload && !cacheExpired)
        }
    }

    /**
     * Returns 0 without a controller, 1 while the controller is loading and -1 otherwise.
     */
    override fun getLoadingState(): Int {
        val controller = feedController ?: return 0
        return if (controller.isLoading()) 1 else -1
    }

    override fun isLoadMoreEnabled(): Boolean {
        // True when there is no more data; load-more stays enabled when there is no controller.
        return feedController?.canLoadNextPage?.not() ?: false
    }

    override fun createRefreshHeader(context: Context): RefreshHeader {
        return NoMoreFooter(context)
    }

    /**
     * Called at the end of onViewCreated; recolours only item views already bound that implement
     * ThemeAware, plus the header and footer when they are Views.
     */
    override fun applyTheme() {
        emptyView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        recyclerView?.let { recyclerView ->
            RecyclerViewUtils.forEachViewHolder(recyclerView) {
                (it.itemView as? ThemeAware)?.applyTheme()
            }
        }

        refreshLayout?.setBackgroundColor(Theme.getColor(Theme.iililil))

        (refreshHeader as? View)?.setBackgroundColor(Theme.getColor(Theme.iililil))
        (refreshFooter as? View)?.setBackgroundColor(Theme.getColor(Theme.iililil))
    }

    /**
     * Both calls forward to feedController and do nothing when the fragment has no controller.
     */
    private val feedItemProvider = object : FeedItemCallback {
        override fun getFeedItem(position: Int): ConsultFeedItem? {
            return feedController?.getFeedItem(position)
        }

        override fun removeFeedItem(item: ConsultFeedItem) {
            feedController?.removeFeedItem(item)
        }
    }

    /**
     * Posts only when translation is on and no post is pending. Example: a call at 5000 ms with
     * the last post at 3000 ms posts at once; a call at 5400 ms, after that pass ran, waits the
     * given delay.
     */
    private fun scheduleRefresh(delay: Long) {
        val recyclerView = recyclerView ?: return
        // Cleared even when nothing is posted, so onLayoutCompleted will not retrigger until the
        // adapter changes again.
        adapterChanged = false
        if (AppSettings.isConsultFeedTranslate() && !refreshScheduled) {
            refreshScheduled = true
            val now = System.currentTimeMillis()
            // More than a second since the last post runs on the next frame; bursts of triggers
            // are spread out by the delay instead.
            if (now - lastScheduleTime > 1000L) {
                recyclerView.post(scheduledRefresh)
            } else {
                recyclerView.postDelayed(scheduledRefresh, delay)
            }
            lastScheduleTime = now
        }
    }

    /**
     * One shared Runnable instance, so didReceivedNotification can cancel it with removeCallbacks.
     */
    private val scheduledRefresh = Runnable { preloadVisibleItems() }

    // Runs language detection for the visible items plus a margin of five on each side
    private fun preloadVisibleItems() {
        // Cleared first so later triggers can post again even if this pass returns early.
        refreshScheduled = false
        val recyclerView = recyclerView
        val layoutManager = recyclerView?.layoutManager as? StaggeredGridLayoutManager ?: return
        val adapter = recyclerView?.adapter as? MultiTypeAdapter ?: return
        var firstVisible = Int.MAX_VALUE
        var lastVisible = Int.MIN_VALUE
        // Finds the smallest and largest adapter positions among attached view holders.
        recyclerView?.let { rv ->
            RecyclerViewUtils.forEachViewHolder(rv) { child ->
                val pos = rv.getChildAdapterPosition(child.itemView)
                firstVisible = Math.min(firstVisible, pos)
                lastVisible = Math.max(lastVisible, pos)
            }
        }
        // A child without an adapter position yields -1 and ends the pass. With no attached
        // children, firstVisible stays Int.MAX_VALUE, so start exceeds end and the loop is empty.
        if (firstVisible < 0 || lastVisible >= adapter.itemCount) return
        // Example: with 20 items and visible 3..8 the range is 0..13; with visible 12..17 it is
        // 7..19.
        val start = Math.max(0, firstVisible - 5)
        val end = Math.min(adapter.itemCount - 1, lastVisible + 5)
        for (i in start..end) {
            feedController?.detectLanguage(i)
        }
    }

    /**
     * The controller calls onStart and onFinish around each load and onResult with either the
     * adapter or an error.
     */
    private val pendingRefreshScheduler = object : RemarkCallback<ObservableListAdapter<ConsultFeedItem>> {
        override fun onResult(result: ObservableListAdapter<ConsultFeedItem>?, error: Throwable?) {
            if (error != null) {
                val group = container
                if (group is FrameLayout) {
                    // The error message, or a fixed fallback when it is null, is passed on with
                    // the container only when the container is a FrameLayout.
                    i1lllll1_2.l11i111(group, null).i11ll(error.message ?: "unknow").ll1llil()
                }
            } else if (result != null) {
                val controller = feedController
                if (controller != null) {
                    // The load time is recorded per feed type so refreshFeed can skip reloading
                    // within the freshness window.
                    lastLoadTimes.put(controller.feedType, System.currentTimeMillis())
                }
                // When a result arrives while the controller still reports loading, the grid jumps
                // back to the top.
                if (feedController?.isLoading() == true) {
                    val recyclerView = recyclerView
                    val layoutManager = recyclerView?.layoutManager
                    if (layoutManager is StaggeredGridLayoutManager) {
                        layoutManager.scrollToPositionWithOffset(0, 0)
                    }
                }
            }
        }

        override fun onStart() {
            updateLoadingState()
        }

        override fun onFinish() {
            updateRefreshState()
        }
    }

    override fun onTabSelected() {
        // Posting delays the scroll and the forced reload until pending layout is done; nothing
        // happens unless the layout manager is a staggered grid.
        recyclerView?.post {
            val layoutManager = recyclerView?.layoutManager
            if (layoutManager is StaggeredGridLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, 0)
                feedController?.loadFeed(true)
            }
        }
    }

    override fun onTabRefresh() {
        // Unlike onTabSelected, this keeps refreshFeed's freshness and reload-flag rules.
        refreshFeed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLayout?.apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh reloads from the start; load-more uses loadFeed's default
                    // arguments.
                    feedController?.loadFeed(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    feedController?.loadFeed()
                }
            })
            setEnableLoadMore(true)
            setEnableRefresh(true)
            // isLoadMoreEnabled is true when the controller has no next page, which is the
            // no-more-data state.
            setNoMoreData(isLoadMoreEnabled())
        }
        (refreshFooter as? EmptyView)?.setNothingText("")
        // The empty view and two of its child views start hidden.
        emptyView?.let {
            it.i1lli1.visibility = View.GONE
            it.illll1l1.visibility = View.GONE
            it.visibility = View.GONE
            it.i1iii11l(false)
        }
        val recyclerView = recyclerView
        if (recyclerView != null) {
            recyclerView.itemAnimator = null
            // 3 dp side padding plus the decoration's 3 dp per side gives 6 dp at both outer edges
            // and 6 dp between the two columns.
            recyclerView.setPadding(NumberFormatUtils.dpToPx(3), 0, NumberFormatUtils.dpToPx(3), 0)
            recyclerView.addItemDecoration(ItemSpacingDecoration())
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {}
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Every scroll-state change asks for a detection pass; scheduleRefresh
                    // throttles them.
                    scheduleRefresh(150L)
                }
            })
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
            recyclerView.layoutManager =
                object : StaggeredGridLayoutManager(2, RecyclerView.VERTICAL) {
                    override fun onLayoutCompleted(state: RecyclerView.State) {
                        super.onLayoutCompleted(state)
                        // Runs detection right after a layout that followed a structural adapter
                        // change, when the new rows are attached.
                        if (adapterChanged) scheduleRefresh(0L)
                    }
                }
            val adapter = MultiTypeAdapter(DefaultItem())
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    adapterChanged = true
                }

                // Plain range changes are ignored, so rebinds such as the payload notification in
                // didReceivedNotification do not set adapterChanged.
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {}
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {}
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    adapterChanged = true
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    adapterChanged = true
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    adapterChanged = true
                }
            })
            adapter.registerItemFactory(object : TypedAdapter<ConsultFeedItem>(ConsultFeedItem::class.java) {
                // Items with itemType 1 get this view type and a BannerView; every other view type
                // this factory is asked for gets a FeedItemView.
                private val bannerType = addMatcher { item ->
                    item.itemType == 1
                }

                override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ConsultFeedItem> {
                    return if (viewType == bannerType) {
                        BannerViewHolder(BannerView(parent.context).apply {
                            // A height of -2 is the platform's WRAP_CONTENT, so each card takes
                            // its own height in the staggered grid.
                            layoutParams =
                                RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2)
                        })
                    } else {
                        AuthorViewHolder(
                            FeedItemView(parent.context).apply {
                                layoutParams =
                                    RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2)
                            },
                            this@ConsultFeedFragment
                        )
                    }
                }
            })
            recyclerView.adapter = adapter
            // The controller gets this adapter as its observer; onDestroyView detaches it again.
            feedController?.addAdapterObserver(adapter)
        }
        applyTheme()
    }

    /**
     * Handles the three global notifications registered in onCreate.
     */
    override fun didReceivedNotification(
        id: Int,
        account: Int,
        vararg args: Any?
    ) {
        if (id == org.telegram.messenger.NotificationCenter.consultFeedTranslateSetting) {
            // Turning translation on runs detection now, or on the next onResume when not resumed.
            if (AppSettings.isConsultFeedTranslate()) {
                if (isResumed) {
                    scheduleRefresh(0L)
                } else {
                    resumeRefreshPending = true
                }
                return
            }
            // With translation off, a pending detection pass is cancelled and the visible range is
            // notified with payload 1.
            recyclerView?.removeCallbacks(scheduledRefresh)
            var start = Int.MAX_VALUE
            var end = Int.MIN_VALUE
            recyclerView?.let { r ->
                RecyclerViewUtils.forEachViewHolder(r) {
                    val pos = r.getChildAdapterPosition(it.itemView)
                    start = Math.min(start, pos)
                    end = Math.max(end, pos)
                }
            }
            val adapter = recyclerView?.adapter ?: return
            // Example: visible positions 4..9 notify 6 items from 4; a child with no position (-1)
            // makes the whole data set notified instead.
            if (start < 0 || end > adapter.itemCount) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemRangeChanged(start, end - start + 1, 1)
            }
        } else if (id == org.telegram.messenger.NotificationCenter.translateToChange) {
            // A change of target language cancels the controller's pending work before detection
            // is rerun.
            feedController?.cancelAll()
            if (isResumed) {
                scheduleRefresh(0L)
            } else {
                resumeRefreshPending = true
            }
        } else if (id == org.telegram.messenger.NotificationCenter.reloadInterface) {
            // The flag stays set until the next refreshFeed for this feed type, even if this
            // fragment is not resumed now.
            feedController?.let { reloadFlags.put(it.feedType, true) }
            // When not resumed, the flag waits for the next refreshFeed of this feed type.
            if (isResumed) {
                refreshFeed()
            }
        }
    }

    companion object {
        /**
         * Shared by every instance and kept across fragment recreation, keyed by the controller's
         * feed type.
         */
        private val lastLoadTimes = SparseLongArray()
        /**
         * True marks a feed type for a forced reload; refreshFeed consumes it.
         */
        private val reloadFlags = SparseBooleanArray()

        init {
            // Drop the per-feed caches whenever the tracked version changes
            sharedComponentInstance().addListener(object : i1lil11.ilill1li_2 {
                // Captured when the companion is first initialised, on first use of the class.
                private var version = sharedComponentInstance().version

                override fun ilill1li() {}

                // Clears both arrays only when the version differs from the last one seen, so
                // every feed type reloads on its next refreshFeed.
                override fun l11l1l() {
                    val currentVersion = sharedComponentInstance().version
                    if (currentVersion != version) {
                        version = currentVersion
                        lastLoadTimes.clear()
                        reloadFlags.clear()
                    }
                }
            })
        }
    }

    /**
     * Lets other screens read and remove feed items through ServerBus without holding the
     * fragment; feedItemProvider implements it.
     */
    interface FeedItemCallback {
        fun getFeedItem(position: Int): ConsultFeedItem?
        fun removeFeedItem(item: ConsultFeedItem)
    }

    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item gets 3 dp left and right, 6 dp above and none below.
            outRect.set(
                NumberFormatUtils.dpToPx(3),
                NumberFormatUtils.dpToPx(6),
                NumberFormatUtils.dpToPx(3),
                0
            )
        }
    }

    private class BannerViewHolder(private val banner: BannerView) : BaseViewHolder<ConsultFeedItem>(banner) {
        override fun setItem(feedItem: ConsultFeedItem) {
            super.setItem(feedItem)
            banner.bindBanner(feedItem)
            banner.setOnClickListener {
                openBannerTarget(feedItem, it)
            }
        }

        /**
         * Does nothing when the item has no banner, no target or an empty target.
         */
        private fun openBannerTarget(feedItem: ConsultFeedItem, view: View) {
            val target = feedItem.banner?.target ?: return
            if (target.isEmpty()) return
            LinkOpener.openLink(view.context, target)
        }
    }

    private class AuthorViewHolder(
        private val authorView: FeedItemView,
        private val fragment: ConsultFeedFragment
    ) : BaseViewHolder<ConsultFeedItem>(authorView) {
        override fun setItem(feedItem: ConsultFeedItem) {
            super.setItem(feedItem)
            // False without a controller; true only when the setting is on and the controller
            // reports a pending translation for this item.
            val translating = AppSettings.isConsultFeedTranslate()
                && (fragment.feedController?.isTranslationPending(feedItem) ?: false)
            authorView.bindItem(feedItem, translating)
            authorView.setOnClickListener {
                openAuthorDetail(feedItem, fragment, it)
            }
        }

        /**
         * Partial rebinding: 0 updates only the translate state, 1 rebinds the title, and any
         * other value gets only the base binding.
         */
        override fun bindItem(feedItem: ConsultFeedItem, translate: Int) {
            super.bindItem(feedItem, translate)
            when (translate) {
                0 -> {
                    val translating = AppSettings.isConsultFeedTranslate()
                        && (fragment.feedController?.isTranslationPending(feedItem)
                        ?: false)
                    authorView.setTranslate(translating)
                }

                1 -> {
                    val translating = AppSettings.isConsultFeedTranslate()
                        && (fragment.feedController?.isTranslationPending(feedItem)
                        ?: false)
                    authorView.bindTitle(feedItem, translating)
                }
            }
        }

        private fun openAuthorDetail(
            feedItem: ConsultFeedItem,
            owner: ConsultFeedFragment,
            view: View
        ) {
            // Returns without opening anything when LaunchActivity.liliil() gives null.
            val fragment = LaunchActivity.liliil() ?: return
            val args = Bundle()
            args.putString("avatar", feedItem.author?.avatar?.url)
            args.putString("name", feedItem.author?.name)
            args.putString("server_name", owner.busKey)
            // Read at click time, so it is the holder's current position and can be -1 while the
            // holder is being removed.
            args.putInt("toke", adapterPosition)
            fragment.presentFragment(ConsultDetailFragment(args))
        }
    }
}
