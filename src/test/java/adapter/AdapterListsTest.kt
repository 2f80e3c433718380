/*
 * Unit tests for reading items through nested adapter sections, and for a ConcatList whose
 * iterator edits reach the group list they pass through.
 */
package adapter

import org.junit.Assert.assertEquals
import org.junit.Test

class AdapterListsTest {

    private class Leaf(id: Int, private vararg val items: Any) : Section(id) {
        override fun getLocalCount() = items.size
        override fun getLocalItem(i: Int) = items[i]
    }

    // A composite's own count and items must not be used.
    private class Group(id: Int) : Section(id, true) {
        override fun getLocalCount() = 0
        override fun getLocalItem(i: Int) = "local"
    }

    @Test
    fun itemsAreFoundThroughNestedComposites() {
        val tree = CompositeAdapter()
        tree.addSection(Group(1))
        // The tree is root: Group 1 (Group 2 (Leaf 3), Leaf 4), Leaf 5. Reading positions depth
        // first gives a, b, c, d, and the groups' own "local" items never appear.
        tree.putSection(1, Group(2), null)
        tree.putSection(2, Leaf(3, "a", "b"), null)
        tree.putSection(1, Leaf(4, "c"), null)
        tree.addSection(Leaf(5, "d"))
        assertEquals(listOf("a", "b", "c", "d"), (0 until tree.size).map(tree::get))
    }

    @Test
    fun iteratorAddAndSetInsideAGroupChangeOnlyTheGroup() {
        val group = ObservableListAdapter<String>()
        group.addAll(listOf("a", "b"))
        val list = ConcatList()
        list.add("x")
        list.addGroup(group)
        list.add("y")

        // Index 2 sits after x and a, so the added n lands between a and b inside the group.
        val iterator = list.listIterator(2)
        iterator.add("n")
        assertEquals(listOf("a", "n", "b"), group.list)
        assertEquals(listOf("x", "a", "n", "b", "y"), list.iterator().asSequence().toList())

        val fromStart = list.listIterator(1)
        // next returns a, the group's first item, so set replaces it inside the group.
        fromStart.next()
        fromStart.set("A")
        assertEquals(listOf("A", "n", "b"), group.list)
        assertEquals(listOf("x", "A", "n", "b", "y"), list.iterator().asSequence().toList())
        assertEquals(5, list.computeSize())
    }
}
