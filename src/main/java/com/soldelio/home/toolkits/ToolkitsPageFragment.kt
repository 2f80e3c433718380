/*
 * Shows one tab of a toolkits pager as a list of preview items, with loading done by
 * RecTabViewModel. In onCreate the fragment finds its parent through ServerBus by the
 * "parent_pager_name" argument, asks the parent for the tab matching "pager_id", and registers
 * tabListener so the parent can replace that tab. Loaded tabs go back to the parent through
 * updateTab, and taps on previews go to openPreview. Views are built in code in onCreateView,
 * wired up in onViewCreated, and the adapter is detached in onDestroyView. The listener is
 * unregistered in onDestroy.
 */
package com.soldelio.home.toolkits

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.toolkits.RecTabViewModel
import app.util.AddressCallback
import app.util.NumberFormatUtils.dpToPx
import app.util.RecyclerViewUtils

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter

import com.soldelio.compat.refresh.DeRefreshHeader
import com.soldelio.home.toolkits.bean.PreviewInfo
import com.soldelio.home.toolkits.bean.RecTabInfo
import com.soldelio.magic.ServerBus
import com.soldelio.view.LoadingRefreshFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import ui.refresh.RefreshListFragment

import theme.ThemeAware

import ui.preview.CommodityPreviewView

import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.il1il1i as FlickerLoadingView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.iiiiii11 as StickerEmptyView

class ToolkitsPageFragment : RefreshListFragment() {

    companion object

    /**
     * Parent handle looked up by name, or null without arguments. Each use casts get() to
     * ToolkitsCallback and does nothing when that cast result is null.
     */
    private var pagerRef: ServerBus.ServerRef? = null
    /**
     * Set in onCreate and cleared in every onResume, so only the first resume after creation syncs
     * the loading or refresh state.
     */
    private var pendingLoad = false

    /**
     * Lets the parent swap this page's tab and ask which tab id it shows. tabId() is null until a
     * tab is set.
     */
    private val tabListener = object : ToolkitsFragment.SubPagerCall {
        override fun onTabUpdated(item: RecTabInfo) {
            pager.recTabInfo = item
        }

        override fun tabId(): Long? {
            return pager.recTabInfo?.id
        }
    }

    /**
     * Lets the view model's load events drive this fragment's loading and refresh UI.
     */
    private val loadCallback = object : AddressCallback<RecTabInfo> {
        override fun onStart() {
            updateLoadingState()
        }

        override fun onFinish() {
            updateRefreshState()
        }

        // Only a non-null result is pushed to the parent. When data is null, the parent update is
        // skipped and only the refresh state is finished.
        override fun onResult(data: RecTabInfo?, throwable: Throwable?) {
            data?.also {
                pagerRef?.let { ref ->
                    (ref.get() as ToolkitsFragment.ToolkitsCallback?)?.updateTab(it)
                }
            }
            onFinish()
        }
    }

    /**
     * Declared after loadCallback because the callback is passed in at construction and must
     * already be initialized.
     */
    private val pager = RecTabViewModel(loadCallback)

    /**
     * Reached from PreviewViewHolder clicks. The tap is dropped when there is no parent.
     */
    private fun forwardPreview(previewInfo: PreviewInfo) {
        pagerRef?.let {
            (it.get() as ToolkitsFragment.ToolkitsCallback?)?.openPreview(previewInfo)
        }
    }

    override fun getLoadingState(): Int {
        return if (pager.isLoading()) -1 else 0
    }

    override fun isLoadMoreEnabled(): Boolean {
        return !pager.hasMore()
    }

    /**
     * The footer is themed only when it implements ThemeAware.
     */
    override fun applyTheme() {
        super.applyTheme()
        recyclerView?.also {
            RecyclerViewUtils.applyThemeToChildren(it)
        }
        emptyView?.let {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        }
        val footer = refreshFooter
        if (footer is ThemeAware) {
            (footer as ThemeAware).applyTheme()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When the key is absent, getString gives null and the lookup uses that null name.
            pagerRef = ServerBus.getOrCreate().getServer(it.getString("parent_pager_name"))
            // The containsKey check makes a missing id null rather than the getLong default of 0.
            var id = if (it.containsKey("pager_id")) it.getLong("pager_id") else null
            var recTabInfo = pagerRef?.let{callback->
                (callback.get() as ToolkitsFragment.ToolkitsCallback?)?.findTab(id)
            }
            // Stored even when null, for example with no parent or no matching tab.
            pager.recTabInfo = recTabInfo
        }
        // Runs after pagerRef is set, so without arguments nothing is registered.
        pagerRef?.also { (it.get() as ToolkitsFragment.ToolkitsCallback?)?.register(tabListener) }
        pendingLoad = true
    }

