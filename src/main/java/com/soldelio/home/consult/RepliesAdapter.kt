/*
 * Typed adapter that ignores viewType and wraps a new RepliesView in each holder, so every row is
 * the same replies card.
 */
package com.soldelio.home.consult

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import adapter.TypedAdapter
import app.chat.cards.RepliesView
import app.util.NumberFormatUtils

class RepliesAdapter(c: Class<*>?) : TypedAdapter<Any?>(c) {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val context: Context = parent.context
        return RepliesViewHolder(RepliesView(context).apply {
            // Each view is themed once at creation and given full width, wrap-content height and a
            // bottom padding of 4 dp converted by dpToPx.
            setPadding(0, 0, 0, NumberFormatUtils.dpToPx(4))
            applyTheme()
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }
}
