/*
 * Shows a pageable list of commodity previews and a banner for one domain, whose title and id come
 * from the Bundle keys domain_title and domain_id. onFragmentCreate registers for app config
 * updates and marks a first load as pending. createView builds CommodityListLayout, whose init
 * hands the refresh layout, list and status views to the fragment and then calls initViews.
 * initViews installs a MultiTypeAdapter with a preview row and a banner row and gives it to the
 * ToolkitsHomeLoader's previews, which fill the list. Loader progress comes back through
 * loadListener, load-more asks the loader for the next page, and a banner-flagged config update
 * reloads only the banner.
 */
package com.soldelio.category

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import banner.BannerView
import com.soldelio.api.server.ToolkitsHomeSubResponse
import com.soldelio.compat.refresh.DeRefreshHeader
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.soldelio.view.LoadingRefreshFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import links.LinkOpener
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.Components.il1il1i
import ui.preview.CommodityPreviewView
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshSource
import storage.StorageHolder
import theme.ThemeAware
import app.util.AddressCallback
import app.util.NumberFormatUtils.dpToPx
import app.util.RecyclerViewUtils
import app.util.hasFlag
import app.util.itemKey
import com.soldelio.config.app.Holder

class CommodityListFragment(arg: Bundle? = null) :
    ListContentFragment(arg), NotificationCenter.NotificationCenterDelegate {

    /**
     * True from onFragmentCreate until the first onResume. initViews starts the initial load only
     * while it is set, so views rebuilt after the fragment has resumed do not load again.
     */
    private var awaitingFirstLoad: Boolean = false

    /**
     * Receives the loader's callbacks. Start goes to updateStatus, and finish goes to
     * updateLoadState. A result or an error is handled the same way as a finish, so the refresh
     * state is settled whether or not the load failed.
     */
    private val loadListener: AddressCallback<Any> =
        object : AddressCallback<Any> {
            override fun onFinish() {
                updateLoadState()
            }

            override fun onStart() {
                updateStatus()
            }

            override fun onResult(result: Any?, error: Throwable?) {
                onFinish()
            }
        }

    /**
     * Holds the keyword, domain id, loading and end flags and the previews list. Registering
     * loadListener here means every load this fragment starts reports back to it.
     */
    private val viewModel: ToolkitsHomeLoader =
        ToolkitsHomeLoader()
            .apply {
                listener = loadListener
            }

    /**
     * Runs on load-more, because pull-to-refresh is turned off in initViews. If a load is already
     * running, no second request is made and only the status is updated. Otherwise loadHome(false)
     * is called, unlike the first load, which passes true.
     */
    private fun onRefresh(refresh: RefreshSource) {
        if (viewModel.isLoading) {
            updateStatus()
        } else {
            viewModel.loadHome(false)
        }
    }

    /**
     * Items without an itemKey are ignored. When the account's storage has a true boolean under
     * that key, the item's link is opened directly, and nothing happens if the link is null. In
     * every other case, including missing storage, the detail fragment opens. For example, with no
     * stored flag and itemId 42, CommodityDetailFragment gets key_id = 42L.
     */
    private fun openPreview(previewInfo: PreviewInfo) {
        val key = previewInfo.itemKey ?: return
        val storage = StorageHolder.getStorage(currentAccount)
            .mmkv()
        val params = Bundle()
        if (storage != null && storage.getBoolean(key, false)) {
            val link = previewInfo.link
            if (link != null)
                LinkOpener.openUrl(
                    context,
                    link
                )
        } else {
            previewInfo.itemId?.let { params.putLong("key_id", it.toLong()) }
            presentFragment(CommodityDetailFragment(params))
        }
    }

    /**
     * Works like onRefresh but calls loadHome(true). initViews posts it to the UI thread for the
     * first load.
     */
    private fun loadOnUiThread() {
        if (viewModel.isLoading) {
            updateStatus()
        } else {
            viewModel.loadHome(true)
        }
    }

    /**
     * Detaches the adapter from the loader's previews so the loader no longer pushes updates into
     * an adapter whose views have been cleared.
     */
    override fun clearViews() {
        super.clearViews()
        viewModel
            .previews
            .setRecyclerAdapter(null)
    }

    override fun createActionBar(context: Context): ActionBar {
        val bar: ActionBar = super.createActionBar(context)
        bar.setTitle(viewModel.keyword)
        bar.setBackButtonImage(R.drawable.ic_ab_back)
        // Only item id -1 is handled, and it closes the fragment.
        bar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(i: Int) {
                if (i == -1) {
                    finishFragment()
                }
            }
        })
        return bar
    }

    /**
     *  创建View
     */
    override fun createView(context: Context): View {
        // Building the layout also runs initViews from its init block, so the list and status
        // views are ready before this returns.
        val layout = CommodityListLayout(context, this)
        fragmentView = layout
        container = layout
        return layout
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.appConfigUpdate) {
            // A null first argument counts as 0, which means no flags. The banner reloads only
            // when the banner flag is set and no load is in progress, so it never starts a second
            // request alongside a running one.
            if (hasFlag(args[0] as Int? ?: 0, Holder.UPDATE_BANNER_TOOLKITS_DOMAIN) && !viewModel.isLoading) {
                viewModel.loadBanner()
            }
        }
    }

    /**
     * Stacks the status view above the refresh layout inside one FrameLayout. Each created view is
     * stored on the fragment before initViews runs, because initViews reads them through those
     * fields.
     */
    class CommodityListLayout(context: Context, fragment: CommodityListFragment) : FrameLayout(context) {
        init {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val refreshLayout = SmartRefreshLayout(context)
            addView(
                refreshLayout,
                LayoutHelper.createFrame(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT.toFloat()
                )
            )
            val deRefreshHeader = DeRefreshHeader(context)
            deRefreshHeader.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            refreshLayout.setRefreshHeader(deRefreshHeader)
            fragment.refreshHeader = deRefreshHeader
            val footer = LoadingRefreshFooter(context)
            footer.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            refreshLayout.setRefreshFooter(footer)
            fragment.footer = footer
            val recyclerView = RecyclerView(context)
            // Turns off the overscroll glow so it does not clash with the refresh header and
            // footer.
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            recyclerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            refreshLayout.setRefreshContent(recyclerView)
            fragment.recyclerView = recyclerView
            fragment.refreshLayout = refreshLayout
            val placeholderView = il1il1i(context)
            placeholderView.setViewType(1)
            fragment.placeholderView = placeholderView
            val statusView =
                iiiiii11(
                    context,
                    placeholderView,
                    1
                )
            // Swallow touches so they don't reach the list underneath
            statusView.setOnTouchListener { _, _ -> true }
            statusView.addView(placeholderView, 0)
            addView(
                statusView,
                LayoutHelper.createFrame(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT.toFloat()
                )
            )
            fragment.statusView = statusView
            // Must come last, because initViews reads the refreshLayout, statusView and
            // recyclerView fields set above.
            fragment.initViews(context)
        }
    }

    override fun applyTheme() {
        super.applyTheme()
        // Reapplies the theme to every attached row whose view is ThemeAware.
        recyclerView?.let { recyclerView ->
            RecyclerViewUtils.forEachViewHolder(recyclerView, RecycledItemAction)
        }
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
    }

    /**
     * Builds the banner row: a full-width BannerView with 16dp of top padding.
     */
    class DataItemDelegate(clazz: Class<*>) : TypedAdapter<Any>(clazz) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
            val banner = BannerView(parent.context)
            banner.setPadding(0, dpToPx(16), 0, 0)
            banner.layoutParams =
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                )
            return DataItemViewHolder(banner)
        }

        class DataItemViewHolder(private val banner: BannerView) : BaseViewHolder<Any>(banner) {

            override fun setItem(item: Any?) {
                 // The cast assumes the adapter only routes BannerInfoWarp items here; any other
                 // type would throw ClassCastException.
                 bindData(item as ToolkitsHomeLoader.BannerInfoWarp)
            }

            fun bindData(data: ToolkitsHomeLoader.BannerInfoWarp) {
                super.setItem(data)
                banner.setData(data.list)
            }
        }
    }

    override fun initViews(context: Context) {
        refreshLayout?.let { refreshLayout ->
            refreshLayout.setEnableLoadMore(true)
            // The no-more-data state follows the loader's end flag through isLoadMoreEnabled.
            refreshLayout.setNoMoreData(isLoadMoreEnabled())
            refreshLayout.setEnableRefresh(false)
            // The lambda parameter shadows the outer refreshLayout, so onRefresh gets whichever
            // layout fired the event.
            refreshLayout.setOnLoadMoreListener { refreshLayout -> onRefresh(refreshLayout) }
        }
        // The status view starts hidden with two of its child views set to GONE.
        statusView?.let { statusView ->
            statusView.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            statusView.i1lli1.visibility = View.GONE
            statusView.illll1l1.visibility = View.GONE
            statusView.visibility = View.GONE
            statusView.i1iii11l(false)
        }
        recyclerView?.let { list ->
            list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val adapter = MultiTypeAdapter(DefaultItem())
                .registerItemFactory(object : TypedAdapter<Any>(PreviewInfo::class.java) {
                    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {

                        val previewView = CommodityPreviewView(parent.context)
                        previewView
                            .setPadding(
                                dpToPx(16),
                                dpToPx(12),
                                dpToPx(16),
                                dpToPx(12)
                            )
                        previewView.layoutParams = RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                        )
                        return PreviewItemViewHolder(previewView, this@CommodityListFragment)
                    }
                })
                .registerItemFactory(DataItemDelegate(ToolkitsHomeLoader.BannerInfoWarp::class.java))
            list.adapter = adapter
            // From here on, the loader's previews drive the list through this adapter. clearViews
            // undoes this link.
            viewModel.previews.setRecyclerAdapter(adapter)
        }
        // Posting to the UI thread runs the load after createView has returned.
        if (awaitingFirstLoad)
            AndroidUtilities.runOnUIThread { loadOnUiThread() }
    }

    /**
     * Binds a preview row and sends clicks back to the owning fragment's openPreview.
     */
    class PreviewItemViewHolder(private val preview: CommodityPreviewView, private val fragment: CommodityListFragment) : BaseViewHolder<Any>(
        preview
    ) {
        override fun setItem(item: Any?) {
             bindPreview(item as PreviewInfo)
        }

        fun bindPreview(data: PreviewInfo) {
            super.setItem(data)
            // The listener is set again on every bind, so it always refers to the item that is
            // currently bound.
            preview.setOnClickListener {
                onItemClick(fragment, data, it)
            }
            preview.bindPreview(data)
        }

        private fun onItemClick(
            fragment: CommodityListFragment,
            data: PreviewInfo,
            it: View
        ) {
            fragment.openPreview(data)
        }
    }

    override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(array)
        array.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.lii11li,
                null,
                null,
                null,
                null,
                Theme.lliilll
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
     * Passes the loader's loadingState to the base fragment unchanged.
     */
    override fun getRefreshDirection(): Int {
        return viewModel.loadingState
    }

    override fun isLoadMoreEnabled(): Boolean {
        return viewModel.end
    }

    override fun onFragmentCreate(): Boolean {
        // Paired with removeObserver in onFragmentDestroy.
        notificationCenter.addObserver(this, NotificationCenter.appConfigUpdate)
        awaitingFirstLoad = true
        arguments?.let {
            // A missing title becomes an empty keyword. domainId is set only when the key is
            // present, so otherwise the loader keeps its own default.
            viewModel.keyword = it.getString("domain_title", "")
            if (it.containsKey("domain_id"))
                viewModel.domainId = it.getLong("domain_id")
        }
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        notificationCenter.removeObserver(this, NotificationCenter.appConfigUpdate)
    }

    override fun onResume() {
        super.onResume()
        awaitingFirstLoad = false
    }

    /**
     * Passed to RecyclerViewUtils.forEachViewHolder in applyTheme. For each holder, it applies the
     * theme to the item view if that view is ThemeAware; other views are left as they are.
     */
    private object RecycledItemAction : (ViewHolder) -> Unit {
        override fun invoke(p1: ViewHolder) {
            p1.recycleItem()
        }

        fun ViewHolder.recycleItem() {
            val view: View = itemView
            if (view is ThemeAware) {
                (view as ThemeAware).applyTheme()
            }
        }
    }

    companion object
}
