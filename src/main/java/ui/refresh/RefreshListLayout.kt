package ui.refresh

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.soldelio.compat.refresh.DeRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import i1l1il1.l11l1l_2

import illi1l1l.iii1ii1i_2
import illi1l1l.iillili_2

import widget.EmptyView

import theme.ThemeAware

import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.Components.il1il1i
import org.telegram.ui.Components.illl11ll

/**
 * Builds the same view tree as RefreshListFragment in init, so every view field is non-null.
 */
open class RefreshListLayout(context: Context) : FrameLayout(context), ThemeAware {
    open var loadingState = RefreshListFragment.LOADING_NONE
    /**
     * Plays the role of isLoadMoreEnabled() in the fragment. true selects ill11i11 or i1iii11l and
     * is passed to l1llili.
     */
    var noMoreData : Boolean = true
    var refreshHeader: iillili_2
    var refreshFooter: iii1ii1i_2
    var recyclerView : RecyclerView
    var smartRefreshLayout: SmartRefreshLayout
    var loadingView: il1il1i
    var emptyView: iiiiii11
    /**
     * createRefreshHeader and createRefreshFooter run during init. Overrides must not read
     * subclass properties, which are still unset at that point.
     */
    init {
        val layout = SmartRefreshLayout(context)
        addView(layout, illl11ll.iii1ii1i(-1, -1f))

        refreshHeader = createRefreshHeader(context).also { header ->
            if (header is View) {
                header.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            layout.i1lilli1(header)
        }

        refreshFooter = createRefreshFooter(context).also { footer ->
            if (footer is View) {
                footer.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            layout.ll1li1l(footer)
        }

        val contentContainer = FrameLayout(context)
        layout.ii1iil1i(contentContainer)

        recyclerView = RecyclerView(context).also { list ->
            list.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            contentContainer.addView(list, illl11ll.iii1ii1i(-1, -1f))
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


        // Added after the list, so the empty view covers it and takes its touches.
        contentContainer.addView(emptyView, illl11ll.iii1ii1i(-1, -1f))

    }




    open fun createRefreshHeader(context: Context): iillili_2 = DeRefreshHeader(context)

    open fun createRefreshFooter(context: Context): iii1ii1i_2 = EmptyView(context)
    /**
     * Same logic as the fragment's updateRefreshState, with noMoreData in place of
     * isLoadMoreEnabled(). Unlike the fragment's updateEmptyState, it runs whatever the
     * loadingState.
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
        if (layout.state == l11l1l_2.l1llili ||
            layout.state == l11l1l_2.iii1lli1 ||
            layout.state == l11l1l_2.illlllil ||
            layout.state == l11l1l_2.ili1llii
        ) {
            if (noMoreData) {
                layout.ill11i11()
            } else {
                layout.i1lli1()
                layout.l1llili(false)
            }
        } else if (
            layout.state == l11l1l_2.iil1lll ||
            layout.state == l11l1l_2.l1lll ||
            layout.state == l11l1l_2.il1li1l1 ||
            layout.state == l11l1l_2.ilii1i1
        ) {
            if (noMoreData) {
                layout.i1iii11l()
            } else {
                layout.l11l1l()
                layout.l1llili(false)
            }
        } else {
            layout.l1llili(noMoreData)
        }
    }

    open fun updateLoadingState() {
        val adapter = recyclerView.adapter
        val layout = smartRefreshLayout

        // In any of these eight states only the empty view is synced, and no layout call is made.
        if (layout.state == l11l1l_2.l1llili ||
            layout.state == l11l1l_2.iii1lli1 ||
            layout.state == l11l1l_2.illlllil ||
            layout.state == l11l1l_2.ili1llii ||
            layout.state == l11l1l_2.iil1lll ||
            layout.state == l11l1l_2.l1lll ||
            layout.state == l11l1l_2.il1li1l1 ||
            layout.state == l11l1l_2.ilii1i1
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

        if (adapter != null && adapter.itemCount != 0) {
            emptyView.i1lli1(false, false)
            emptyView.visibility = View.GONE

            // LOADING_NONE, or any other value, starts no layout call.
            if (loadingState == RefreshListFragment.LOADING_INIT) {
                if (layout.state != l11l1l_2.l1llili &&
                    layout.state != l11l1l_2.iii1lli1 &&
                    layout.state != l11l1l_2.illlllil &&
                    layout.state != l11l1l_2.ili1llii
                ) {
                    layout.iiliiill(0, 10, 1f, true)
                }
            } else if (loadingState == RefreshListFragment.LOADING_MORE) {
                if (layout.state != l11l1l_2.iil1lll &&
                    layout.state != l11l1l_2.l1lll &&
                    layout.state != l11l1l_2.il1li1l1 &&
                    layout.state != l11l1l_2.ilii1i1
                ) {
                    layout.ii11l1ii(0, 10, 1f, true)
                }
            }
        } else {
            emptyView.visibility = View.VISIBLE
            emptyView.i1lli1(true, false)
        }
    }


    /**
     * Does nothing by default; subclasses override it to restyle.
     */
    override fun applyTheme() {
    }
}
