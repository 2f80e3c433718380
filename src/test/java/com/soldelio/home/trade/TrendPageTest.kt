/*
 * Checks the trade page's trend list: the seeded day ranking, the switch to the first period chip,
 * how a card shows a price and a change, and how the pager position is kept in the account's
 * storage under "TRADE_PAGER". A stub HeightFlags is registered on the ServerBus before the
 * fragment appears, because the page reads it on each resume. Native graphics and a fixed 360×720
 * dp screen make text layout real, so ellipsis counts can be checked.
 */
package com.soldelio.home.trade

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import adapter.MultiTypeAdapter
import app.chart.TrendCardView
import app.startupconfig.AppConfigManager
import com.soldelio.api.bean.TrendInfo
import com.soldelio.flowlayout.ThemableTabFlowLayout
import com.soldelio.home.trade.view.OptionView
import com.soldelio.magic.ServerBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.Components.iiiiii11
import org.telegram.ui.LaunchActivity
import storage.StorageHolder
import tabbar.HeightFlags
import testing.findViews
import testing.signInWithProfile
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class TrendPageTest {
    /**
     * Reads the list's items straight from its adapter; any item that is not a TrendInfo fails the
     * cast.
     */
    private fun trends(list: RecyclerView) = (list.adapter as MultiTypeAdapter).items.map { it as TrendInfo }

    @Test
    fun theTrendPageListsEachPeriodsTrendsRankedFromOne() {
        // The account is kept to reach its storage before and after the fragment runs.
        val account = signInWithProfile()
        waitUntil { !AppConfigManager.getInstance().getTrendPeriods().isNullOrEmpty() }
        // The home tabs register their tab bar under "tab_home"; the page reads it on each resume.
        val tabs = object : HeightFlags {
            override fun addFlag(flag: Int) {}
            override fun clearFlag(flag: Int) {}
            // Adding and clearing flags do nothing, so the page always reads the same fixed value.
            override fun getFlags() = 3
        }
        ServerBus.getOrCreate().registerServerRef("tab_home", tabs, false)
        // Written before the fragment is built, so the page starts from the stored value 1.
        StorageHolder.getStorage(account).mmkv()!!.edit().putInt("TRADE_PAGER", 1).apply()
        val trade = TradeFragment()
        LaunchActivity.liliil()!!.presentFragment(trade)
        val root = trade.fragmentView!!
        waitUntil { findViews(root, TrendCardView::class.java).isNotEmpty() }
        // The load has ended: the loading view is gone.
        assertEquals(View.GONE, findViews(root, iiiiii11::class.java).first().visibility)
        val list = findViews(root, RecyclerView::class.java).first { it.adapter is MultiTypeAdapter }
        val day = trends(list)
        assertEquals(listOf("BONKX", "PEPE2", "MOONR", "FROGE"), day.map { it.caInfo?.ticker })
        // Levels are ranks counted from 1 in list order, and callCount falls from 5 to 2 in that
        // same order.
        assertEquals(listOf(1, 2, 3, 4), day.map { it.level })
        assertEquals(listOf(5L, 4L, 3L, 2L), day.map { it.callCount })
        // BONKX's small price shows whole on its card, as formatDollars writes it.
        val price = findViews(list, TrendCardView::class.java).first().findViewById<TextView>(R.id.block1_value)
        assertEquals(0, price.layout.getEllipsisCount(0))

        // The first chip of the OptionView picks another period; the wait ends once MOONR heads
        // the list.
        findViews(root, OptionView::class.java).first().getChildAt(0).performClick()
        waitUntil { trends(list).firstOrNull()?.caInfo?.ticker == "MOONR" }
        val hour = trends(list)
        assertEquals(listOf("MOONR", "PEPE2", "FROGE"), hour.map { it.caInfo?.ticker })
        // Ranks restart at 1 for the new period, so FROGE is 3 here though it was 4 in the day
        // list.
        assertEquals(listOf(1, 2, 3), hour.map { it.level })
        // MOONR's card shows a flag count of 1 for this period.
        assertEquals("1", findViews(list, TrendCardView::class.java).first().findViewById<TextView>(R.id.flag_count).text.toString())
        // MOONR fell 8.3% in 24h.
        val change = findViews(list, TrendCardView::class.java).first().findViewById<TextView>(R.id.block2_value)
        assertEquals("-8.3%", change.text.toString())
        // A negative change is drawn in the coin_down color.
        assertEquals(root.context.getColor(R.color.coin_down), change.currentTextColor)

        // New trend periods from the config rebuild the chips and keep what the account stored.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.appConfigUpdate, 0x200)
        // Idling runs whatever the notification posted; the stored pager value must still read 1
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, StorageHolder.getStorage(account).mmkv()!!.getInt("TRADE_PAGER", -1))

        // The strip's Market tab turns the pager, and leaving the Trade tab stores it.
        findViews(trade.actionBar!!, ThemableTabFlowLayout::class.java).first().getChildAt(1).performClick()
        // Child 1 of the strip moves the ViewPager2 to item 1 straight away, with no wait.
        assertEquals(1, findViews(root, ViewPager2::class.java).first().currentItem)
        trade.onPause()
        // After onPause the store reads 0 instead of the 1 written at the start, so pausing writes
        // the strip's choice back.
        assertEquals(0, StorageHolder.getStorage(account).mmkv()!!.getInt("TRADE_PAGER", -1))
    }
}
