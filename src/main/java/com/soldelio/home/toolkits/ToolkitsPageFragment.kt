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
import util.DpUtils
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
import org.telegram.ui.Components.FlickerLoadingView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.StickerEmptyView

class ToolkitsPageFragment : RefreshListFragment() {

    companion object

    private var pagerRef: ServerBus.ServerRef? = null
    private var pendingLoad = false

    private val tabListener = object : ToolkitsFragment.SubPagerCall {
        override fun bindRecTab(info: RecTabInfo) {
            pager.setRecTabInfo(info)
        }

        override fun getTabId(): Long? {
            return pager.getRecTabInfo()?.id
        }
    }

    private val loadCallback = object : AddressCallback<RecTabInfo> {
        override fun onStart() {
            startLoading()
        }

        override fun onFinish() {
            finishLoading()
        }

        // The parent hears about the tab only when data is non-null; errors still go to the base
        // handling.
        override fun onResult(data: RecTabInfo?, throwable: Throwable?) {
            data?.also {
                pagerRef?.let { ref ->
                    (ref.get() as ToolkitsFragment.ToolkitsCallback?)?.onRecTabSelected(it)
                }
            }
            super.onResult(data, throwable)
        }
    }

    private val pager = RecTabViewModel(loadCallback)

    /**
     * Clicks reach the parent only if it was found and its reference still resolves; otherwise
     * they are dropped.
     */
    private fun forwardPreview(previewInfo: PreviewInfo) {
        pagerRef?.let {
            (it.get() as ToolkitsFragment.ToolkitsCallback?)?.onPreviewClick(previewInfo)
        }
    }

    override fun getLoadingState(): Int {
        return if (pager.isLoading()) -1 else 0
    }

    override fun isLoadMoreEnabled(): Boolean {
        return !pager.getHasMore()
    }

    override fun applyTheme() {
        super.applyTheme()
        recyclerView?.also {
            RecyclerViewUtils.releaseChildViews(it)
        }
        emptyView?.let {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        }
        val footer = getRefreshFooter()
        if (footer is ThemeAware) {
            (footer as ThemeAware).applyTheme()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The parent is looked up by the name passed in the arguments; if none is found,
            // pagerRef stays null and every call to the parent is skipped.
            pagerRef = ServerBus.getOrCreate().getServer(it.getString("parent_pager_name"))
            // An absent pager_id becomes null rather than getLong's default of 0, so findRecTab
            // can tell "no id" from id 0.
            var id = if (it.containsKey("pager_id")) it.getLong("pager_id") else null
            var recTabInfo = pagerRef?.let{callback->
                (callback.get() as ToolkitsFragment.ToolkitsCallback?)?.findRecTab(id)
            }
            pager.setRecTabInfo(recTabInfo)
        }
        // Registers tabListener so the parent can push a RecTabInfo into this page; the matching
        // removal happens in onDestroy, so both must use the same pagerRef.
        pagerRef?.also { (it.get() as ToolkitsFragment.ToolkitsCallback?)?.addSubPagerCall(tabListener) }
        // Marks that the first onResume must sync the refresh UI with whatever load is already
        // under way.
        pendingLoad = true
    }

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
                        // The same header is also handed to the fragment base, which keeps its own
                        // reference.
                        setRefreshHeader(header)
                        val recyclerView = LoadingRefreshFooter(inflater.context).apply {
                            layoutParams = ViewGroup.LayoutParams(-1, -2)
                        }
                        it.setRefreshFooter(recyclerView)
                        // Registered with the base as well, so getRefreshFooter in applyTheme
                        // returns this footer.
                        setRefreshFooter(recyclerView)
                        setRecyclerView(RecyclerView(inflater.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }.also { recyclerView -> it.setRefreshContent(recyclerView) })
                        setRefreshLayout(it)
                    }

                val loadingView = FlickerLoadingView(inflater.context).apply {
                    setViewType(1)
                }
                this@ToolkitsPageFragment.loadingView = loadingView

                val contentBackgroundLayout = StickerEmptyView(inflater.context,loadingView,1).also { content ->
                    // Consume touches so they don't reach the list underneath
                    content.setOnTouchListener { v, event -> true }
                    // Index 0 puts the loading view beneath the empty view's other children.
                    content.addView(loadingView,0)
                    addView(content, LayoutHelper.createFrame(-1, -1f))
                    setEmptyView(content)
                }
            }
        }
        emptyView?.also {
            // This colour lasts only until onViewCreated sets the theme colour.
            it.setBackgroundColor(pager.getRecTabInfo()?.id.takeIf {
                id->
                id == 1L
            }?.let { Color.RED } ?: Color.GREEN)
        }
        setContainer(root)
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        pagerRef?.also { (it.get() as ToolkitsFragment.ToolkitsCallback?)?.removeSubPagerCall(tabListener) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pager is a fragment field and outlives the view, so it must drop the adapter of the
        // destroyed RecyclerView; onViewCreated binds a new one.
        pager.getPreviewList().bindAdapter(null)
    }

    override fun onResume() {
        super.onResume()
        if (pendingLoad) {
            if(pager.isLoading())
                startLoading()
            else{
                finishLoading()
            }
        }
        // Cleared after the first resume so later resumes leave the refresh UI alone.
        pendingLoad = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView?.also {
            // 2 is OVER_SCROLL_NEVER.
            it.setOverScrollMode(2)
            // 1 is vertical, and false means not reversed.
            it.setLayoutManager(LinearLayoutManager(view.context, 1, false))
            val adapter = MultiTypeAdapter(DefaultItem()).registerItemFactory(object : TypedAdapter<PreviewInfo>(PreviewInfo::class.java) {

                override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                    return PreviewViewHolder(CommodityPreviewView(parent.context).also {
                        it.setPadding(DpUtils.dpToPx(16), DpUtils.dpToPx(12), DpUtils.dpToPx(16), DpUtils.dpToPx(12))
                        it.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
                    }, this@ToolkitsPageFragment)
                }
            })
            it.setAdapter(adapter)

            pager.getPreviewList().bindAdapter(adapter)
        }
        refreshLayout?.also {
            with(it) {
                lili1il(true)
                ili1llii(false)
                lliiil(1.0f)
                ilii1i1(3.5f)
                i11ll(800)
                l1llili(!pager.getHasMore())
                iil1lll {
                    // When loadMore returns false, l11l1l is called on the layout right away
                    // rather than left to the load callback.
                    if (!pager.loadMore()) {
                        it.l11l1l()
                    }
                }

            }
        }
        emptyView?.also {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            it.i1lli1.visibility = View.GONE
            it.illll1l1.visibility = View.GONE
            // The empty view starts hidden.
            it.visibility = View.GONE
            it.i1iii11l(false)
        }

    }

    class PreviewViewHolder(private val preview: CommodityPreviewView,val pageFragment: ToolkitsPageFragment) : BaseViewHolder(preview) {

        override fun setItem(o: Any?) {
            // Only a PreviewInfo factory is registered, so any other item type fails this cast.
            bindPreview(o as PreviewInfo)
        }

        fun bindPreview(data: PreviewInfo) {
            super.setItem(data)
            // The listener is replaced on every bind so a recycled holder reports its current
            // item.
            preview.setOnClickListener { pageFragment.forwardPreview(data) }
            preview.bindPreview(data)
        }
    }
}
