/*
 * Hosts a child FragmentManager inside a headless fragment added to the main activity.
 * Construction adds the fragment at once if the activity is alive, and getChildManager exposes its
 * child manager. clear detaches the fragment, after which getChildManager returns null.
 */
package app.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ui.refresh.ChildDispatchFragment
import ids.IdGenerator
import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.LaunchActivity

class FragmentHolder {

    private val activity = LaunchActivity.instance
    private var fragment: Fragment? = null

    init {
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val supportFragmentManager = activity.supportFragmentManager
            val dispatch = ChildDispatchFragment().also { fragment = it }
            // Committing now makes the child manager usable as soon as the constructor returns; a
            // fresh IdGenerator tag keeps several holders apart.
            supportFragmentManager
                .beginTransaction()
                .add(dispatch, IdGenerator.nextId().toString())
                .commitNowAllowingStateLoss()
        }
    }

    fun getChildManager(): FragmentManager? = fragment?.childFragmentManager

    fun clear() {
        val fragment = fragment
        // The field is nulled before the removal is posted, so a second clear does nothing.
        this@FragmentHolder.fragment = null
        if (fragment != null) {
            AndroidUtilities.runOnUIThread {
                activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
            }
        }
    }
}
