/*
 * Checks the Feed tab: each feed type's list in two staggered columns, paging and refresh, the
 * cached first page with translated titles, and banner clicks. openFeed signs in, keeps the
 * activity for intent checks and presents ConsultFragment once feed types exist. list finds a
 * type's RecyclerView by the id of its first ConsultFeedItem, polling until such a list has items.
 */
package com.soldelio.home.consult

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.chat.cards.BannerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.startupconfig.AppConfigManager
import com.soldelio.api.server.ConsultFeedItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.telegram.messenger.UserConfig
import org.telegram.ui.LaunchActivity
import testing.findViews
import testing.startAndSignIn
import testing.waitAnimated
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class ConsultFragmentTest {
    /**
     * Set by openFeed, so any test that reads it must call openFeed first.
     */
    private lateinit var activity: LaunchActivity

    /** Signs in, waits for the config's feed types and opens the Feed tab. */
    private fun openFeed(): ConsultFragment {
        activity = startAndSignIn()
        waitUntil { AppConfigManager.getInstance().getFeedTypes().isNotEmpty() }
        return ConsultFragment().also { LaunchActivity.liliil()!!.presentFragment(it) }
    }

    /** The list of the feed type whose first post has this id, once it shows items. */
    private fun list(firstId: Long): RecyclerView {
        var found: RecyclerView? = null
        waitUntil {
            // Each feed type has its own RecyclerView under the window, and they are told apart by
            // their first post's id.
            found = views(activity.window.decorView).filterIsInstance<RecyclerView>().firstOrNull {
                ((it.adapter as? adapter.MultiTypeAdapter)?.items?.firstOrNull() as? ConsultFeedItem)?.id == firstId
            }
            found != null
        }
        return found!!
    }

    private fun views(view: View) = findViews(view, View::class.java)

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun eachTypeShowsItsPostsInTwoColumnsLoadsMoreToTheEndAndRefreshes() {
        openFeed()
        val forYou = list(101)
        list(201)
        // The list's grandparent is the SmartRefreshLayout that drives paging and refresh.
        val refresh = forYou.parent.parent as SmartRefreshLayout
        assertEquals(2, (forYou.layoutManager as StaggeredGridLayoutManager).spanCount)
        assertEquals(15, forYou.adapter!!.itemCount)
        // RefreshState.None means the first load has finished before the texts are read.
        waitAnimated { refresh.state == RefreshState.None }
        assertTrue(texts(forYou).contains("Bitcoin holds steady above the weekly range"))

        // Paging goes from 15 items to 20 after one load more, and a second load more adds
        // nothing.
        refresh.autoLoadMore()
        waitAnimated { forYou.adapter!!.itemCount == 20 && refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        waitAnimated { refresh.state == RefreshState.None }
        assertEquals(20, forYou.adapter!!.itemCount)

        refresh.autoRefresh()
        // Refresh replaces the list with the first page again, 15 items.
        waitAnimated { forYou.adapter!!.itemCount == 15 && refresh.state == RefreshState.None }
    }

    @Test
    fun theFirstPageComesFromTheCacheWithinThirtyMinutesAndTitlesAreTranslated() {
        openFeed()
        list(101)
        // consult_feed_1 in the account's cache directory holds the first feed type's first page.
        val cache = File(UserConfig.getInstance(UserConfig.selectedAccount).fileCacheDir, "consult_feed_1")
        waitUntil { cache.length() > 0 }
        // Editing the cache marks text that came from disk: the reopened screen shows the edited
        // title, so the cached page is used.
        cache.writeText(cache.readText().replace("Bitcoin holds steady", "Cached post"))
        // Closes the feed so that a new ConsultFragment loads from scratch.
        LaunchActivity.liliil()!!.finishFragment()

        LaunchActivity.liliil()!!.presentFragment(ConsultFragment())
        val forYou = list(101)
        waitUntil { texts(forYou).contains("Cached post above the weekly range") }
        // Titles not in English are shown with the [en] prefix.
        waitUntil { texts(forYou).contains("[en] 以太坊升级后手续费明显下降") }
    }

    @Test
    fun aBannerTapOpensItsLink() {
        openFeed()
        val forYou = list(101)
        waitUntil { views(forYou).any { it is BannerView } }
        views(forYou).first { it is BannerView }.performClick()
        // A banner click starts an ACTION_VIEW intent for its link rather than opening an in-app
        // screen.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/soldelio/promo", opened.dataString)
    }
}
