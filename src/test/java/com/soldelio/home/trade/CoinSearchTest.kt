/*
 * Opens the market coin search through MarketNavigator and checks address matching, paging,
 * following and clearing on a signed-in profile. rows collects the MarketItemView rows under the
 * results RecyclerView, and ticker reads each row's symbol text, so assertions see what is bound
 * on screen. Each query is set directly on the field found in the action bar and awaited by its
 * row count.
 */
package com.soldelio.home.trade

import android.os.Looper
import android.view.View
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import android.widget.TextView
import app.chart.MarketItemView
import app.market.MarketNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.LaunchActivity
import testing.Posted
import testing.signInWithProfile
import testing.findViews
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class CoinSearchTest {
    private fun rows(search: CommonSearchFragment) = findViews(search.recyclerView!!, MarketItemView::class.java)

    private fun ticker(row: View) = row.findViewById<TextView>(R.id.tv_symbol).text.toString()

    @Test
    fun searchFindsCoinsByAddressFollowsOneAndAnEmptyQueryClears() {
        signInWithProfile()
        MarketNavigator().openSearch()
        val search = LaunchActivity.liliil() as CommonSearchFragment
        // The field opens over the bar 100 ms after the screen is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // single() fails if the field has not yet been added or if the bar holds more than one
        // EditText.
        val field = findViews(search.actionBar!!, EditText::class.java).single()

        // Part of an address both coins share: two results, and a load-more brings no second copy.
        field.setText("7gcihgdb")
        waitUntil { rows(search).size == 2 }
        // The query is in lower case while the stored address is mixed case, so address matching
        // ignores case. The two rows come in this order.
        assertEquals(listOf("BONKA", "POPCAT"), rows(search).map { ticker(it) })
        // autoLoadMore returns false here, and the adapter still holds two items afterwards, so no
        // duplicate rows are appended.
        assertFalse(search.refreshLayout!!.autoLoadMore())
        waitUntil { true }
        assertEquals(2, search.recyclerView!!.adapter!!.itemCount)

        // The star follows the coin and tells every list.
        val follows = Posted(NotificationCenter.getGlobalInstance(), NotificationCenter.followCoin)
        val star = rows(search)[1].findViewById<View>(R.id.iv_favorite)
        star.performClick()
        waitUntil { follows.args.isNotEmpty() }
        // Exactly one post is made, carrying the coin's full address and true for followed.
        assertEquals(listOf("7GCihgDB8fe6KNjn2MYtkzZcRjQy3t9GHdC8uHYmW2hp", true), follows.args.single())
        // The row's star is read again after the post, and its selected state is awaited rather
        // than assumed.
        waitUntil { rows(search)[1].findViewById<View>(R.id.iv_favorite).isSelected }

        // A name: the query is highlighted in the ticker.
        field.setText("pop")
        waitUntil { rows(search).size == 1 }
        val title = rows(search)[0].findViewById<TextView>(R.id.tv_symbol).text as android.text.Spanned
        // The first three characters of the ticker, where "pop" sits in POPCAT, must carry a
        // colour span.
        assertTrue(title.getSpans(0, 3, android.text.style.ForegroundColorSpan::class.java).isNotEmpty())

        field.setText("")
        // Clearing the query empties the adapter at once, with no wait, and hides the status view.
        assertEquals(0, search.recyclerView!!.adapter!!.itemCount)
        assertEquals(View.GONE, search.statusView!!.visibility)
    }
}
