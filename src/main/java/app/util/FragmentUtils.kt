package app.util

import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.ii11il1l_2

inline fun ii11il1l_2.findFragment(fragmentClass: Class<*>): BaseFragment? {
    // Matches the exact class only; subclasses are not found.
    return fragmentStack?.find { it.javaClass == fragmentClass }
}

inline fun ii11il1l_2.indexOfFragment(fragmentClass: Class<*>): Int {
    fragmentStack?.forEachIndexed { i, it ->
        if (it.javaClass == fragmentClass) {
            return i
        }
    }
    // Also returned when fragmentStack is null.
    return -1
}
