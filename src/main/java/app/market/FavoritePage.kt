/*
 * The fragment takes its layout manager and adapter from here, passes in its SearchContext, and
 * calls destroy at the end.
 */
package app.market

import adapter.MultiTypeAdapter
import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * The result list of CommonSearchFragment.
 */
interface FavoritePage {
    fun createLayoutManager(context: Context): RecyclerView.LayoutManager

    fun setSearchContext(searchContext: SearchContext)

    fun getAdapter(): MultiTypeAdapter

    fun destroy()
}
