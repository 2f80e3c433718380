/*
 * view is the header that switched, and sortMode is its new mode.
 */
package sort

import android.view.View

/**
 * Told when a sortable column header switches its mode.
 */
fun interface OnSortChangedListener {
    fun onSortChanged(view: View, sortMode: SortMode)
}
