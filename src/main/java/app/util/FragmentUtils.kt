/*
 * Searches a ParentLayout's fragment stack for a fragment whose runtime class equals the given
 * class exactly, so subclasses never match; a null stack gives null or -1.
 */
package app.util

import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.ParentLayout

inline fun ParentLayout.findFragment(fragmentClass: Class<*>): BaseFragment? {
    return fragmentStack?.find { it.javaClass == fragmentClass }
}

inline fun ParentLayout.indexOfFragment(fragmentClass: Class<*>): Int {
    fragmentStack?.forEachIndexed { i, it ->
        if (it.javaClass == fragmentClass) {
            return i
        }
    }
    return -1
}
