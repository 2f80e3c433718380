/*
 * Builds the same tree as RefreshListFragment inside a FrameLayout: the constructor creates the
 * SmartRefreshLayout, header, footer, RecyclerView and emptyView overlay and keeps them in
 * non-null fields for the view's whole life. Behaviour is driven by the loadingState and
 * noMoreData properties instead of overridden methods. updateEmptyState and updateLoadingState
 * apply them as the fragment's updateRefreshState and updateLoadingState do, reading whatever
 * adapter the caller has set on recyclerView.
 */
package ui.refresh

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.soldelio.compat.refresh.DeRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.scwang.smart.refresh.layout.constant.RefreshState

import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader

import com.soldelio.view.LoadingRefreshFooter

import theme.ThemeAware

import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.Components.il1il1i
import org.telegram.ui.Components.LayoutHelper

open class RefreshListLayout(context: Context) : FrameLayout(context), ThemeAware {
    /**
     * LOADING_INIT makes updateLoadingState start an automatic refresh, LOADING_MORE an automatic
     * load, and the default LOADING_NONE neither.
     */
    open var loadingState = RefreshListFragment.LOADING_NONE
    /**
     * Plays the role of isLoadMoreEnabled() in the fragment. true selects
     * finishRefreshWithNoMoreData or finishLoadMoreWithNoMoreData and is passed to setNoMoreData.
     */
    var noMoreData : Boolean = true
    /**
     * Assigned once in init; being var, replacing one later does not change the attached view
     * tree.
     */
    var refreshHeader: RefreshHeader
    var refreshFooter: RefreshFooter
    var recyclerView : RecyclerView
    var smartRefreshLayout: SmartRefreshLayout
    var loadingView: il1il1i
    var emptyView: iiiiii11
    init {
        val layout = SmartRefreshLayout(context)
        addView(layout, LayoutHelper.createFrame(-1, -1f))

        // createRefreshHeader and createRefreshFooter run inside this constructor, before any
        // subclass's own property initializers, so an override must not read subclass fields.
        refreshHeader = createRefreshHeader(context).also { header ->
            if (header is View) {
                header.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            layout.setRefreshHeader(header)
        }

        refreshFooter = createRefreshFooter(context).also { footer ->
            if (footer is View) {
                footer.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            layout.setRefreshFooter(footer)
        }

        val contentContainer = FrameLayout(context)
        layout.setRefreshContent(contentContainer)

        recyclerView = RecyclerView(context).also { list ->
            list.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            contentContainer.addView(list, LayoutHelper.createFrame(-1, -1f))
        }

        smartRefreshLayout = layout

        val progressView = il1il1i(context).apply {
            setViewType(1)
        }
        loadingView = progressView

        emptyView = iiiiii11(context, progressView, 1).apply {
            // Consume touches so they don't reach the list underneath
            setOnTouchListener { _, _ -> true }
            addView(progressView, 0)
        }


        // Added after the list, so it covers it and takes touches while visible.
        contentContainer.addView(emptyView, LayoutHelper.createFrame(-1, -1f))

    }




    open fun createRefreshHeader(context: Context): RefreshHeader = DeRefreshHeader(context)

    open fun createRefreshFooter(context: Context): RefreshFooter = LoadingRefreshFooter(context)
    /**
     * Matches RefreshListFragment.updateRefreshState with noMoreData in place of
     * isLoadMoreEnabled(), with no loadingState guard. Example: state Loading with noMoreData
     * false calls finishLoadMore then setNoMoreData(false); idle with noMoreData true calls
     * setNoMoreData(true).
     */
    open fun updateEmptyState() {
        val adapter = recyclerView.adapter
        if (adapter != null && adapter.itemCount != 0) {
            emptyView.apply {
                i1iii11l(false)
                visibility = View.GONE
            }
        } else {
            emptyView.apply {
                visibility = View.VISIBLE
                i1iii11l(false)
            }
        }


        val layout = smartRefreshLayout
        if (layout.state == RefreshState.PullDownToRefresh ||
            layout.state == RefreshState.ReleaseToRefresh ||
            layout.state == RefreshState.RefreshReleased ||
            layout.state == RefreshState.Refreshing
        ) {
            if (noMoreData) {
                layout.finishRefreshWithNoMoreData()
            } else {
                layout.finishRefresh()
                layout.setNoMoreData(false)
            }
        } else if (
            layout.state == RefreshState.PullUpToLoad ||
            layout.state == RefreshState.ReleaseToLoad ||
            layout.state == RefreshState.LoadReleased ||
            layout.state == RefreshState.Loading
        ) {
            if (noMoreData) {
                layout.finishLoadMoreWithNoMoreData()
            } else {
                layout.finishLoadMore()
                layout.setNoMoreData(false)
            }
        } else {
            layout.setNoMoreData(noMoreData)
        }
    }

    /**
     * Same outcomes as RefreshListFragment.updateLoadingState, reading loadingState;
     * smartRefreshLayout is never null, so the early return for an active state always applies.
     */
    open fun updateLoadingState() {
        val adapter = recyclerView.adapter
        val layout = smartRefreshLayout

        if (layout.state == RefreshState.PullDownToRefresh ||
            layout.state == RefreshState.ReleaseToRefresh ||
            layout.state == RefreshState.RefreshReleased ||
            layout.state == RefreshState.Refreshing ||
            layout.state == RefreshState.PullUpToLoad ||
            layout.state == RefreshState.ReleaseToLoad ||
            layout.state == RefreshState.LoadReleased ||
            layout.state == RefreshState.Loading
        ) {
            if (adapter != null && adapter.itemCount != 0) {
                emptyView.i1iii11l(false)
                emptyView.visibility = View.GONE
            } else {
                emptyView.visibility = View.VISIBLE
                emptyView.i1iii11l(false)
            }
            return
        }

        // Example: idle layout, 3 items, loadingState LOADING_MORE hides emptyView and runs
        // autoLoadMore; with 0 items emptyView is shown and nothing starts.
        if (adapter != null && adapter.itemCount != 0) {
            emptyView.i1lli1(false, false)
            emptyView.visibility = View.GONE

            if (loadingState == RefreshListFragment.LOADING_INIT) {
                if (layout.state != RefreshState.PullDownToRefresh &&
                    layout.state != RefreshState.ReleaseToRefresh &&
                    layout.state != RefreshState.RefreshReleased &&
                    layout.state != RefreshState.Refreshing
                ) {
                    layout.autoRefresh(0, 10, 1f, true)
                }
            } else if (loadingState == RefreshListFragment.LOADING_MORE) {
                if (layout.state != RefreshState.PullUpToLoad &&
                    layout.state != RefreshState.ReleaseToLoad &&
                    layout.state != RefreshState.LoadReleased &&
                    layout.state != RefreshState.Loading
                ) {
                    layout.autoLoadMore(0, 10, 1f, true)
                }
            }
        } else {
            emptyView.visibility = View.VISIBLE
            emptyView.i1lli1(true, false)
        }
    }


    /**
     * Does nothing, so a theme change reaches none of the child views through this call.
     */
    override fun applyTheme() {
    }
}
