/*
 * Pushes a screen onto LaunchActivity's fragment stack and inspects it, collecting views of one
 * class depth-first and counting the rows of the first RecyclerView found.
 */
package testing

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.LaunchActivity

/** Opens a screen on top of the signed-in app's stack. */
fun <T : BaseFragment> show(fragment: T): T {
    LaunchActivity.instance.actionBarLayout.presentFragment(fragment, false)
    return fragment
}

/** The views of a kind in this view's tree. */
fun <T : View> View.all(cls: Class<T>): List<T> = when {
    // A match ends the descent, so a matching view nested inside another matching view is not
    // listed.
    cls.isInstance(this) -> listOf(cls.cast(this))
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(cls) }
    else -> emptyList()
}

/** The number of rows in a screen's (first) list. */
fun listItems(fragment: BaseFragment): Int = fragment.fragmentView!!.all(RecyclerView::class.java).first().adapter!!.itemCount
