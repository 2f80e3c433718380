/*
 * Exercises the signed-in home screen's tab bar. It checks the tab order and the screen each tab
 * opens, analytics logging, screens pushed over the tabs and restoring the last tab. It also
 * checks hiding the bar through height flags, the connecting title opening the proxy list, a
 * repeat tap on the feed tab scrolling back to the top, and a seeded chat's messages. home() signs
 * in and waits until the home fragment is shown and the config's feed types are loaded, before any
 * tab is touched. Tabs are found by id rather than position, because the ids run 0, 1, 4, 2, 3
 * along the bar.
 */
package com.soldelio.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.tabs.TabLayout
import com.soldelio.home.consult.ConsultFragment
import com.soldelio.home.setting.TabSettingFragment
import com.soldelio.home.toolkits.ToolkitsFragment
import com.soldelio.home.trade.TradeFragment
import app.startupconfig.AppConfigManager
import com.soldelio.magic.ServerBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager
import org.telegram.ui.Cells.iii1l11l_2
import org.telegram.ui.DialogsActivity
import org.telegram.ui.LaunchActivity
import org.telegram.ui.ProxyListActivity
import tabbar.HeightFlags
import testing.all
import testing.openChatFromChatsTab
import testing.findViews
import testing.show
import testing.startAndSignIn
import testing.waitAnimated
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class TabFragmentTest {
    private fun home(): TabFragment {
        startAndSignIn()
        waitUntil { LaunchActivity.liliil() is TabFragment && AppConfigManager.getInstance().getFeedTypes().isNotEmpty() }
        return LaunchActivity.liliil() as TabFragment
    }

    /**
     * The first TabLayout among the fragment's views is taken as the tab bar.
     */
    private fun TabFragment.tabs(): TabLayout = fragmentView!!.all(TabLayout::class.java).first()

    private fun TabFragment.tap(id: Int) {
        val tabs = tabs()
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.id == id }.view.performClick()
        // With a condition that is always true, waitUntil is called only for whatever settling it
        // does before its first check.
        waitUntil { true }
    }

    @Test
    fun signedInTheHomeTabsOpenEachItsOwnScreen() {
        val home = home()
        val tabs = home.tabs()
        // Position and id agree for the first two tabs and differ from the third tab on.
        assertEquals(listOf(0, 1, 4, 2, 3), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.id })
        assertTrue(home.getCurrentTabFragment() is DialogsActivity)
        mapOf(1 to TradeFragment::class, 4 to ConsultFragment::class, 2 to ToolkitsFragment::class,
            3 to TabSettingFragment::class, 0 to DialogsActivity::class).forEach { (id, screen) ->
            home.tap(id)
            assertTrue("tab $id", screen.isInstance(home.getCurrentTabFragment()))
        }
        // Switching to the toolkits tab logs a screen_view under the FirebaseAnalytics tag that
        // names the fragment class.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { "screen_view" in it.msg && "ToolkitsFragment" in it.msg })

        // A screen opened from inside a tab goes over the tab bar, on the activity's stack.
        home.getCurrentTabFragment()!!.presentFragment(ProxyListActivity())
        // The pushed screen is what LaunchActivity.liliil() returns afterwards, rather than the
        // home fragment.
        assertTrue(LaunchActivity.liliil() is ProxyListActivity)

        // The last tab is kept when the home screen is made again.
        home.tap(2)
        // A new TabFragment opens on tab 2, the one tapped last.
        val again = show(TabFragment())
        assertTrue(again.getCurrentTabFragment() is ToolkitsFragment)
    }

    @Test
    fun theTabBarHidesAndShowsAndTheConnectionTitleOpensTheProxies() {
        val home = home()
        val bar = home.tabs().parent as View
        val flags = ServerBus.getOrCreate().getServer("tab_home")!!.get() as HeightFlags
        // With flag 1 set, the bar's height is 0, and clearing the flag restores 58dp.
        flags.addFlag(1)
        assertEquals(0, bar.layoutParams.height)
        flags.clearFlag(1)
        assertEquals(AndroidUtilities.dp(58f), bar.layoutParams.height)

        // Forcing the connecting state makes a title read Connecting…, which is then tapped.
        ConnectionsManager.getInstance(UserConfig.selectedAccount).setConnectionState(ConnectionsManager.ConnectionStateConnecting)
        waitUntil { true }
        val title = home.fragmentView!!.all(TextView::class.java).first { it.text == "Connecting…" }
        title.performClick()
        assertTrue(LaunchActivity.liliil() is ProxyListActivity)
    }

    @Test
    fun reTappingTheFeedTabRefreshesItFromTheTop() {
        val home = home()
        home.tap(4)
        var found: RecyclerView? = null
        waitAnimated {
            // Only a shown staggered-grid list with some but not all items laid out qualifies, so
            // there is room to scroll away from the top.
            found = findViews(home.getCurrentTabFragment()!!.fragmentView!!, RecyclerView::class.java)
                .firstOrNull { it.layoutManager is StaggeredGridLayoutManager && it.isShown &&
                    it.childCount in 1 until it.adapter!!.itemCount }
            found != null
        }
        val list = found!!
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // The smallest of the per-column first positions is the topmost visible item.
        val first = { (list.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null).min() }
        waitAnimated { first() > 0 }
        home.tap(4)
        // Tapping the feed tab again while it is current brings the list back to position 0.
        waitAnimated { first() == 0 }
    }


    @Test
    fun aChatOpenedFromTheChatsTabShowsItsSeedMessages() {
        val chat = openChatFromChatsTab("Gem Hunters")
        assertEquals("Gem Hunters", chat.actionBar.title)
        // Message texts are read from the chat's iii1l11l_2 views in view order.
        val texts = chat.fragmentView!!.all(iii1l11l_2::class.java).map { it.text.toString() }
        assertEquals(listOf("ape into 0x6982508145454ce325ddbe47a25d4ec3d2311933 now", "new one: 0x1111111111111111111111111111111111111111",
            "Привет всем, что сегодня покупаем?", "我觉得这个币还会涨", "https://news.example/stablecoins"), texts)
    }
}
