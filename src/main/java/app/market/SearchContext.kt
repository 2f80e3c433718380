/*
 * Lets the list open a screen and read the current query.
 */
package app.market

import org.telegram.ui.ActionBar.BaseFragment

/**
 * The search screen as the result list sees it.
 */
interface SearchContext {
    fun openFragment(frag: BaseFragment)

    fun getSearchText(): String
}
