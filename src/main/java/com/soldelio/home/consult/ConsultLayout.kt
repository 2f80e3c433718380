/*
 * Builds the consult detail screen's view tree in the constructor and hands each piece to the
 * fragment through its properties, so the fragment can drive those views afterwards. Two context
 * bars sit at the top. Below them is a vertical column: a pull-to-refresh area fills the height,
 * with a bottom action bar under it. Inside the refresh area, one frame stacks the list beneath a
 * status view that wraps a loading placeholder. The fragment's createRefreshHeader and
 * createFooter run during construction, so the fragment must be able to build them at that point.
 */
package com.soldelio.home.consult

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.cards.CommentActionsView
import app.util.NumberFormatUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import org.telegram.ui.Components.il1il1i as FlickerLoadingView
import org.telegram.ui.Components.FragmentContextView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.iiiiii11 as StickerEmptyView

class ConsultLayout(
    context: Context,
    fragment: ConsultDetailFragment
) : FrameLayout(context) {
    private companion object {
        // Swallows every touch so it does not reach the list behind the empty view.
        fun consumeTouchEvent(view: View?, motionEvent: MotionEvent?): Boolean = true
    }
    init {
        setClipToPadding(false)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Both bars are 38 tall with a top margin of -36, so only 2 units reach inside this
        // layout's top edge. Each is inserted at index 0, which pushes the primary bar to index 1,
        // so the primary bar draws above the secondary one.
        val primary = FragmentContextView(context, fragment, this, false, null).also {
            it.setShowType(1)
            it.layoutParams = LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 38.0f, Gravity.TOP or Gravity.LEFT, 0.0f, -36.0f, 0.0f, 0.0f)
            addView(it, 0)
            it.setHitsType(10)
        }
        val secondary = FragmentContextView(context, fragment, this, true, null).also {
            it.setShowType(1)
            it.layoutParams = LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 38.0f, Gravity.TOP or Gravity.LEFT, 0.0f, -36.0f, 0.0f, 0.0f)
            addView(it, 0)
            it.setHitsType(10)
        }
        // Each bar is linked to the other as its additional context view, so both must exist
        // before either link is made.
        primary.setAdditionalContextView(secondary)
        fragment.contextView = primary
        secondary.setAdditionalContextView(primary)
        fragment.overlayContextView = secondary
        val contentLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Height 0 with weight 1 makes the refresh layout take all the vertical space the bottom
        // bar leaves over.
        val refreshLayout = SmartRefreshLayout(context).also {
            contentLayout.addView(it, LayoutHelper.createLinear(MATCH_PARENT, 0, 1.0f))
        }
        val refreshHeader: RefreshHeader = fragment.createRefreshHeader(context)
        // Header and footer arrive as interfaces, and layout params are set only when the returned
        // object is itself a View.
        if (refreshHeader is View) {
            (refreshHeader as View).layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        refreshLayout.setRefreshHeader(refreshHeader)
        fragment.refreshHeader = refreshHeader
        val refreshFooter: RefreshFooter = fragment.createFooter(context)
        if (refreshFooter is View) {
            (refreshFooter as View).layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        refreshLayout.setRefreshFooter(refreshFooter)
        fragment.footer = refreshFooter
        val container = FrameLayout(context)
        // The frame, not the list, is the refresh content, so the list and the status view can
        // overlap inside it.
        refreshLayout.setRefreshContent(container)
        // The list is added to the frame first, so the status view added after it draws on top of
        // it.
        val recyclerView = RecyclerView(context).also {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            container.addView(it, LayoutHelper.createFrame(MATCH_PARENT, -1.0f))
        }
        fragment.recyclerView = recyclerView
        fragment.refreshLayout = refreshLayout
        val listItemView = FlickerLoadingView(context).also {
            it.setViewType(1)
        }
        fragment.placeholderView = listItemView
        // The placeholder is passed to the status view and also added as its first child. The
        // status view covers the list, and its touch listener keeps touches from reaching the
        // list.
        val refreshContentLayout = StickerEmptyView(context, listItemView, 1).also {
            it.setOnTouchListener { v, event -> consumeTouchEvent(v, event) }
            it.addView(listItemView, 0)
            container.addView(it, LayoutHelper.createFrame(MATCH_PARENT, -1.0f))
        }
        fragment.statusView = refreshContentLayout
        // The bottom bar wraps its content, but dpToPx keeps it at least 52 dp tall.
        CommentActionsView(context).also {
            fragment.bottomBar = it
            it.setMinHeight(NumberFormatUtils.dpToPx(52))
            contentLayout.addView(it, LayoutHelper.createLinear(-1, -2))
        }
        // The column is added last, so it draws over both context bars at index 0.
        addView(contentLayout, LayoutHelper.createFrame(MATCH_PARENT, -1.0f))
    }
}
