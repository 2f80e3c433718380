/*
 * The row list is fixed, and the setting is read and written straight through AppSettings. release
 * detaches the list's adapter.
 */
package tabs

import adapter.ObservableListAdapter
import app.settings.AppSettings

/**
 * The tabs page's one row (1): show the contacts tab.
 */
class TabStore {
    private val items = ObservableListAdapter<Int>(mutableListOf(1))

    fun itemList(): ObservableListAdapter<Int> = items

    fun isContactsTabShown(): Boolean = AppSettings.isContactsTab()

    fun setContactsTabShown(shown: Boolean) = AppSettings.setContactsTab(shown)

    fun isLast(key: Int): Boolean = items.lastOrNull() == key

    fun release() {
        items.setRecyclerAdapter(null)
    }
}
