/*
 * Fills a ShillingListView's adapter with two call entities and lays the view out at a fixed size
 * so rows are created. It then checks that there is one TradeCallView per entity, in order, and
 * that tapping a row hands that very entity to the click listener.
 */
package com.soldelio.home.trade.view

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chart.TradeCallView
import com.soldelio.api.bean.TradeCallEntityInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.all

@RunWith(RobolectricTestRunner::class)
class ShillingListViewTest {
    @Test
    fun eachCallIsARowAndATapHandsItsEntityToTheListener() {
        val view = ShillingListView(RuntimeEnvironment.getApplication(), null)
        val calls = listOf(TradeCallEntityInfo(entityId = 1, name = "Alpha"), TradeCallEntityInfo(entityId = 2, name = "Beta"))
        val tapped = ArrayList<TradeCallEntityInfo>()
        view.onCallEntityClickListener = object : ShillingListView.OnCallEntityClickListener {
            override fun onCallEntityClick(view: View, data: TradeCallEntityInfo) {
                tapped.add(data)
            }
        }
        view.adapter.setItems(calls)
        // The inner RecyclerView binds rows at the next layout only after it is told the data
        // changed.
        view.adapter.notifyDataSetChanged()
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        // Without measure and layout no rows exist; 800 px is tall enough for both rows.
        view.layout(0, 0, 400, 800)

        val rows = view.all(RecyclerView::class.java).single().all(TradeCallView::class.java)
        // A row's name is taken as the text of its first non-empty TextView.
        assertEquals(listOf("Alpha", "Beta"), rows.map { row -> row.all(TextView::class.java).first { it.text.isNotEmpty() }.text.toString() })
        rows[1].performClick()
        // assertSame requires the listener to get the same object given to the adapter, not an
        // equal one.
        assertSame(calls[1], tapped.single())
    }
}
