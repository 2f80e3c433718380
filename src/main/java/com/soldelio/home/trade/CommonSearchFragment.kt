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
    private val searchController = searchProvider.searchController()
    private val listProvider = searchProvider.listProvider()
    private val textProvider = searchProvider.textProvider()
    private var searchView: ActionBarMenuItem? = null

    override fun clearViews() {
        super.clearViews()

        searchView = null
    }

    override fun createActionBar(context: Context?): ActionBar {
        val actionBar = ActionBar(context, getResourceProvider())
        actionBar.setBackgroundColor(Theme.getColor(Theme.i1ili))
        actionBar.iillllll(getThemedColor(Theme.il1iil1), false)
        actionBar.ii1l1111(getThemedColor(Theme.illill), false)
        actionBar.setCastShadows(true)
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)

        val actionModeMenu = actionBar.illlllil()
        val spacer = actionModeMenu.iillili(0, 0)
        val searchToggle = spacer.iilil1ii(true).l1i1ili(object : ActionBarMenuItem.lii11li_2() {
            override fun iiliiill(editText: EditText?) {
                // A null field passes a null query on to the controller.
                var text = editText?.text?.toString()
                searchController.search(text)
            }

            override fun l11l1l(): Boolean {
                // Posted so the fragment finishes after this callback has returned.
                AndroidUtilities.runOnUIThread {
                    finishFragment()
                }

                return false
            }
        })

        val editField = searchToggle.getSearchField()
        editField.setTextColor(Theme.getColor(Theme.illill))
        editField.setHintTextColor(Theme.getColor(Theme.iiillli))
        editField.setCursorColor(Theme.getColor(Theme.iiillli))
        searchToggle.setSearchFieldHint(textProvider.searchHint())

        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ii1lii11_2() {
            override fun l11l1l(id: Int) {
                if (id == -1) {
                    finishFragment()
                }
            }
        })
        // View.postDelayed runs once the bar is attached, so focusing happens 100 ms after
        // creation rather than during it.
        actionBar.postDelayed({
            focusSearchField(searchToggle)
        }, 100)

        // Kept so applyTheme can recolor the search field; cleared in clearViews.
        searchView = searchToggle

        return actionBar
    }

    override fun applyTheme() {
        super.applyTheme()

        getRecyclerView()?.let {
            RecyclerViewUtils.releaseChildViews(it)
        }

        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))

        searchView?.let {
            val field = it.getSearchField()
            field.setTextColor(Theme.getColor(Theme.illill))
            field.setHintTextColor(Theme.getColor(Theme.iiillli))
            field.setCursorColor(Theme.getColor(Theme.iiillli))
        }

        // Recolors the status view's texts when the theme changes.
        getStatusView()?.let {
            it.iiliiill(
                Theme.l11l11i, Theme.iii1lll1,
                Theme.i1lii1il, Theme.i1lii1il
            )
        }
    }

    override fun initViews(context: Context) {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        getRefreshLayout()?.let { layout ->
            layout.lili1il(true)
            // Load-more starts enabled only if the controller already reports more data.
            layout.l1llili(searchController.hasMore())
            layout.ili1llii(false)
            layout.iil1lll {
                handleRefresh(this, it)
            }
        }

        when (val f = getFooter()) {
            is EmptyView -> f.setNothingText("")
        }

        // status view config
        getStatusView()?.let {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            it.i1lli1.visibility = View.VISIBLE
            it.i1lli1.text = LocaleController.getString(R.string.NoResult)
            it.illll1l1.visibility = View.VISIBLE
            it.illll1l1.text =
                LocaleController.formatString(R.string.NoResultFoundFor2, "")
            // Stays hidden until updateLoadState decides whether a no-result message applies.
            it.visibility = View.GONE // Hide it for now
            it.i1iii11l(false)
        }

        // recycler view config
        getRecyclerView()?.let { recyclerView ->
            recyclerView.layoutManager = listProvider.createLayoutManager(context)
            var adapter = listProvider.adapter()
            recyclerView.adapter = adapter
            // The controller's data source and the recycler share the same adapter instance.
            searchController.dataSource().bindAdapter(adapter)
        }

        // provide with the fragment
        listProvider.bindContext(this)
    }

    /**
     * -1 once the controller reports finished, otherwise 0.
     */
    override fun getRefreshDirection() = if (searchController.isFinished()) {
        -1
    } else 0

    companion object {
        private fun handleRefresh(frag: CommonSearchFragment, layout: RefreshLayout) {
            // A finished search only refreshes the status; otherwise the next page is requested.
            if (frag.searchController.isFinished()) {
                frag.updateStatus()
            } else {
                frag.searchController.loadMore()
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
        return searchController.hasMore()
    }

    override fun updateLoadState() {
        var header: RecyclerView.Adapter<*>? = getRecyclerView()?.adapter
        var hasItem = (header?.itemCount ?: 0) > 0

        // show empty text on status view
        if (hasItem || searchController.currentQuery()?.isEmpty() != false) {
            getStatusView()?.let {
                it.i1iii11l(false)
                it.visibility = View.GONE
            }
        } else {
            getStatusView()?.let {
                it.visibility = View.VISIBLE
                // Replaces the placeholder text built with an empty argument in initViews.
                it.illll1l1.text = textProvider.noResultText()
                it.i1iii11l(false)
            }
        }

        getRefreshLayout()?.let {
            // In either group of states, load-more remains only while the controller has more; any
            // other state just syncs the enable flag.
            when {
                it.state == RefreshState.l1llili
                        || it.state == RefreshState.iii1lli1
                        || it.state == RefreshState.illlllil
                        || it.state == RefreshState.ili1llii -> if (isLoadMoreEnabled()) {
                    it.ill11i11()
                } else {
                    it.l1llili(false)
                    it.i1lli1()
                }

                it.state == RefreshState.iil1lll
                        || it.state == RefreshState.l1lll
                        || it.state == RefreshState.il1li1l1
                        || it.state == RefreshState.ilii1i1 -> if (isLoadMoreEnabled()) {
                    it.i1iii11l()
                } else {
                    it.l11l1l()
                    it.l1llili(false)
                }

                else -> it.l1llili(isLoadMoreEnabled())
            }
        }
    }

    /**
     * A null query reads as an empty string.
     */
    override fun getSearchText(): String = searchController.currentQuery() ?: ""

    override fun addThemeDescriptions(descriptions: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(descriptions)

        descriptions.add(ThemeDescription(actionBar, ThemeDescription.lii11li, null, null, null, null, Theme.i1ili))
        descriptions.add(ThemeDescription(actionBar, ThemeDescription.ill11i11, null, null, null, null, Theme.illill))
        descriptions.add(ThemeDescription(actionBar, ThemeDescription.l1lll, null, null, null, null, Theme.il1iil1))
    }

    override fun isLightStatusBar() = when {
        // While a story viewer is shown the status bar is never light; otherwise the action bar
        // color decides, light above 0.7 luminance.
        lastStoryViewer?.isShown == true -> false
        hasForceLightStatusBar() && !Theme.i1illll1().iilllil() -> true
        else -> ColorUtils.calculateLuminance(resourceProvider?.il1111(Theme.i1ili) ?: Theme.il11lii(Theme.i1ili, null, true)) > 0.7f
    }

    override fun onFragmentCreate(): Boolean {
        // Search start refreshes the status; completion recomputes the empty state and load-more.
        searchController.setCallback(object : AddressCallback<List<*>> {
            override fun onStart() {
                updateStatus()
            }

            override fun onResult(result: List<*>?, e: Throwable?) {
                super.onResult(result, e)
            }

            override fun onComplete() {
                updateLoadState()
            }
        })

        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()

        // Controller and list provider are released after the base fragment is torn down.
        searchController.destroy()
        listProvider.destroy()
    }

}
