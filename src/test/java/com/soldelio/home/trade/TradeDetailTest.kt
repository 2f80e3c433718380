/*
 * Checks TradeDetailFragment for one coin: its star reports to the selection listener, and copy
 * puts the address on the clipboard. The favourites CoinListViewModel follows server state through
 * a follow, an unsubscribe and a refetch. favorites builds a list model bound to the activity for
 * chain 501. The test rebinds one model to a lifecycle owner it controls, destroys that owner, and
 * binds back to the activity. idle steps the main looper in 20 ms slices until loading is false,
 * so the next fetch starts only after the previous load's tail has run.
 */
package com.soldelio.home.trade

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.market.CoinListViewModel
import app.market.MarketClient
import com.soldelio.config.app.ChainData
import com.soldelio.home.trade.bean.TokenCoinInfo
import kotlinx.coroutines.runBlocking
import marketmodel.CoinFilterType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.telegram.messenger.R
import org.telegram.ui.LaunchActivity
import sort.SortMode
import testing.signInWithProfile
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class TradeDetailTest {
    /**
     * The detail screen and the unsubscribe call both use this one coin and chain id 501.
     */
    private val popcat = TokenCoinInfo(ticker = "POPCAT", address = "7GCihgDB8fe6KNjn2MYtkzZcRjQy3t9GHdC8uHYmW2hp", chainId = 501)

    /**
     * tabType becomes selectedChainId; it defaults to 2, and the sort check passes 3.
     */
    private fun favorites(activity: LaunchActivity, tabType: Long = 2): CoinListViewModel = CoinListViewModel().apply {
        selectedChainId = tabType
        bindLifecycleOwner(activity)
        selectChain(ChainData(chainId = 501))
    }

    @Test
    fun theDetailFollowsAndCopiesItsCoinAndTheFavoritesListEmptiesWhenTheLastIsUnfollowed() {
        signInWithProfile()
        val activity = LaunchActivity.instance
        val detail = TradeDetailFragment(popcat)
        val changes = ArrayList<Boolean>()
        detail.setListener(object : TradeDetailFragment.SelectionListener {
            override fun onSelectionChanged(checked: Boolean) {
                changes.add(checked)
            }
        })
        LaunchActivity.liliil()!!.presentFragment(detail)
        val root = detail.fragmentView!!
        assertEquals("POPCAT", root.findViewById<TextView>(R.id.tv_coin_name).text.toString())

        root.findViewById<View>(R.id.iv_favorite).performClick()
        // changes records every callback, so listOf(true) means exactly one call, and that call
        // reported true.
        waitUntil { changes == listOf(true) }
        assertEquals(true, root.findViewById<View>(R.id.iv_favorite).isSelected)

        root.findViewById<View>(R.id.iv_copy_coin).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first item of the primary clip must hold the coin's address.
        assertEquals(popcat.address, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The Favorites tab lists the followed coin; unfollowed, the empty answer empties the list.
        // The list outlives its page's view: one destroyed during the loading tail leaves it free.
        val view = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        // The list is bound to the controllable owner after favorites has bound it to the
        // activity.
        val list = favorites(activity).apply { bindLifecycleOwner(view) }
        list.fetchCoinData()
        waitUntil { list.sortedCoins.value.map { it.ticker } == listOf("POPCAT") }
        view.registry.currentState = Lifecycle.State.DESTROYED
        list.bindLifecycleOwner(activity)
        // runBlocking returns only after the unsubscribe call completes, so the refetch sees the
        // coin already removed.
        runBlocking { MarketClient().unsubscribe(popcat.address, 501) }
        // The test waits for loading to finish before fetching again.
        idle(list)
        list.fetchCoinData()
        waitUntil { list.sortedCoins.value.isEmpty() }

        // A sort over a coin that lacks the value counts it as zero rather than failing.
        val fresh = favorites(activity, tabType = 3)
        fresh.fetchCoinData()
        // The tab type 3 list starts with two coins.
        waitUntil { fresh.sortedCoins.value.size == 2 }
        fresh.applyFilterAndSort(CoinFilterType.CAPITALIZATION, SortMode.ASC)
        // Sorted by capitalization in ascending order, a coin counted as zero sorts before any
        // positive value, giving this order.
        assertEquals(listOf("MEWO", "POPCAT"), fresh.sortedCoins.value.map { it.ticker })
    }

    /** Lets the list's 100 ms loading tail pass on the main looper's clock. */
    private fun idle(list: CoinListViewModel) =
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); !list.loading.value }
}
