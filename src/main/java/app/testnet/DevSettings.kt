/*
 * Holds a list of ids, filled with 1 through 8, and passes every test-net and theme request
 * straight to TestNetManager. Apart from that list it keeps no state of its own.
 */
package app.testnet

import adapter.ObservableListAdapter
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme

class DevSettings {
    private val allowedIds = ObservableListAdapter<Int>()

    /**
     * The order matters, because matchesFirstId looks only at the first element.
     */
    init {
        allowedIds.add(1)
        allowedIds.add(2)
        allowedIds.add(3)
        allowedIds.add(4)
        allowedIds.add(5)
        allowedIds.add(6)
        allowedIds.add(7)
        allowedIds.add(8)
    }

    val allowedIdsList: ObservableListAdapter<Int>
        get() = allowedIds

    fun isLightTheme(): Boolean {
        return !Theme.ii1iiil1().iilllil()
    }

    /**
     * True only when the list is not empty and userId equals its first element. After init that
     * element is 1, unless a caller changed the list exposed through allowedIdsList. An empty list
     * gives false instead of throwing.
     */
    fun matchesFirstId(userId: Int): Boolean {
        val first = allowedIds.firstOrNull()
        return first != null && userId == first
    }

    fun setTestNetOverride(flag: Boolean) {
        TestNetManager.setOverrideActive(flag)
    }

    fun isTestNetOverride(): Boolean {
        return TestNetManager.isOverrideFlag()
    }

    fun isTestNet(): Boolean {
        return TestNetManager.isTestNet
    }

    fun setTestNet(enabled: Boolean) {
        TestNetManager.saveTestNet(enabled)
    }

    fun applyTheme(fragment: BaseFragment?) {
        TestNetManager.applyTheme(fragment)
    }

    companion object
}
