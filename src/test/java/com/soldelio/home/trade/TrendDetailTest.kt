/*
 * Drives the trade screen end to end: after signing in and waiting for the config's trend periods,
 * it opens the first trend card and checks the detail screen's call list, price polling, address
 * copy and follow star. subscribedOnServer asks TradeApi directly, so each star check waits until
 * both the view and the backend agree. The second half presents a TrendDetailFragment built from a
 * Bundle for an address the server does not know, to check what the screen falls back to. The
 * steps must run in this order because each screen is stacked on top of what the earlier steps
 * left.
 */
package com.soldelio.home.trade

import adapter.MultiTypeAdapter
import android.content.ClipboardManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import api.service.TradeApi
import app.chart.TrendCardView
import app.startupconfig.AppConfigManager
import com.soldelio.api.RequestTrendDetailRequest
import com.soldelio.api.bean.TrendInfo
import com.soldelio.home.trade.view.ShillingListView
import kotlinx.coroutines.runBlocking
import network.engine.NexusHttpEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.Components.il1il1i
import org.telegram.ui.LaunchActivity
import testing.findViews
import testing.signInWithProfile
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class TrendDetailTest {
    /**
     * Blocks the test thread on the suspend request and reads hasSubscribed from the reply's
     * caInfo; the two !! fail the test at once if the reply or its caInfo is null.
     */
    private fun subscribedOnServer(address: String) = runBlocking {
        (NexusHttpEngine.createService(TradeApi::class.java) as TradeApi)
            .requestTrendDetail(RequestTrendDetailRequest(address, true))!!.caInfo!!.hasSubscribed
    }

    @Test
    fun aCardOpensItsDetailWhosePriceIsPolledAndWhoseStarFollowsAndUnfollows() {
        signInWithProfile()
        // The trade list cannot load before the trend periods exist, so the fragment is built only
        // after they arrive.
        waitUntil { !AppConfigManager.getInstance().getTrendPeriods().isNullOrEmpty() }
        val trade = TradeFragment()
        LaunchActivity.liliil()!!.presentFragment(trade)
        waitUntil { findViews(trade.fragmentView!!, TrendCardView::class.java).isNotEmpty() }
        val list = findViews(trade.fragmentView!!, RecyclerView::class.java).first { it.adapter is MultiTypeAdapter }
        // The card clicked below is the first one drawn, so items[0] is the TrendInfo whose
        // address the detail screen should carry.
        val first = (list.adapter as MultiTypeAdapter).items[0] as TrendInfo
        findViews(list, TrendCardView::class.java).first().performClick()

        // The click must have pushed the detail fragment; the cast fails the test if anything else
        // is on top.
        val detail = LaunchActivity.liliil() as TrendDetailFragment
        val calls = findViews(detail.fragmentView!!, ShillingListView::class.java).first().adapter
        // The seeded token has five calls, and the title then reports the same count as "5 calls".
        waitUntil { calls.itemCount == 5 }
        assertEquals("5 calls", detail.fragmentView!!.findViewById<TextView>(R.id.title).text.toString())
        val price = detail.actionBar!!.findViewById<TextView>(R.id.price)
        // The first price text is kept so the wait below ends only after a later poll has changed
        // it; at 200 ms per check, a one-second gap needs at least five checks.
        val shown = price.text.toString()
        // Each poll runs a second after the last one ended: the looper's clock is moved on.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); price.text.toString() != shown }

        // The address comes from the list item, so the clipboard check also proves the detail
        // screen kept the card's address.
        val address = first.caInfo!!.address!!
        detail.actionBar!!.findViewById<View>(R.id.address_copy).performClick()
        val clipboard = detail.fragmentView!!.context.getSystemService(ClipboardManager::class.java)
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())

        val star = findViews(detail.actionBar!!, ActionBarMenuItem::class.java).first()
        // Three taps follow, unfollow and follow again, and each waits until the star's selected
        // state and the server agree; the star ends followed, which the list check after
        // finishFragment relies on.
        star.performClick()
        waitUntil { star.isSelected && subscribedOnServer(address) }
        star.performClick()
        waitUntil { !star.isSelected && !subscribedOnServer(address) }
        star.performClick()
        waitUntil { star.isSelected && subscribedOnServer(address) }

        // Back on the list, the card's CA info is the detail's.
        detail.finishFragment()
        // The card's TrendInfo is read again through the adapter, because it must now report
        // subscribed after the last tap above.
        waitUntil { ((list.adapter as MultiTypeAdapter).items[0] as TrendInfo).caInfo!!.hasSubscribed }

        // A token the server doesn't know: the list's price stays, the loading ends, a follow fails
        // and the star goes back.
        val unknown = TrendDetailFragment(Bundle().apply {
            putString("address", "unknown")
            putString("price", "0.5")
            putString("name", "NOPE")
            // chain_id is stored as a Long, unlike the three String entries.
            putLong("chain_id", 1)
        })
        LaunchActivity.liliil()!!.presentFragment(unknown)
        // Idling the main looper lets the fragment build its views before the price text is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The price is the Bundle's "0.5" with a dollar sign in front, since the server has
        // nothing to replace it with.
        assertEquals("$0.5", unknown.actionBar!!.findViewById<TextView>(R.id.price).text.toString())
        val progress = findViews(unknown.fragmentView!!, il1il1i::class.java).first()
        // The progress view must hide even though the detail request for this address fails.
        waitUntil { progress.visibility == View.GONE }
        val unknownStar = findViews(unknown.actionBar!!, ActionBarMenuItem::class.java).first()
        unknownStar.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains("Token not found") == true }
        // The follow failed, so the star must be unselected again.
        assertFalse(unknownStar.isSelected)
    }
}