    /**
     * Builds a full-size FrameLayout holding a SmartRefreshLayout (header, footer, RecyclerView
     * content) with the StickerEmptyView stacked above it. The fields are assigned for the base
     * class to use.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = object : FrameLayout(context) {
            init {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                val refreshLayout =
                    SmartRefreshLayout(context).also {
                        addView(it, LayoutHelper.createFrame(-1, -1f))
                        val header = DeRefreshHeader(inflater.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -2) }
                        it.setRefreshHeader(header)
                        refreshHeader = header
                        val recyclerView = LoadingRefreshFooter(inflater.context).apply {
                            layoutParams = ViewGroup.LayoutParams(-1, -2)
                        }
                        it.setRefreshFooter(recyclerView)
                        refreshFooter = recyclerView
                        this@ToolkitsPageFragment.recyclerView = RecyclerView(inflater.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }.also { recyclerView -> it.setRefreshContent(recyclerView) }
                        this@ToolkitsPageFragment.refreshLayout = it
                    }

                val loadingView = FlickerLoadingView(inflater.context).apply {
                    setViewType(1)
                }
                this@ToolkitsPageFragment.loadingView = loadingView

                val contentBackgroundLayout = StickerEmptyView(inflater.context,loadingView,1).also { content ->
                    // Consume touches so they don't reach the list underneath
                    content.setOnTouchListener { v, event -> true }
                    // Index 0 places the loading view beneath the empty view's other children.
                    content.addView(loadingView,0)
                    addView(content, LayoutHelper.createFrame(-1, -1f))
                    this@ToolkitsPageFragment.emptyView = content
                }
            }
        }
        emptyView?.also {
            it.setBackgroundColor(pager.recTabInfo?.id.takeIf {
                id->
                id == 1L
            }?.let { Color.RED } ?: Color.GREEN)
        }
        this.container = root
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        pagerRef?.also { (it.get() as ToolkitsFragment.ToolkitsCallback?)?.unregister(tabListener) }
    }

    /**
     * The view model outlives the view, so previewList must drop the adapter of the destroyed
     * RecyclerView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pager.previewList.setRecyclerAdapter(null)
    }

    /**
     * Shows the loading state if a load is still running, otherwise settles the refresh state.
     */
    override fun onResume() {
        super.onResume()
        if (pendingLoad) {
            if(pager.isLoading())
                updateLoadingState()
            else{
                updateRefreshState()
            }
        }
        pendingLoad = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView?.also {
            // Mode 2 is View.OVER_SCROLL_NEVER, and orientation 1 is a vertical list.
            it.setOverScrollMode(2)
            it.setLayoutManager(LinearLayoutManager(view.context, 1, false))
            val adapter = MultiTypeAdapter(DefaultItem()).registerItemFactory(object : TypedAdapter<PreviewInfo>(PreviewInfo::class.java) {

                override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
                    return PreviewViewHolder(CommodityPreviewView(parent.context).also {
                        it.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
                        it.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
                    }, this@ToolkitsPageFragment)
                }
            })
            it.setAdapter(adapter)

            // Binding the adapter to previewList lets changes to the list reach the RecyclerView.
            pager.previewList.setRecyclerAdapter(adapter)
        }
        // Pull-to-refresh is off, so only load-more from the footer fetches pages. The footer can
        // be dragged up to 3.5 times its height.
        refreshLayout?.also {
            with(it) {
                setEnableLoadMore(true)
                setEnableRefresh(false)
                setDragRate(1.0f)
                setFooterMaxDragRate(3.5f)
                setReboundDuration(800)
                setNoMoreData(!pager.hasMore())
                setOnLoadMoreListener {
                    // A false result means no load started, so the footer is finished at once
                    // instead of spinning.
                    if (!pager.loadMore()) {
                        it.finishLoadMore()
                    }
                }

            }
        }
        // The empty view starts hidden along with both of its inner child views.
        emptyView?.also {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            it.i1lli1.visibility = View.GONE
            it.illll1l1.visibility = View.GONE
            it.visibility = View.GONE
            it.i1iii11l(false)
        }

    }

    /**
     * Binds one PreviewInfo to a CommodityPreviewView and routes taps back to the owning fragment.
     */
    class PreviewViewHolder(private val preview: CommodityPreviewView,val pageFragment: ToolkitsPageFragment) : BaseViewHolder<Any>(preview) {

        override fun setItem(o: Any?) {
            // The cast is unconditional, so an item of any other type throws ClassCastException.
            bindPreview(o as PreviewInfo)
        }

        fun bindPreview(data: PreviewInfo) {
            super.setItem(data)
            // The listener is replaced on every bind, so a recycled view opens the item it
            // currently shows.
            preview.setOnClickListener { pageFragment.forwardPreview(data) }
            preview.bindPreview(data)
        }
    }
}
