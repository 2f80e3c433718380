/*
 * Shows a search screen whose logic comes from a SearchProvider. The provider's controller runs
 * queries, its list provider supplies the layout manager and adapter, and its text provider
 * supplies the hint and no-result strings. Each edit in the action bar's search field submits a
 * query. The controller callback registered in onFragmentCreate calls updateStatus when a search
 * starts and updateLoadState when it finishes. updateLoadState toggles the no-result status view
 * and closes any refresh or load-more gesture on the refresh layout. The fragment also serves as
 * the SearchContext given to the list provider, and it destroys the controller and list provider
 * when it is destroyed.
 */
package com.soldelio.home.trade

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.market.SearchContext
import app.market.SearchProvider
import app.util.AddressCallback
import app.util.RecyclerViewUtils
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.ActionBar.Theme

class CommonSearchFragment(args: Bundle? = null, private val searchProvider: SearchProvider) :
    ListContentFragment(args), SearchContext {
    /**
     * All three helpers are fetched once at construction and reused for the fragment's lifetime.
     */
    private val searchController = searchProvider.searchController()
    private val listProvider = searchProvider.listProvider()
    private val textProvider = searchProvider.textProvider()
    /**
     * Kept so that applyTheme can recolour the search field. It is cleared in clearViews together
     * with the other views.
     */
    private var searchView: ActionBarMenuItem? = null

    override fun clearViews() {
        super.clearViews()

        searchView = null
    }

    override fun createActionBar(context: Context?): ActionBar {
        val actionBar = ActionBar(context)
        actionBar.setBackgroundColor(Theme.getColor(Theme.i1ili))
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.il1iil1), false)
        actionBar.setItemsColor(Theme.getColor(Theme.illill), false)
        actionBar.setCastShadows(true)
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)

        val actionModeMenu = actionBar.createMenu()
        // A menu item with id 0 and no icon, turned into the search field on the next line.
        val spacer = actionModeMenu.addItem(0, 0)
        val searchToggle = spacer.setIsSearchField(true).setSearchListener(object : ActionBarMenuItem.SearchListener() {
            override fun onTextChanged(editText: EditText?) {
                var text = editText?.text?.toString()
                // Every edit submits a query, including null when no EditText is passed, so
                // results follow the text as it is typed.
                searchController.submitQuery(text)
            }

            override fun l11l1l(): Boolean {
                AndroidUtilities.runOnUIThread {
                    // Closing is posted to the UI thread rather than done inside the listener.
                    // Returning false is the value this override hands back.
                    finishFragment()
                }

                return false
            }
        })

        val editField = searchToggle.getSearchField()
        editField.setTextColor(Theme.getColor(Theme.illill))
        editField.setHintTextColor(Theme.getColor(Theme.iiillli))
        editField.setCursorColor(Theme.getColor(Theme.iiillli))
        searchToggle.setSearchFieldHint(textProvider.getSearchHintText())

        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Only id -1 closes the screen, and any other id is ignored.
                if (id == -1) {
                    finishFragment()
                }
            }
        })
        // Focus is requested 100 ms after creation instead of immediately, through
        // focusSearchField.
        actionBar.postDelayed({
            focusSearchField(searchToggle)
        }, 100)

        searchView = searchToggle

        return actionBar
    }

    override fun applyTheme() {
        super.applyTheme()

        recyclerView?.let {
            RecyclerViewUtils.applyThemeToChildren(it)
        }

        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))

        searchView?.let {
            val field = it.getSearchField()
            field.setTextColor(Theme.getColor(Theme.illill))
            field.setHintTextColor(Theme.getColor(Theme.iiillli))
            field.setCursorColor(Theme.getColor(Theme.iiillli))
        }

        statusView?.let {
            // Status view colours are passed as the Theme keys themselves, not as resolved
            // colours.
            it.iiliiill(
                Theme.l11l11i, Theme.iii1lll1,
                Theme.i1lii1il, Theme.i1lii1il
            )
        }
    }

    override fun initViews(context: Context) {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        refreshLayout?.let { layout ->
            layout.setEnableLoadMore(true)
            // The initial no-more-data flag mirrors the controller. Pull-to-refresh stays off, so
            // only pull-up gestures reach handleRefresh.
            layout.setNoMoreData(!searchController.canLoadMore())
            layout.setEnableRefresh(false)
            layout.setOnLoadMoreListener {
                handleRefresh(this, it)
            }
        }

        when (val f = footer) {
            is EmptyView -> f.setNothingText("")
        }

        // status view config
        statusView?.let {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            it.i1lli1.visibility = View.VISIBLE
            it.i1lli1.text = LocaleController.getString(R.string.NoResult)
            it.illll1l1.visibility = View.VISIBLE
            it.illll1l1.text =
                LocaleController.formatString(R.string.NoResultFoundFor2, "")
            // Prepared with the no-result strings but hidden; updateLoadState decides when to show
            // it.
            it.visibility = View.GONE // Hide it for now
            it.i1iii11l(false)
        }

        // recycler view config
        recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = listProvider.createLayoutManager(context)
            var adapter = listProvider.getAdapter()
            recyclerView.adapter = adapter
            // The controller's item list is given the same adapter the RecyclerView uses, so
            // results it stores reach the list.
            searchController.getItemList().setRecyclerAdapter(adapter)
        }

        // provide with the fragment
        listProvider.setSearchContext(this)
    }

    /**
     * Reports -1 while a search is in progress and 0 otherwise.
     */
    override fun getRefreshDirection() = if (searchController.isSearching) {
        -1
    } else 0

    companion object {
        private fun handleRefresh(frag: CommonSearchFragment, layout: RefreshLayout) {
            // A load-more pull during a running search only refreshes the status. When no search
            // is running, the last search is retried.
            if (frag.searchController.isSearching) {
                frag.updateStatus()
            } else {
                frag.searchController.retrySearch()
            }
        }

        private fun focusSearchField(searchToggle: ActionBarMenuItem) {
            searchToggle.iii1lill(true)
        }
    }

    override fun openFragment(frag: BaseFragment) {
        presentFragment(frag)
    }

    override fun isLoadMoreEnabled(): Boolean {
        return !searchController.canLoadMore()
    }

    override fun updateLoadState() {
        var header: RecyclerView.Adapter<*>? = recyclerView?.adapter
        // A missing adapter counts as zero items.
        var hasItem = (header?.itemCount ?: 0) > 0

        // show empty text on status view
        if (hasItem || searchController.getQuery()?.isEmpty() != false) {
            statusView?.let {
                it.i1iii11l(false)
                it.visibility = View.GONE
            }
        } else {
            statusView?.let {
                it.visibility = View.VISIBLE
                it.illll1l1.text = textProvider.getNoResultText()
                it.i1iii11l(false)
            }
        }

        refreshLayout?.let {
            // Each pull-down state ends the refresh and each pull-up state ends the load. Whenever
            // isLoadMoreEnabled() is true, which happens when the controller cannot load more, the
            // gesture ends in no-more-data mode; any other state only updates that flag.
            when {
                it.state == RefreshState.PullDownToRefresh
                        || it.state == RefreshState.ReleaseToRefresh
                        || it.state == RefreshState.RefreshReleased
                        || it.state == RefreshState.Refreshing -> if (isLoadMoreEnabled()) {
                    it.finishRefreshWithNoMoreData()
                } else {
                    it.setNoMoreData(false)
                    it.finishRefresh()
                }

                it.state == RefreshState.PullUpToLoad
                        || it.state == RefreshState.ReleaseToLoad
                        || it.state == RefreshState.LoadReleased
                        || it.state == RefreshState.Loading -> if (isLoadMoreEnabled()) {
                    it.finishLoadMoreWithNoMoreData()
                } else {
                    it.finishLoadMore()
                    it.setNoMoreData(false)
                }

                else -> it.setNoMoreData(isLoadMoreEnabled())
            }
        }
    }

    /**
     * A null query is reported as an empty string.
     */
    override fun getSearchText(): String = searchController.getQuery() ?: ""

    override fun addThemeDescriptions(descriptions: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(descriptions)

        // Registers the action bar background, item colour and item background so that theme
        // switches recolour them.
        descriptions.add(ThemeDescription(actionBar, ThemeDescription.lii11li, null, null, null, null, Theme.i1ili))
        descriptions.add(ThemeDescription(actionBar, ThemeDescription.ill11i11, null, null, null, null, Theme.illill))
        descriptions.add(ThemeDescription(actionBar, ThemeDescription.l1lll, null, null, null, null, Theme.il1iil1))
    }

    /**
     * Returns false while a story viewer is shown. It returns true when a forced light bar is
     * requested and Theme.ii1iiil1().iilllil() is false. Otherwise it returns true for a bright
     * action bar: white has luminance 1.0 and passes the 0.7 threshold.
     */
    override fun isLightStatusBar() = when {
        lastStoryViewer?.isShown == true -> false
        hasForceLightStatusBar() && !Theme.ii1iiil1().iilllil() -> true
        else -> ColorUtils.calculateLuminance(Theme.getColor(Theme.i1ili)) > 0.7f
    }

    override fun onFragmentCreate(): Boolean {
        // The callback is installed before the parent's creation runs. onResult only delegates to
        // the interface default.
        searchController.setCallback(object : AddressCallback<List<*>> {
            override fun onStart() {
                updateStatus()
            }

            override fun onResult(result: List<*>?, e: Throwable?) {
                super.onResult(result, e)
            }

            override fun onFinish() {
                updateLoadState()
            }
        })

        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()

        // Both helpers are released after the parent's teardown; the text provider is not
        // released.
        searchController.destroy()
        listProvider.destroy()
    }

}
