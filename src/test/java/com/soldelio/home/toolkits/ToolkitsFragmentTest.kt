package com.soldelio.home.toolkits

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.telegram.ui.LaunchActivity
import testing.all
import testing.show
import testing.signInWithProfile
import testing.waitUntil
import ui.preview.CategoryView

/** The Toolkits tab as a new user meets it, against the local backend's seed (7 domains, 3 tabs). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ToolkitsFragmentTest {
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
        tabPage(1)!!.refreshLayout!!.autoLoadMore()
        waitUntil { tabPage(1)?.recyclerView?.adapter?.itemCount == 14 }

        // A new screen asks only for what changed: the domains and the grown tab come from the cache.
        home.finishFragment()
        val again = show(ToolkitsFragment())
        waitUntil { domainsShown(again) == 7 && tabPage(1)?.recyclerView?.adapter?.itemCount == 14 }
    }
}
