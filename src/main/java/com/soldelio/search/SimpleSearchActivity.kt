/*
 * Runs a contact search screen: the action bar's search field sends every text change to a
 * ContactSearcher, whose results go straight into the list adapter registered in initViews.
 * Adapter inserts, removes and full changes call refreshEmptyState, which, once no search is
 * running, shows the status view only for an empty list with a non-empty query.
 * SearchResultViewHolder binds each user row, colouring matches of the query, and opens a chat on
 * tap. clearViews drops the views' links to the searcher.
 */
package com.soldelio.search

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.SearchListener

import com.soldelio.compat.telegram.ListContentFragment

import contactsearch.ContactSearcher

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.Cells.liillli_2
import org.telegram.ui.ChatActivity

import java.util.ArrayList

class SimpleSearchActivity @JvmOverloads constructor(
    args: Bundle? = null
) : ListContentFragment(args) {

    /**
     * Set in createActionBar and cleared in clearViews together with the searcher's results
     * listener.
     */
    private var searchItem: ActionBarMenuItem? = null
    /**
     * Built once per fragment with its account; the searcher's start and finish notices are passed
     * on to the base fragment's updateStatus and updateLoadState.
     */
    private val searchController = ContactSearcher(currentAccount).apply {
        listener = object : SearchListener {
            override fun onStart() {
                updateStatus()
            }

            override fun onSearchDone() {
                updateLoadState()
            }
        }
    }

    override fun clearViews() {
        super.clearViews()
        searchItem = null
        // Replaces the adapter given in initViews with null, so results are not sent to a list
        // whose views are being cleared.
        searchController.addResultsListener(null)
    }

    override fun createActionBar(context: Context): ActionBar {
        val bar = super.createActionBar(context)
        bar.setBackButtonImage(R.drawable.ic_ab_back)
        val item = bar.createMenu().addItem(0, 0).setIsSearchField(true)
            .setSearchListener(object : ActionBarMenuItem.SearchListener() {
                override fun onTextChanged(text: EditText?) {
                    // Each edit starts a new search with the current text; a null field gives a
                    // null query.
                    searchController.search(text?.text?.toString())
                }

                override fun l11l1l(): Boolean {
                    // The finish is handed to AndroidUtilities.runOnUIThread, and false is
                    // returned to the menu item.
                    AndroidUtilities.runOnUIThread { finishFragment() }
                    return false
                }
            })
        item.setSearchFieldHint(LocaleController.getString(R.string.Search))
        bar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(btnId: Int) {
                // Only id -1 closes the screen; the search item was added with id 0, so taps on it
                // fall through.
                if (btnId == -1) {
                    finishFragment()
                }
            }
        })
        this.searchItem = item
        // Expansion is put off by 100 ms through the bar's message queue instead of being done
        // while the bar is still being built.
        bar.postDelayed({ expandSearch(item) }, 100L)
        return bar
    }

    override fun getRefreshDirection(): Int {
        // Any non-zero value makes refreshEmptyState return early, so the status view is left
        // untouched while a search runs.
        return if(searchController.isSearching) 1
        else 0
    }

    override fun refreshEmptyState() {
        if (getRefreshDirection() != 0) {
            return
        }
        val recyclerView = this.recyclerView
        val adapter = recyclerView?.adapter
        // A missing adapter counts the same as zero rows. Example: query "ann", no search running,
        // 0 rows gives a visible status view; an empty query or 3 rows gives a hidden one.
        if (adapter == null || adapter.itemCount == 0) {
            val query = searchController.query
            if (query != null && query.isNotEmpty()) {
                statusView?.apply {
                    visibility = View.VISIBLE
                    i1iii11l(false)
                }
                return
            }
        }
        statusView?.apply {
            i1iii11l(false)
            visibility = View.GONE
        }
    }

    override fun initViews(context: Context) {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        // Pull-to-refresh and load-more are both switched off and the layout is marked as having
        // no more data.
        refreshLayout?.apply {
            setEnableLoadMore(false)
            setNoMoreData(true)
            setEnableRefresh(false)
        }
        // The status view starts hidden with two of its child views gone; afterwards only
        // refreshEmptyState changes its visibility.
        statusView?.run {
            setBackgroundColor(Theme.getColor(Theme.iliiiill))
            i1lli1.visibility = View.GONE
            illll1l1.visibility = View.GONE
            visibility = View.GONE
            i1iii11l(false)
        }
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val adapter = MultiTypeAdapter(DefaultItem())
            // The matcher accepts only TLRPC.User items, so each user row gets a
            // SearchResultViewHolder; the object returned here is the adapter both the list and
            // the searcher use.
            val listAdapter = adapter.registerItemFactory(object : TypedAdapter<TLRPC.User>(
                TypedAdapter.Matcher { userFilter(it) }
            ) {
                override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                    return SearchResultViewHolder(
                        liillli_2(parent.context, resourceProvider),
                        this@SimpleSearchActivity
                    )
                }
            })
            // Inserts, removes and full changes rerun refreshEmptyState; range changes and moves
            // are not overridden, so they do not.
            listAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    refreshEmptyState()
                }
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    onChanged()
                }
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    onChanged()
                }
            })
            setAdapter(listAdapter)
            // The same adapter receives the searcher's results until clearViews passes null.
            searchController.addResultsListener(listAdapter)
        }
    }

    override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
        // The base descriptions come first, then three more, each keyed to the action bar.
        super.addThemeDescriptions(array)
        array.run {
            add(ThemeDescription(
                actionBar,
                ThemeDescription.lii11li,
                null,
                null,
                null,
                null,
                Theme.i1ili
            ))
            add(ThemeDescription(
                actionBar,
                ThemeDescription.ill11i11,
                null,
                null,
                null,
                null,
                Theme.illill
            ))
            add(ThemeDescription(
                actionBar,
                ThemeDescription.l1lll,
                null,
                null,
                null,
                null,
                Theme.il1iil1
            ))
        }
    }

    private fun userFilter(obj: Any): Boolean {
        // Used as the adapter matcher: true only for TLRPC.User.
        return obj is TLRPC.User
    }

    private fun expandSearch(item: ActionBarMenuItem) {
        item.iii1lill(true)
    }

    /**
     * Keeps the fragment to read the current query and account and to open chats from a row.
     */
    class SearchResultViewHolder(
        private val cell: liillli_2,
        private val activity: SimpleSearchActivity
    ) : BaseViewHolder<Any>(cell) {

        override fun setItem(obj: Any) {
            // The matcher routes only TLRPC.User items to this holder, so the cast holds for the
            // rows it creates.
            bind(obj as TLRPC.User)
        }

        /**
         * Picks one of three cases: the account's own user is shown as Saved Messages with no
         * description; an empty query shows status plus ", username"; otherwise matches of the
         * query are coloured in the name and the username.
         */
        fun bind(data: TLRPC.User) {
            super.setItem(data)
            val main = UserObject.getUserName(data)
            var name: CharSequence? = main
            val username = UserObject.getPublicUsername(data)
            val q = activity.searchController.query
            // A one-slot array that formatUserStatus writes a flag into; when it is true, the
            // whole status text is coloured.
            val statusBool = booleanArrayOf(false)

            var desc: CharSequence?

            var saved = false
            when {
                data.id == UserConfig.getInstance(activity.currentAccount).clientUserId -> {
                    // me
                    name = LocaleController.getString(R.string.SavedMessages)
                    desc = null
                    saved = true
                }
                q.isNullOrEmpty() -> {
                    // no query
                    val status = SpannableStringBuilder(
                        LocaleController.formatUserStatus(activity.currentAccount, data, statusBool)
                    )
                    if (statusBool[0]) {
                        val color = Theme.getColor(Theme.iiiili1l)
                        status.setSpan(
                            ForegroundColorSpan(color), 0, status.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    if (!username.isNullOrEmpty()) {
                        status.append(", ")
                            .append(username)
                    }
                    desc = status
                }
                else -> {
                    // hight light query field
                    if (!name.isNullOrEmpty()) {
                        // Searches main, which still equals name here. Example: name "Anna Lee",
                        // query "lee" gives index 5, so characters 5 to 8 are coloured.
                        val index = AndroidUtilities.indexOfIgnoreCase(main, q)
                        if (index >= 0) {

                            val sp = SpannableString(name)
                            val color = Theme.getColor(Theme.il11ll1)
                            sp.setSpan(
                                ForegroundColorSpan(color), index, index + q.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            name = sp
                        }
                    } else {
                        // An empty name is passed on as null.
                        name = null
                    }

                    val status = SpannableStringBuilder(
                        LocaleController.formatUserStatus(activity.currentAccount, data, statusBool)
                    )
                    if (statusBool[0]) {
                        val color = Theme.getColor(Theme.iiiili1l)
                        status.setSpan(
                            ForegroundColorSpan(color), 0, status.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    desc = status
                    if (!username.isNullOrEmpty()) {

                        // Putting the username first makes its indexes in desc equal its own
                        // indexes, and the builder shifts the existing status span right by the
                        // inserted length. Example: username "leeanna", query "lee" colours 0 to
                        // 3.
                        desc.insert(0, "$username, ")

                        val index = AndroidUtilities.indexOfIgnoreCase(username, q)
                        if (index >= 0) {
                            val color = Theme.getColor(Theme.il11ll1)
                            desc.setSpan(
                                ForegroundColorSpan(color), index, index + q.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }

            cell.ill111li(data, null, name, desc, false, saved)
            // The listener is replaced on every bind, so a tap opens the user currently bound to
            // this recycled cell.
            cell.setOnClickListener { openChat(data, activity, it) }
        }

        private fun openChat(data: TLRPC.User, activity: SimpleSearchActivity, view: View) {
            Bundle().apply {
                // Non-bot users get show_add_force set to true; the chat opens only if
                // messagesController.checkCanOpenChat allows this bundle.
                putBoolean("show_add_force", !data.bot)
                putLong("user_id", data.id)
            }.let {
                if (activity.messagesController.checkCanOpenChat(it, activity)) {
                    activity.presentFragment(ChatActivity(it))
                }
            }
        }
    }
}
