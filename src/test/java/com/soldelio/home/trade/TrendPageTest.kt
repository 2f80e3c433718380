package com.soldelio.home.trade

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.MultiTypeAdapter
import com.soldelio.api.bean.TrendInfo
import androidx.recyclerview.widget.RecyclerView
import app.chart.TrendCardView
import app.startupconfig.AppConfigManager
import com.soldelio.home.trade.view.OptionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.R
import org.telegram.ui.LaunchActivity
import testing.signInWithProfile
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class TrendPageTest {
    private fun <T : View> find(root: View, type: Class<T>): List<T> =
        listOfNotNull(root.takeIf { type.isInstance(it) }?.let { type.cast(it) }) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), type) } } ?: emptyList())

    private fun trends(list: RecyclerView) = (list.adapter as MultiTypeAdapter).items.map { it as TrendInfo }

    @Test
    fun theTrendPageListsEachPeriodsTrendsRankedFromOne() {
        signInWithProfile()
        waitUntil { !AppConfigManager.getInstance().getTrendPeriods().isNullOrEmpty() }
        val trade = TradeFragment()
        LaunchActivity.liliil()!!.presentFragment(trade)
        val root = trade.fragmentView!!
        waitUntil { find(root, TrendCardView::class.java).isNotEmpty() }
        val list = find(root, RecyclerView::class.java).first { it.adapter is MultiTypeAdapter }
        val day = trends(list)
        assertEquals(listOf("BONKX", "PEPE2", "MOONR", "FROGE"), day.map { it.caInfo?.ticker })
        assertEquals(listOf(1, 2, 3, 4), day.map { it.level })
        assertEquals(listOf(5L, 4L, 3L, 2L), day.map { it.callCount })

        find(root, OptionView::class.java).first().getChildAt(0).performClick()
        waitUntil { trends(list).firstOrNull()?.caInfo?.ticker == "MOONR" }
        val hour = trends(list)
        assertEquals(listOf("MOONR", "PEPE2", "FROGE"), hour.map { it.caInfo?.ticker })
        assertEquals(listOf(1, 2, 3), hour.map { it.level })
        assertEquals("1", find(list, TrendCardView::class.java).first().findViewById<TextView>(R.id.flag_count).text.toString())
    }
}
