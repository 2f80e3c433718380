/*
 * Results go to the callback set here and into getItemList. canLoadMore and retrySearch let the
 * fragment fetch more results or run the query again.
 */
package app.market

import adapter.ObservableListAdapter
import app.util.AddressCallback

/**
 * The search controller of CommonSearchFragment: runs a query and holds its results.
 */
interface IconListView {
    fun setCallback(callback: AddressCallback<List<*>>)

    fun canLoadMore(): Boolean

    fun retrySearch()

    fun submitQuery(text: String?)

    fun getItemList(): ObservableListAdapter<Any?>

    val isSearching: Boolean

    fun getQuery(): String?

    fun destroy()
}
