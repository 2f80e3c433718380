/*
 * Both methods are abstract, so every listener must handle both the start and the completion of a
 * search.
 */
package app.util

/** Hears a search start and end: the search screen refreshes its status and then its results. */
interface SearchListener {
    fun onStart()

    fun onSearchDone()
}
