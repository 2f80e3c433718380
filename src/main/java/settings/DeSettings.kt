/*
 * The row ids are fixed at creation, so while the list is unchanged isHidden is true only for 6.
 */
package settings

import adapter.ObservableListAdapter

/**
 * The settings hub's rows: 2 Folders, 3 Messages, 4 Download, 5 Translation, 6 Bot.
 */
class DeSettings {
    val adapterHolder = ObservableListAdapter<Int>(mutableListOf(2, 3, 4, 5, 6))

    /** The last row draws no divider. */
    fun isHidden(key: Int): Boolean = adapterHolder.lastOrNull() == key
}
