package app.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import theme.ThemeAware
import java.util.Collections
import java.util.WeakHashMap

object RecyclerViewUtils
{
    // Per RecyclerView, the holders it detached from the screen and has not recycled into its pool:
    // they wait in its view cache, which RecyclerView does not expose, to be shown again unbound.
    private val detachedHolders = WeakHashMap<RecyclerView, MutableSet<RecyclerView.ViewHolder>>()

    /**
     * Starts following the holders [rv] detaches, through its child-attach and recycle listeners.
     * MultiTypeAdapter calls it when it is attached, so the cache is followed from the start.
     */
    @JvmStatic
    fun trackDetachedHolders(rv: RecyclerView): MutableSet<RecyclerView.ViewHolder> =
        detachedHolders.getOrPut(rv) {
            val holders = Collections.newSetFromMap(WeakHashMap<RecyclerView.ViewHolder, Boolean>())
            rv.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener
            {
                override fun onChildViewAttachedToWindow(view: View)
                {
                    holders.remove(rv.getChildViewHolder(view))
                }

                override fun onChildViewDetachedFromWindow(view: View)
                {
                    holders.add(rv.getChildViewHolder(view))
                }
            })
            rv.addRecyclerListener { holders.remove(it) }
            holders
        }

    fun forEachViewHolder(rv: RecyclerView, cb: (RecyclerView.ViewHolder) -> Unit)
    {
        // Any throw, such as a failed cast, ends the walk early; holders already visited keep the
        // callback's effects.
        try
        {
            val pool = rv.recycledViewPool
            // The pool is emptied first, so pooled holders are dropped rather than passed to the
            // callback.
            pool.clear()
            for (holder in trackDetachedHolders(rv).toList())
            {
                cb.invoke(holder)
            }
            // The children include the hidden ones that are still animating out.
            val cnt = rv.childCount
            for (i in 0..<cnt)
            {
                cb.invoke(rv.getChildViewHolder(rv.getChildAt(i)))
            }
        }
        catch (_: Throwable)
        {
            // best effort; any failure while walking the holders is ignored
        }
    }

    @JvmStatic
    fun applyThemeToChildren(group: ViewGroup)
    {
        // Only direct children implementing ThemeAware are themed; nested views are not reached.
        group.children.forEach { view ->
            if (view is ThemeAware)
            {
                view.applyTheme()
            }
        }
    }
}
