/*
 * Owns one Rows list, made with the holder and returned by get; Rows.set links or changes the
 * adapter that shows it.
 */
package holder

import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter

/** The rows of a settings list (their option ids) and the adapter that shows them. */
class AdapterHolder {
    private val rows = Rows()

    fun get(): Rows = rows

    class Rows : ObservableListAdapter<Int>() {
        fun set(adapter: MultiTypeAdapter?) = setRecyclerAdapter(adapter)

        /** Whether the option is the list's last row. */
        fun isLastItem(option: Int): Boolean = indexOf(option) == size - 1
    }
}
