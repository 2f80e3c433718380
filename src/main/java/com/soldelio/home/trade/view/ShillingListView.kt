/*
 * A ConstraintLayout showing two title labels from ShillingBinding above a refresh list whose rows
 * are drawn by CallEntityAdapter. The init block builds the list through the overridable
 * createListView, constrains it below titleTime, registers the row factory and attaches the
 * adapter. Because createListView runs during construction, a subclass override runs before the
 * subclass's own fields are initialized. applyTheme recolors the titles, the divider paint and
 * every visited row, while loading and empty state are forwarded to the list.
 */
package com.soldelio.home.trade.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.forEach
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldelio.api.bean.TradeCallEntityInfo
import com.soldelio.compat.orientation.ConstraintLayout

import app.binding.ShillingBinding

import ui.refresh.RefreshListLayout

import app.util.RecyclerViewUtils

import adapter.MultiTypeAdapter
import adapter.DefaultItem

import com.soldelio.view.LoadingRefreshFooter as EmptyView

import theme.ThemeAware

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

open class ShillingListView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet), ThemeAware {
    /**
     * Read on each click rather than at bind time, so it may be set or cleared at any point; while
     * it is null, clicks do nothing.
     */
    var onCallEntityClickListener: OnCallEntityClickListener? = null
    interface OnCallEntityClickListener {
        fun onCallEntityClick(view: View, data: TradeCallEntityInfo)
    }

    val binding = ShillingBinding.inflate(LayoutInflater.from(getContext()), this)
    /**
     * Divider paint; its color comes from applyTheme, and before that call it keeps the Paint
     * default.
     */
    private val paint = Paint()

    val adapter = MultiTypeAdapter(DefaultItem())

    private lateinit var listView: RefreshListLayout

    init {
        listView = createListView()
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            bottomToBottom = LayoutParams.PARENT_ID
            // Keeps the MATCH_PARENT list within its constraints, so it fills only the space
            // between titleTime and the bottom.
            constrainedHeight = true
            topToBottom = binding.titleTime.id
        })
        adapter.registerItemFactory(CallEntityAdapter(this, TradeCallEntityInfo::class.java))
        binding.titleTime.text = LocaleController.getString(R.string.tab_title_shilling_time)
        binding.titleCommunity.text = LocaleController.getString(R.string.tab_title_shilling_community)

        listView.recyclerView.adapter = adapter
    }

    fun updateEmptyState() {
        listView.updateEmptyState()
    }

    open fun createListView(): RefreshListLayout = RefreshListLayout(getContext()).apply {
        // Load-more is on but already marked as having no more data, and refresh is off, so the
        // footer stays in its no-more state; its text is blanked when the footer is an EmptyView.
        smartRefreshLayout.apply {
            setEnableLoadMore(true)
            setEnableRefresh(false)
            setNoMoreData(true)
        }
        (refreshFooter as? EmptyView)?.setNothingText("")
        // The empty view starts hidden.
        emptyView.apply {
            setBackgroundColor(Theme.getColor(Theme.iliiiill))
            i1lli1.visibility = GONE
            illll1l1.visibility = GONE
            visibility = GONE
            i1iii11l(false)
        }
        recyclerView.apply {
            overScrollMode = OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // One-pixel divider under every item except the last one
                private fun drawDivider(c: Canvas, parent: RecyclerView, child: View) {
                    // Skips the row at the adapter's last position, so no line appears under the
                    // final item; with 5 items, positions 0 to 3 get a divider.
                    if (parent.getChildAdapterPosition(child) != this@ShillingListView.adapter.itemCount - 1) {
                        // Fills the last pixel row inside the child's bottom edge, across the full
                        // list width.
                        AndroidUtilities.rectTmp2.set(0, child.bottom - 1, listView.width, child.bottom)
                        c.drawRect(AndroidUtilities.rectTmp2, paint)
                    }
                }

                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    parent.forEach {
                        drawDivider(c, parent, it)
                    }
                }
            })
        }
    }

    override fun applyTheme() {
        binding.titleTime.setTextColor(Theme.getColor(Theme.iiillli))
        binding.titleCommunity.setTextColor(Theme.getColor(Theme.iiillli))
        paint.color = Theme.getColor(Theme.illi1l1l)
        // Forces a redraw so onDraw paints the dividers with the new color.
        listView.recyclerView.invalidate()
        // Rows created later are themed in CallEntityAdapter.createViewHolder instead.
        RecyclerViewUtils.forEachViewHolder(listView.recyclerView) {
            (it.itemView as? ThemeAware)?.applyTheme()
        }
    }

    fun updateLoadingState() {
        listView.updateLoadingState()
    }

    fun setLoadingState(loadingState: Int) {
        listView.loadingState = loadingState
    }
}
