/*
 * Robolectric UI test on a 360 by 900 dp screen. It adds the market fragment to the launch
 * activity and reads the coin symbols of the first list page. It then re-sorts by price, switches
 * chain, and checks that a new instance restores the tab chosen last.
 */
package app.market

import android.os.Looper
import android.view.View
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chart.CoinItemView
import app.chart.IconChipView
import androidx.viewpager2.widget.ViewPager2
import app.startupconfig.AppConfigManager
import com.soldelio.flowlayout.ThemableTabFlowLayout
import com.soldelio.home.trade.view.sortview.SortableTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.telegram.messenger.R
import org.telegram.ui.LaunchActivity
import testing.signInWithProfile
import testing.findViews
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class MarketPageTest {
    /**
     * Symbols of the CoinItemView rows currently in coin_recycler, in view order.
     */
    private fun rows(page: View) = findViews(page.findViewById<RecyclerView>(R.id.coin_recycler), CoinItemView::class.java)
        .map { it.findViewById<TextView>(R.id.tv_symbol).text.toString() }

    @Test
    fun theHotTabListsItsCoinsByVolumeThenSortsByPriceAndFollowsTheChainChip() {
        signInWithProfile()
        waitUntil { AppConfigManager.getInstance().getMarketConf() != null }
        val activity = LaunchActivity.instance
        val market = TradeFragment2()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, market).commitNow()
        // Pager pages are created after commitNow returns, so the test waits for a
        // TradeListFragment that has a view.
        waitUntil { market.childFragmentManager.fragments.any { it is TradeListFragment && it.view != null } }
        val page = market.childFragmentManager.fragments
            .first { it is TradeListFragment && it.arguments?.getLong("pager_id") == 1L }.requireView()
        // The first answer is ordered by 1h volume, a tie by market cap: Solana, the default chain.
        waitUntil { rows(page).size == 3 }
        assertEquals(listOf("WIFZ", "POPCAT", "BONKA"), rows(page))

        // Tapping the price header reverses the order seen first: BONKA now leads and WIFZ comes
        // last.
        page.findViewById<SortableTextView>(R.id.price).performClick()
        waitUntil { rows(page).first() == "BONKA" }
        assertEquals(listOf("BONKA", "POPCAT", "WIFZ"), rows(page))

        val chips = findViews(page.findViewById(R.id.chain_recycler), IconChipView::class.java)
        assertEquals(listOf("Solana", "Ethereum"), chips.map { it.findViewById<TextView>(R.id.tv_chain_text).text.toString() })
        // The second chip switches the list to another chain's coins.
        chips[1].performClick()
        // The list's own clock (its 100 ms loading tail) runs on the main looper: let it pass.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); rows(page).contains("SHIBX") }
        assertEquals(listOf("PEPE2", "SHIBX"), rows(page))

        // The tab chosen last is where the Market page opens next time.
        findViews(market.requireView(), ThemableTabFlowLayout::class.java).single().getChildAt(2).performClick()
        waitUntil { market.childFragmentManager.fragments.any { it.arguments?.getLong("pager_id") == 3L && it.view != null } }
        val again = TradeFragment2()
        // commitNow makes the new fragment's view exist before requireView is called.
        activity.supportFragmentManager.beginTransaction().remove(market).add(android.R.id.content, again).commitNow()
        assertEquals(2, findViews(again.requireView(), ViewPager2::class.java).single().currentItem)
    }
}
