/*
 * Robolectric tests that follow list edits through to the notifications a RecyclerView observer
 * receives. They check positions and counts for plain lists, for concatenated groups, and for a
 * parent adapter that forwards changes to its child.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdapterNotificationsTest {

    /** Writes down each notification an adapter sends, as a RecyclerView's observer gets it. */
    private class Recorder : RecyclerView.AdapterDataObserver() {
        val events = mutableListOf<String>()
        override fun onChanged() { events += "changed" }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events += "changed $positionStart+$itemCount $payload" }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart+$itemCount" }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed $positionStart+$itemCount" }
    }

    @Test
    fun rangeChangeReachesTheHookWithItsCount() {
        val seen = mutableListOf<String>()
        // The hooks are overridden to record which one each notify call is routed to.
        val adapter = object : NotifyingAdapter(DefaultItem()) {
            override fun onItemsChanged(position: Int, count: Int, payload: Any?) { seen += "$position+$count $payload" }
            override fun onDataChanged() { seen += "data" }
        }
        adapter.notifyItemRangeChanged(2, 3)
        adapter.notifyItemRangeChanged(4, 2, 7)
        adapter.notifyItemInserted(1)
        // Range changes reach onItemsChanged with their count and payload, while the insert is
        // expected to arrive as onDataChanged.
        assertEquals(listOf("2+3 null", "4+2 7", "data"), seen)
    }

    @Test
    fun listChangesReachTheRecyclerViewObserverAtTheirPositions() {
        val list = ObservableListAdapter<String>()
        val adapter = MultiTypeAdapter(DefaultItem())
        list.setRecyclerAdapter(adapter)
        val recorder = Recorder().also(adapter::registerAdapterDataObserver)
        list.add("a")
        list.add(0, "b")
        list.addAll(listOf("c", "d"))
        list.remove("a")
        list.notifyRangeChanged(1, 2)
        list.sortWith(reverseOrder())
        // Trace: a is inserted at 0; b at 0 gives [b, a]; c and d are appended at 2; a is removed
        // from 1; positions 1 and 2 are changed. The sort reports one whole change and leaves d,
        // c, b.
        assertEquals(listOf("inserted 0+1", "inserted 0+1", "inserted 2+2", "removed 1+1", "changed 1+2 null", "changed"), recorder.events)
        assertEquals(listOf("d", "c", "b"), (0 until adapter.itemCount).map(adapter::getItemAt))
    }

    @Test
    fun concatListReportsGroupChangesAtFlatPositions() {
        val first = ObservableListAdapter<String>()
        val second = ObservableListAdapter<String>()
        val list = ConcatList()
        list.add("x")
        list.addGroup(first)
        list.addGroup(second)
        val adapter = MultiTypeAdapter(DefaultItem())
        list.setAdapter(adapter)
        val recorder = Recorder().also(adapter::registerAdapterDataObserver)
        second.add("b")
        first.add("a")
        second.remove("b")
        // With x at 0 and both groups empty, b goes to flat position 1. a then takes position 1 in
        // the first group, pushing b to 2, which is where its removal is reported.
        assertEquals(listOf("inserted 1+1", "inserted 1+1", "removed 2+1"), recorder.events)
        assertEquals(listOf("x", "a"), (0 until adapter.itemCount).map(adapter::getItemAt))
    }

    @Test
    fun contextAdapterRepeatsChangesToItsChildren() {
        val list = ObservableListAdapter<String>()
        val parent = ContextAdapter()
        list.setRecyclerAdapter(parent)
        val child = parent.createChild(DefaultItem())
        val recorder = Recorder().also(child::registerAdapterDataObserver)
        list.setList(mutableListOf("a", "b"))
        list.add("c")
        list[1] = "B"
        list.remove("a")
        list.remove("c")
        // setList reports one whole change, and adding c is reported at 2. Setting index 1 changes
        // 1. Removing a shifts c to 1, so its removal is reported at 1.
        assertEquals(listOf("changed", "inserted 2+1", "changed 1+1 null", "removed 0+1", "removed 1+1"), recorder.events)
        assertEquals(listOf("B"), (0 until child.itemCount).map(child::getItemAt))
    }
}
