/*
 * Builds a list screen, a SmartRefreshLayout around a RecyclerView with a full-size statusView on
 * top, and keeps statusView and the refresh header and footer in step with the adapter's item
 * count. createView builds ContentLayout, whose init calls the fragment's createRefreshHeader and
 * createFooter hooks and writes every created view into the fragment's fields; initViews then
 * disables refresh and load-more and hides statusView. Subclasses drive the rest through
 * updateStatus, updateLoadState and refreshEmptyState, with getRefreshDirection and
 * isLoadMoreEnabled choosing the paths. clearViews nulls all fields, and every method reaches
 * views through null checks, so afterwards they change no views.
 */
package com.soldelio.compat.telegram

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.soldelio.compat.refresh.DeRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.soldelio.view.LoadingRefreshFooter
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.Components.il1il1i
import org.telegram.ui.Components.LayoutHelper
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.constant.RefreshState

open class ListContentFragment : ThemeCompatFragment {
    /**
     * Same object as fragmentView once createView has run; null before that and after clearViews,
     * like the other view fields.
     */
    var container: ViewGroup? = null
    var recyclerView: RecyclerView? = null
    var refreshLayout: SmartRefreshLayout? = null
    var refreshHeader: RefreshHeader? = null
    var footer: RefreshFooter? = null
    /**
     * Full size above the RecyclerView with a touch listener that returns true, so while VISIBLE
     * touches stop at it and do not reach the list.
     */
    var statusView: iiiiii11? = null
    var placeholderView: il1il1i? = null
    constructor() : this(null)

    constructor(args: Bundle?) : super(args)

    /**
     * Acts only when getRefreshDirection returns 0; then an adapter with items, say 3, hides
     * statusView, while a missing or empty adapter shows it, with i1iii11l(false) called either
     * way.
     */
    open fun refreshEmptyState() {
        if (getRefreshDirection() != 0) {
            return
        }
        val adapter = recyclerView?.adapter
        if (adapter != null && adapter.itemCount != 0) {
            statusView?.let {
                it.i1iii11l(false)
                it.visibility = View.GONE
            }
        } else {
            statusView?.let {
                it.visibility = View.VISIBLE
                it.i1iii11l(false)
            }
        }
    }

    /**
     * Runs the base cleanup first, then drops every view reference that ContentLayout set; the
     * next createView assigns them again.
     */
    override fun clearViews() {
        super.clearViews()
        container = null
        refreshLayout = null
        refreshHeader = null
        footer = null
        recyclerView = null
        placeholderView = null
        statusView = null
    }

    /**
     * ContentLayout fills all view fields while it is constructed, so initViews, called after it,
     * sees them non-null on this path.
     */
    override fun createView(context: Context): View {
        fragmentView = ContentLayout(context, this)
        container = fragmentView as ViewGroup
        initViews(context)
        return fragmentView
    }

    /**
     * Called from ContentLayout's init before recyclerView and refreshLayout are assigned, so an
     * override must not read them.
     */
    open fun createRefreshHeader(context: Context): RefreshHeader {
        return DeRefreshHeader(context)
    }

    /**
     * Uses the same color key as initViews, so a theme change repaints statusView the way it was
     * first set up.
     */
    override fun applyTheme() {
        statusView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
    }

    /**
     * Called from ContentLayout's init after the header is set; a LoadingRefreshFooter returned
     * here has its nothing text blanked in initViews.
     */
    open fun createFooter(context: Context): RefreshFooter {
        return LoadingRefreshFooter(context)
    }

    /**
     * Both refresh and load-more start disabled, so a subclass that wants pulling enables them
     * after this; statusView starts GONE with its i1lli1 and illll1l1 members hidden too.
     */
    open fun initViews(context: Context) {
        refreshLayout?.let {
            it.setEnableLoadMore(false)
            it.setEnableRefresh(false)
        }
        val refreshFooter = footer
        if (refreshFooter is LoadingRefreshFooter) {
            // A LoadingRefreshFooter footer gets empty text. Other footer types are left as created.
            refreshFooter.setNothingText("")
        }
        statusView?.let {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            it.i1lli1.visibility = View.GONE
            it.illll1l1.visibility = View.GONE
            it.visibility = View.GONE
            it.i1iii11l(false)
        }
    }

    /**
     * Three cases: during any refresh or load state only emptiness decides statusView; when idle
     * and empty statusView is shown through i1lli1(true, false); when idle with items it is hidden
     * and a direction of 1 calls autoRefresh, -1 autoLoadMore, any other value neither. Example: 5
     * items, idle state, direction 1 gives statusView GONE and autoRefresh.
     */
    open fun updateStatus() {
        val adapter = recyclerView?.adapter
        val currentState = refreshLayout?.state
        // These eight states cover pulling, releasing and running on both the refresh and the
        // load-more side.
        if (
            currentState == RefreshState.PullDownToRefresh ||
            currentState == RefreshState.ReleaseToRefresh ||
            currentState == RefreshState.RefreshReleased ||
            currentState == RefreshState.Refreshing ||
            currentState == RefreshState.PullUpToLoad ||
            currentState == RefreshState.ReleaseToLoad ||
            currentState == RefreshState.LoadReleased ||
            currentState == RefreshState.Loading
        ) {
            if (adapter == null || adapter.itemCount == 0) {
                statusView?.let {
                    it.visibility = View.VISIBLE
                    it.i1iii11l(false)
                }
            } else {
                statusView?.let {
                    it.i1iii11l(false)
                    it.visibility = View.GONE
                }
            }
        } else if (adapter == null || adapter.itemCount == 0) {
            statusView?.let {
                it.visibility = View.VISIBLE
                it.i1lli1(true, false)
            }
        } else {
            statusView?.let {
                it.i1lli1(false, false)
                it.visibility = View.GONE
            }
            refreshLayout?.let {
                if (getRefreshDirection() == 1) {
                    if (it.state != RefreshState.PullDownToRefresh &&
                        it.state != RefreshState.ReleaseToRefresh &&
                        it.state != RefreshState.RefreshReleased &&
                        it.state != RefreshState.Refreshing
                    ) {
                        it.autoRefresh(0, 10, 1.0f, true)
                    }
                } else if (getRefreshDirection() == -1 &&
                    it.state != RefreshState.PullUpToLoad &&
                    it.state != RefreshState.ReleaseToLoad &&
                    it.state != RefreshState.LoadReleased &&
                    it.state != RefreshState.Loading
                ) {
                    it.autoLoadMore(0, 10, 1.0f, true)
                }
            }
        }
    }

