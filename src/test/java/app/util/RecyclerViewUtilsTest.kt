/*
 * forEachViewHolder must reach both the holders on screen and the ones RecyclerView keeps cached
 * after scrolling. Fifty Int rows, each 10 px tall, sit in a 100 px list; a 200 px scroll detaches
 * the top rows, and some of those must be among the visited holders.
 */
package app.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter
import adapter.TypedAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecyclerViewUtilsTest {

    @Test
    fun forEachViewHolderReachesShownAndCachedHolders() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The single factory builds a plain 100 by 10 view for every Int item, so about ten rows
        // fit on screen.
        val adapter = MultiTypeAdapter(DefaultItem()).registerItemFactory(object : TypedAdapter<Int>(Int::class.javaObjectType) {
            override fun createViewHolder(parent: ViewGroup, viewType: Int) =
                BaseViewHolder<Int>(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 10) })
        })
        ObservableListAdapter((0 until 50).toMutableList()).setRecyclerAdapter(adapter)
        val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        rv.adapter = adapter
        activity.setContentView(rv, ViewGroup.LayoutParams(100, 100))
        // The list is measured and laid out at 100 by 100 directly, so its children exist before
        // scrollBy moves them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 100, 100)
        rv.scrollBy(0, 200)

        val visited = mutableListOf<Any?>()
        RecyclerViewUtils.forEachViewHolder(rv) { visited += (it as BaseViewHolder<*>).item }
        val shown = (0 until rv.childCount).map { (rv.getChildViewHolder(rv.getChildAt(it)) as BaseViewHolder<*>).item }
        // Holders visited but not attached are the cached ones; they must exist and all belong to
        // rows above the first visible row.
        val cached = visited - shown.toSet()
        val firstShown = shown.minOf { it as Int }
        assertTrue(visited.containsAll(shown))
        assertTrue("cached holders of rows scrolled off: $cached", cached.isNotEmpty() && cached.all { (it as Int) < firstShown })
    }
}
