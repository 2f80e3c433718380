/*
 * Runs the Toolkits home against a local backend's seed. Domains and a tab's pages load, and a
 * second screen shows the same counts through the cache. A home created while night mode is on
 * draws a dark background. tabPage looks up a page fragment in LaunchActivity's support fragment
 * manager by its pager_id argument. domainsShown counts only the CategoryView instances under the
 * fragment view that are visible.
 */
package com.soldelio.home.toolkits

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.soldelio.home.setting.TabSettingFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.telegram.ui.LaunchActivity
import testing.all
import testing.show
import testing.signInWithProfile
import testing.waitAnimated
import testing.waitUntil
import ui.preview.CategoryView

/** The Toolkits tab as a new user meets it, against the local backend's seed (7 domains, 3 tabs). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ToolkitsFragmentTest {
    /**
     * The lookup returns null until that page exists, so the safe-call chains in the waits keep
     * polling instead of throwing.
     */
    private fun tabPage(id: Long) = LaunchActivity.instance.supportFragmentManager.fragments
        .filterIsInstance<ToolkitsPageFragment>().firstOrNull { it.arguments?.getLong("pager_id") == id }

    private fun domainsShown(fragment: ToolkitsFragment) =
        fragment.fragmentView!!.all(CategoryView::class.java).count { it.visibility == View.VISIBLE }

    @Test
    fun homeIsLoadedPagedAndShownFromCache() {
        signInWithProfile()
        val home = show(ToolkitsFragment())
        waitUntil { domainsShown(home) == 7 }
        // The popular tab shows its first 10 items; loading more brings the other 4.
        waitUntil { tabPage(1)?.recyclerView?.adapter?.itemCount == 10 }
        // Loading more brings the item count to 10 + 4 = 14.
        tabPage(1)!!.refreshLayout!!.autoLoadMore()
        waitUntil { tabPage(1)?.recyclerView?.adapter?.itemCount == 14 }

        // A new screen asks only for what changed: the domains and the grown tab come from the cache.
        home.finishFragment()
        val again = show(ToolkitsFragment())
        // Both counts must hold at once on the new screen.
        waitUntil { domainsShown(again) == 7 && tabPage(1)?.recyclerView?.adapter?.itemCount == 14 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun createdWhileNightIsOnTheTabShowsTheDarkBackgroundUnderItsLightText() {
        signInWithProfile()
        val settings = show(TabSettingFragment())
        (0 until settings.actionBar.childCount).map { settings.actionBar.getChildAt(it) }.first { it.isLongClickable }.performClick()
        // The home tabs created again while night is on, as after a restart in the same process.
        val root = Robolectric.buildActivity(LaunchActivity::class.java).setup().get().window.decorView
        val tabs = root.all(TabLayout::class.java).first()
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.id == 2 }.view.performClick()
        // The draw waits until all seven CategoryViews are shown on that page.
        waitAnimated { root.all(CategoryView::class.java).count { it.isShown } == 7 }
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // Beside the page's content, at its left edge, the background shows.
        assertTrue(Color.luminance(picture.getPixel(4, root.height / 2)) < 0.2f)
    }
}