    /**
     * statusView follows the adapter's item count whatever the refresh state; only then is the
     * active side of refreshLayout finished. With the default isLoadMoreEnabled of true, a
     * Refreshing layout ends through finishRefreshWithNoMoreData.
     */
    open fun updateLoadState() {
        val adapter = recyclerView?.adapter
        if (adapter == null || adapter.itemCount == 0) {
            statusView?.let {
                it.visibility = View.VISIBLE
                it.i1iii11l(false)
            }
        } else {
            statusView?.let {
                it.i1iii11l(false)
                it.visibility = View.GONE
            }
        }
        // Without a refresh layout only statusView is updated.
        val smartRefreshLayout = refreshLayout ?: return
        val currentState = smartRefreshLayout.state
        // Each group of four states gets its own calls, chosen by isLoadMoreEnabled (true: no more
        // data). Any other state just passes isLoadMoreEnabled to setNoMoreData.
        if (
            currentState == RefreshState.PullDownToRefresh ||
            currentState == RefreshState.ReleaseToRefresh ||
            currentState == RefreshState.RefreshReleased ||
            currentState == RefreshState.Refreshing
        ) {
            if (isLoadMoreEnabled()) {
                smartRefreshLayout.finishRefreshWithNoMoreData()
            } else {
                smartRefreshLayout.setNoMoreData(false)
                smartRefreshLayout.finishRefresh()
            }
        } else if (
            currentState == RefreshState.PullUpToLoad ||
            currentState == RefreshState.ReleaseToLoad ||
            currentState == RefreshState.LoadReleased ||
            currentState == RefreshState.Loading
        ) {
            if (isLoadMoreEnabled()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                smartRefreshLayout.finishLoadMore()
                smartRefreshLayout.setNoMoreData(false)
            }
        } else {
            smartRefreshLayout.setNoMoreData(isLoadMoreEnabled())
        }
    }

    /**
     * 0 is the only value that lets refreshEmptyState act and starts nothing in updateStatus; 1
     * selects autoRefresh and -1 autoLoadMore there.
     */
    open fun getRefreshDirection(): Int {
        return 0
    }

    open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    /**
     * Builds FrameLayout, then SmartRefreshLayout, then a content FrameLayout holding the
     * RecyclerView with statusView above it, calling back into the fragment for header and footer
     * while its fields are still being set.
     */
    class ContentLayout(context: Context, fragment: ListContentFragment) : FrameLayout(context) {
        init {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so this layout fills its parent and
            // header and footer wrap their height.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            val refreshLayout = SmartRefreshLayout(context)
            addView(refreshLayout, LayoutHelper.createFrame(-1, -1.0f))
            val refreshHeader = fragment.createRefreshHeader(context)
            // Only a header that is a View gets layout params; any other RefreshHeader is passed
            // on unchanged, and the footer below is treated the same way.
            if (refreshHeader is View) {
                (refreshHeader as View).layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
            refreshLayout.setRefreshHeader(refreshHeader)
            fragment.refreshHeader = refreshHeader
            val footer = fragment.createFooter(context)
            if (footer is View) {
                (footer as View).layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
            refreshLayout.setRefreshFooter(footer)
            fragment.footer = footer
            val content = FrameLayout(context)
            refreshLayout.setRefreshContent(content)
            val recyclerView = RecyclerView(context)
            // 2 is View.OVER_SCROLL_NEVER.
            recyclerView.overScrollMode = 2
            recyclerView.layoutParams = ViewGroup.LayoutParams(-1, -1)
            content.addView(recyclerView, LayoutHelper.createFrame(-1, -1.0f))
            fragment.recyclerView = recyclerView
            fragment.refreshLayout = refreshLayout
            val placeholderView = il1il1i(context)
            placeholderView.setViewType(1)
            fragment.placeholderView = placeholderView
            val statusView = iiiiii11(context, placeholderView, 1)
            statusView.setOnTouchListener(::consumeTouch)
            // Index 0 puts placeholderView first among statusView's children, so it is drawn
            // beneath any others.
            statusView.addView(placeholderView, 0)
            // Added after the RecyclerView, so statusView is drawn over it and gets touches first.
            content.addView(statusView, LayoutHelper.createFrame(-1, -1.0f))
            fragment.statusView = statusView
        }

        companion object {
            /**
             * Always returns true, consuming every touch on statusView whatever the view or event.
             */
            private fun consumeTouch(v: View, event: MotionEvent): Boolean {
                return true
            }
        }
    }
}
