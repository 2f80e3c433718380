/*
 * Builds a pull-to-refresh list screen: onCreateView returns a RefreshContainer whose init creates
 * a SmartRefreshLayout with header and footer from the overridable factories, a RecyclerView, and
 * emptyView drawn over it, storing each in the nullable fields. onViewCreated turns both pull
 * gestures off and sets up the footer and emptyView. The update methods read the adapter's item
 * count and the layout's RefreshState to show or hide emptyView and to finish or start a refresh
 * or load, steered by isLoadMoreEnabled and getLoadingState. The fields are null before
 * onCreateView and after onDestroyView, so update calls then skip their view work.
 */
package ui.refresh

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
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

import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.Components.il1il1i
import org.telegram.ui.Components.LayoutHelper

open class RefreshListFragment : ChildDispatchFragment() {

    /**
     * Set while onCreateView runs and, like the other view fields, cleared in onDestroyView so no
     * view is held past the fragment's view lifetime.
     */
    var container: ViewGroup? = null
    var refreshLayout: SmartRefreshLayout? = null
    var refreshHeader: RefreshHeader? = null
    var refreshFooter: RefreshFooter? = null
    var recyclerView: RecyclerView? = null
    var loadingView: il1il1i? = null
    var emptyView: iiiiii11? = null

    /**
     * Inside this method the name container is the parent parameter, so the field is set through
     * this.container; the root fills its parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return RefreshContainer(context).also { root ->
            this.container = root
        }
    }

    /**
     * Update methods called after this find null fields and skip their view work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        container = null
        refreshLayout = null
        refreshHeader = null
        refreshFooter = null
        recyclerView = null
        loadingView = null
        emptyView = null
    }

    /**
     * Both the pull-down refresh and the pull-up load gestures start disabled, so a subclass that
     * wants either must enable it after this runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLayout?.let { layout ->
            layout.setEnableLoadMore(false)
            layout.setEnableRefresh(false)
        }
        // Only the default LoadingRefreshFooter gets the text; a footer of another type from
        // createRefreshFooter is left as is.
        refreshFooter?.let { footer ->
            if (footer is LoadingRefreshFooter) {
                footer.setNothingText("")
            }
        }
        // emptyView starts hidden with its children i1lli1 and illll1l1 gone; its background
        // colour is read from Theme once here.
        emptyView?.let { empty ->
            empty.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            empty.i1lli1.visibility = View.GONE
            empty.illll1l1.visibility = View.GONE
            empty.visibility = View.GONE
            empty.i1iii11l(false)
        }
    }

    /**
     * Called from RefreshContainer's init during onCreateView, when refreshLayout is still null; a
     * View result gets match-width, wrap-height params before being set on the layout.
     */
    open fun createRefreshHeader(context: Context): RefreshHeader = DeRefreshHeader(context)

    open fun createRefreshFooter(context: Context): RefreshFooter = LoadingRefreshFooter(context)

    /**
     * True when there is no more data. Picks the call made in each state group of
     * updateRefreshState and is passed straight to setNoMoreData otherwise.
     */
    open fun isLoadMoreEnabled(): Boolean = true

    /**
     * The default 0 equals LOADING_NONE, so by default updateLoadingState starts nothing and
     * updateEmptyState always runs.
     */
    open fun getLoadingState(): Int = 0

    /**
     * Shows emptyView when the adapter is missing or empty and hides it otherwise, then settles
     * the layout. Example: state Refreshing with isLoadMoreEnabled() true calls
     * finishRefreshWithNoMoreData; with false, finishRefresh then setNoMoreData(false); state None
     * only calls setNoMoreData(true).
     */
    open fun updateRefreshState() {
        val adapter = recyclerView?.adapter
        if (adapter != null && adapter.itemCount != 0) {
            emptyView?.apply {
                i1iii11l(false)
                visibility = View.GONE
            }
        } else {
            emptyView?.apply {
                visibility = View.VISIBLE
                i1iii11l(false)
            }
        }

        val layout = refreshLayout ?: return
        // The first four states form one group and the next four another. Each group has its own
        // pair of calls, and any other state only calls setNoMoreData.
        if (layout.state == RefreshState.PullDownToRefresh ||
            layout.state == RefreshState.ReleaseToRefresh ||
            layout.state == RefreshState.RefreshReleased ||
            layout.state == RefreshState.Refreshing
        ) {
            if (isLoadMoreEnabled()) {
                layout.finishRefreshWithNoMoreData()
            } else {
                layout.finishRefresh()
                // Clears the no-more-data flag that the WithNoMoreData calls set.
                layout.setNoMoreData(false)
            }
        } else if (
            layout.state == RefreshState.PullUpToLoad ||
            layout.state == RefreshState.ReleaseToLoad ||
            layout.state == RefreshState.LoadReleased ||
            layout.state == RefreshState.Loading
        ) {
            if (isLoadMoreEnabled()) {
                layout.finishLoadMoreWithNoMoreData()
            } else {
                layout.finishLoadMore()
                layout.setNoMoreData(false)
            }
        } else {
            layout.setNoMoreData(isLoadMoreEnabled())
        }
    }

