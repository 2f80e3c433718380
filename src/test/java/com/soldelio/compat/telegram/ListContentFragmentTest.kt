/*
 * Checks ListContentFragment's empty-state view and load-more footer, using a minimal adapter
 * whose row count can change between calls. The fragment is built with createView on the
 * application context. refreshEmptyState and updateLoadState are then called by hand after each
 * change, and visibility is read straight afterwards.
 */
package com.soldelio.compat.telegram

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.telegram.messenger.R

/** A list adapter of [count] plain rows. */
class RowsAdapter(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows are blank Views, because only the count matters to the checks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    override fun getItemCount() = count
}

@RunWith(RobolectricTestRunner::class)
class ListContentFragmentTest {

    /**
     * The default argument lets a test pass a subclass that overrides isLoadMoreEnabled.
     */
    private fun created(fragment: ListContentFragment = ListContentFragment()): ListContentFragment {
        fragment.createView(RuntimeEnvironment.getApplication())
        return fragment
    }

    @Test
    fun statusViewShowsWhileTheListIsEmptyAndHidesWhenItemsArrive() {
        val fragment = created()
        val rows = RowsAdapter(0)
        fragment.recyclerView!!.adapter = rows
        fragment.refreshEmptyState()
        assertEquals(View.VISIBLE, fragment.statusView!!.visibility)

        rows.count = 3
        fragment.refreshEmptyState()
        assertEquals(View.GONE, fragment.statusView!!.visibility)
    }

    @Test
    fun loadStateTellsTheFooterWhetherMoreDataCanCome() {
        // The override below reads this variable, so changing it changes what the next
        // updateLoadState sees.
        var noMoreData = true
        val fragment = created(object : ListContentFragment() {
            override fun isLoadMoreEnabled() = noMoreData
        })
        fragment.recyclerView!!.adapter = RowsAdapter(3)
        val title = (fragment.footer as View).findViewById<TextView>(R.id.loading_title)
        fragment.updateLoadState()
        // isLoadMoreEnabled returning true shows the loading title, and false hides it.
        assertEquals(View.VISIBLE, title.visibility)

        noMoreData = false
        fragment.updateLoadState()
        assertEquals(View.GONE, title.visibility)
    }
}
