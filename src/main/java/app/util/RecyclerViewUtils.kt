package app.util

import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ui.ThemeAware

object RecyclerViewUtils
{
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
            for (i in 0..<rv.hiddenChildCount)
            {
                (rv.getHiddenChildAt(i).layoutParams as RecyclerView.LayoutParams).also {
                    cb.invoke(it.mViewHolder)
                }
            }
            for (i in 0..<rv.cachedChildCount)
            {
                (rv.getCachedChildAt(i).layoutParams as RecyclerView.LayoutParams).also {
                    cb.invoke(it.mViewHolder)
                }
            }
            for (i in 0..<rv.attachedScrapChildCount)
            {
                (rv.getAttachedScrapChildAt(i).layoutParams as RecyclerView.LayoutParams).also {
                    cb.invoke(it.mViewHolder)
                }
            }
            val cnt = rv.childCount
            for (i in 0..<cnt)
            {
                (rv.getChildAt(i).layoutParams as RecyclerView.LayoutParams).also {
                    cb.invoke(it.mViewHolder)
                }
            }
        }
        catch (_: Throwable)
        {
            // best effort; any failure while walking the holders is ignored
        }
    }

    fun ViewGroup.releaseChildViews()
    {
        // Only direct children implementing ThemeAware are themed; nested views are not reached.
        this.children.forEach { view ->
            if (view is ThemeAware)
            {
                view.applyTheme()
            }
        }
    }
}