    /**
     * If the layout is in any of the eight pull, release, refresh or load states, only emptyView
     * is toggled by item count. Otherwise, with items it hides emptyView and may start an
     * automatic refresh or load; with no items it shows emptyView. Example: idle layout, 5 items:
     * getLoadingState() 1 gives autoRefresh, -1 gives autoLoadMore, 0 neither.
     */
    open fun updateLoadingState() {
        val adapter = recyclerView?.adapter
        val layout = refreshLayout

        // A null refreshLayout skips this early return and falls through to the item-count branch.
        if (layout != null && (
            layout.state == RefreshState.PullDownToRefresh ||
            layout.state == RefreshState.ReleaseToRefresh ||
            layout.state == RefreshState.RefreshReleased ||
            layout.state == RefreshState.Refreshing ||
            layout.state == RefreshState.PullUpToLoad ||
            layout.state == RefreshState.ReleaseToLoad ||
            layout.state == RefreshState.LoadReleased ||
            layout.state == RefreshState.Loading)
        ) {
            if (adapter != null && adapter.itemCount != 0) {
                emptyView?.i1iii11l(false)
                emptyView?.visibility = View.GONE
            } else {
                emptyView?.visibility = View.VISIBLE
                emptyView?.i1iii11l(false)
            }
            return
        }

        if (adapter != null && adapter.itemCount != 0) {
            emptyView?.i1lli1(false, false)
            emptyView?.visibility = View.GONE

            if (layout != null) {
                if (getLoadingState() == LOADING_INIT) {
                    if (layout.state != RefreshState.PullDownToRefresh &&
                        layout.state != RefreshState.ReleaseToRefresh &&
                        layout.state != RefreshState.RefreshReleased &&
                        layout.state != RefreshState.Refreshing
                    ) {
                        // Starts a refresh programmatically unless a refresh state is already
                        // active.
                        layout.autoRefresh(0, 10, 1f, true)
                    }
                } else if (getLoadingState() == LOADING_MORE) {
                    if (layout.state != RefreshState.PullUpToLoad &&
                        layout.state != RefreshState.ReleaseToLoad &&
                        layout.state != RefreshState.LoadReleased &&
                        layout.state != RefreshState.Loading
                    ) {
                        layout.autoLoadMore(0, 10, 1f, true)
                    }
                }
            }
        } else {
            emptyView?.visibility = View.VISIBLE
            emptyView?.i1lli1(true, false)
        }
    }

    /**
     * Unlike updateRefreshState it leaves the refresh layout alone, and it returns at once for any
     * non-zero getLoadingState().
     */
    open fun updateEmptyState() {
        if (getLoadingState() != LOADING_NONE) {
            return
        }

        val adapter = recyclerView?.adapter
        if (adapter != null && adapter.itemCount != 0) {
            emptyView?.apply {
                i1iii11l(false)
                visibility = View.GONE
            }
        } else {
            emptyView?.apply {
                visibility = View.VISIBLE
                i1iii11l(false)
            }
        }
    }

    companion object {
        const val LOADING_NONE = 0
        const val LOADING_INIT = 1
        const val LOADING_MORE = -1
    }

    /**
     * Inner so its init can write the fragment's view fields; inside the content FrameLayout the
     * RecyclerView is added before emptyView, so emptyView is drawn over the list.
     */
    private inner class RefreshContainer(context: Context) : FrameLayout(context) {

        init {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            val smartRefreshLayout = SmartRefreshLayout(context).also {
                addView(it, LayoutHelper.createFrame(-1, -1f))
            }

            refreshHeader = createRefreshHeader(context).also { header ->
                if (header is View) {
                    header.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                smartRefreshLayout.setRefreshHeader(header)
            }

            refreshFooter = createRefreshFooter(context).also { footer ->
                if (footer is View) {
                    footer.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                smartRefreshLayout.setRefreshFooter(footer)
            }

            val contentContainer = FrameLayout(context)
            // A FrameLayout, not the RecyclerView, is the refresh content, so emptyView can sit in
            // it on top of the list.
            smartRefreshLayout.setRefreshContent(contentContainer)

            recyclerView = RecyclerView(context).also { list ->
                list.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                contentContainer.addView(list, LayoutHelper.createFrame(-1, -1f))
            }

            refreshLayout = smartRefreshLayout

            val progressView = il1il1i(context).apply {
                setViewType(1)
            }
            loadingView = progressView

            emptyView = iiiiii11(context, progressView, 1).apply {
                // Consume touches so they don't reach the list underneath
                setOnTouchListener { _, _ -> true }
                // progressView goes in at index 0, below emptyView's other children.
                addView(progressView, 0)
            }

            // Added after the list, so while visible it covers it and its touch listener takes the
            // touches.
            contentContainer.addView(emptyView, LayoutHelper.createFrame(-1, -1f))
        }
    }
}
