/*
 * Supplies list rows for TradeCallEntityInfo items. createViewHolder builds a themed TradeCallView
 * and wraps it in CallEntityViewHolder together with the owning ShillingListView. On binding, the
 * holder hands the data to the view and installs a click listener that reads the list view's
 * onCallEntityClickListener at click time, so a listener set or replaced later takes effect
 * without rebinding.
 */
package com.soldelio.home.trade.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.soldelio.api.bean.TradeCallEntityInfo

import adapter.BaseViewHolder
import adapter.TypedAdapter

import app.chart.TradeCallView
import app.util.NumberFormatUtils.dpToPx

class CallEntityAdapter(
    private val shillingListView: ShillingListView,
    itemClass: Class<*>,
) : TypedAdapter<TradeCallEntityInfo>(itemClass) {
    override fun createViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return CallEntityViewHolder(TradeCallView(viewGroup.context).apply {
            // Themed at creation; later theme changes reach it through
            // ShillingListView.applyTheme.
            applyTheme()
            setPadding(0, dpToPx(8), dpToPx(0), dpToPx(8))
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
            )
            setMinHeight(dpToPx(44))
        }, shillingListView)
    }

    class CallEntityViewHolder(
        private val callView: TradeCallView,
        private val shillingListView: ShillingListView
    ) : BaseViewHolder<TradeCallEntityInfo>(callView) {
        fun bindCallEntity(data: TradeCallEntityInfo) {
            // Calls the base setItem directly; calling this class's override would loop back into
            // bindCallEntity.
            super.setItem(data)
            callView.bind(data)
            callView.setOnClickListener { view ->
                shillingListView.onCallEntityClickListener?.onCallEntityClick(
                    view,
                    data
                )
            }
        }

        /**
         * The base binding path is routed here; the item must be non-null, because the cast fails
         * on null.
         */
        override fun setItem(item: TradeCallEntityInfo?) {
            bindCallEntity(item as TradeCallEntityInfo)
        }
    }
}
