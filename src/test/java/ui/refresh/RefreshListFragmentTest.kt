/*
 * Hosts a RefreshListFragment in a fresh FragmentActivity and checks two things: its empty view
 * follows the adapter's item count each time updateEmptyState runs, and a theme applied to the
 * parent reaches a child fragment added through its child fragment manager.
 */
package ui.refresh

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.soldelio.compat.telegram.RowsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.ThemeAware

@RunWith(RobolectricTestRunner::class)
class RefreshListFragmentTest {

    class ThemedChild : RefreshListFragment() {
        var themed = false
        override fun applyTheme() {
            themed = true
        }
    }

    private fun <T : RefreshListFragment> shown(fragment: T): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow runs the transaction at once, so the fragment's views exist when the test
        // reads them.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun emptyViewShowsWhileTheListIsEmptyAndHidesWhenItemsArrive() {
        val fragment = shown(RefreshListFragment())
        // With no adapter set yet, the empty view stays gone even though there are no rows.
        assertEquals(View.GONE, fragment.emptyView!!.visibility)
        val rows = RowsAdapter(0)
        fragment.recyclerView!!.adapter = rows
        fragment.updateEmptyState()
        assertEquals(View.VISIBLE, fragment.emptyView!!.visibility)

        rows.count = 2
        fragment.updateEmptyState()
        assertEquals(View.GONE, fragment.emptyView!!.visibility)
    }

    @Test
    fun aThemeChangeReachesTheChildFragments() {
        val parent = shown(RefreshListFragment())
        val child = ThemedChild()
        // The child is added by tag without a container, so it is not in the parent's view tree.
        parent.childFragmentManager.beginTransaction().add(child, "child").commitNow()
        (parent as ThemeAware).applyTheme()
        assertTrue(child.themed)
    }
}
