/*
 * Makes a vertically scrolling RecyclerView act as the nested-scrolling parent of its children. It
 * accepts only purely vertical nested scrolls and takes over whatever vertical distance a child
 * leaves unconsumed. It also flings itself when the child cannot move further in the fling
 * direction.
 */
package app.ui

import android.content.Context
import android.view.View

import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class NestedRecyclerView(
    context: Context
) : RecyclerView(context), NestedScrollingParent {

    private val scrollHelper = NestedScrollingParentHelper(this)

    override fun getNestedScrollAxes(): Int =
        scrollHelper.nestedScrollAxes

    /**
     * The sign of velY picks the direction tested; returning true consumes the fling, so the child
     * does not fling as well.
     */
    override fun onNestedPreFling(target: View, velX: Float, velY: Float): Boolean =
        if (!target.canScrollVertically(velY.toInt())) {
            fling(0, velY.toInt())
            true
        } else {
            super.onNestedPreFling(target, velX, velY)
        }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        scrollBy(0, dyUnconsumed)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        scrollHelper.onNestedScrollAccepted(child, target, axes)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int) =
        layoutManager?.canScrollVertically() == true && nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL

    override fun onStopNestedScroll(child: View) {
        scrollHelper.onStopNestedScroll(child)
    }

}
