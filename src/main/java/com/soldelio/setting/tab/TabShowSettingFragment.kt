/*
 * Shows a settings screen with one switch row that flips whether the contacts tab is shown, with
 * the flag kept in a TabStore. initViews builds a MultiTypeAdapter whose TabAdapter turns Int
 * items into TextCheckCell rows, and hands it to the store's item list. A tap runs toggleTab,
 * which flips the flag in the store and asks the list for a payload-1 update, so bindItem changes
 * only the switch. clearViews detaches the adapter from the list and onFragmentDestroy releases
 * the store.
 */
package com.soldelio.setting.tab

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import tabs.TabStore
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Cells.TextCheckCell

/**
 * Fragment for configuring Telegram tab visibility.
 * Allows users to toggle the visibility of contacts tab.
 */
class TabShowSettingFragment(bundle: Bundle? = null) : ListContentFragment(bundle) {

    private fun toggleTab(position: Int) {
        // The flag is flipped whatever the position is; the position only picks which row gets
        // redrawn.
        val toggleContactsTabShow = !this.tabStore.isContactsTabShown()
        this.tabStore.setContactsTabShown(toggleContactsTabShow)
        // indexOf looks for the item equal to position, so if the list holds 0 and row 0 is
        // tapped, it gives 0 and the range 0..0 is notified. A value not in the list gives -1 and
        // no update is sent.
        val indexOf = this.tabStore.itemList().indexOf(position)
        if (indexOf != -1) {
            // Payload 1 refreshes only the check state of the row
            this.tabStore.itemList().notifyRangeChangedWithPayload(indexOf, indexOf, 1)
        }
    }

    /**
     * Adapter item filter for integer positions.
     */
    class IntegerFilter : TypedAdapter.Matcher<Any> {
        /**
         * Only Int items pass, so every row this adapter builds is bound to an Int.
         */
        override fun matches(item: Any): Boolean {
            return item is Int
        }
    }

    /**
     * View holder for tab item rows.
     */
    class TabViewHolder(
        private val textCheckCell: TextCheckCell,
        private val fragment: TabShowSettingFragment
    ) : BaseViewHolder<Int>(textCheckCell) {

        override fun setItem(position: Int) {
            super.setItem(position)
            // The listener is set on every bind so the click passes the position of the item now
            // shown, not one from an earlier bind.
            textCheckCell.setOnClickListener { view -> onCellClick(fragment, position, view) }
            // The third argument is true for every row except the last one the store reports.
            textCheckCell.setTextAndCheck(
                LocaleController.getString(R.string.setting_tabs_contacts),
                fragment.tabStore.isContactsTabShown(),
                !fragment.tabStore.isLast(position)
            )
        }

        override fun bindItem(item: Int, payload: Int) {
            super.bindItem(item, payload)
            // Other payloads leave the row as it is, so only payload 1 from toggleTab re-reads the
            // switch state.
            if (payload == 1) {
                textCheckCell.setChecked(fragment.tabStore.isContactsTabShown())
            }
        }

        companion object {
            private fun onCellClick(fragment: TabShowSettingFragment, position: Int, view: View) {
                fragment.toggleTab(position)
            }
        }
    }

    /**
     * Adapter for rendering tab setting list items.
     */
    class TabAdapter(
        private val context: Context,
        private val fragment: TabShowSettingFragment,
        typeMatcher: IntegerFilter
    ) : TypedAdapter<Any>(typeMatcher) {

        /**
         * The view type i is not read, so every row gets the same kind of cell.
         */
        override fun createViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder<Int> {
            return TabViewHolder(TextCheckCell(context).run {
                setBackgroundColor(Theme.getColor(Theme.iliiiill))
                ii11l1ii()
                setCheckBoxIcon(0)
                this
            }, this.fragment)
        }
    }

    /**
     * The fragment owns this store: initViews attaches the adapter to it, clearViews detaches it,
     * and onFragmentDestroy releases it.
     */
    private val tabStore = TabStore()

    override fun clearViews() {
        super.clearViews()
        // This undoes the setRecyclerAdapter call in initViews, so the list does not point at the
        // adapter of views that were cleared.
        this.tabStore.itemList().setRecyclerAdapter(null)
    }

    override fun createActionBar(context: Context): ActionBar {
        val actionBarCreated = super.createActionBar(context)
        actionBarCreated.setTitle(LocaleController.getString(R.string.setting_tabs))
        actionBarCreated.setBackButtonImage(R.drawable.ic_ab_back)
        actionBarCreated.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Only id -1 closes the screen; other ids do nothing.
                if (id == -1) {
                    finishFragment()
                }
            }
        })
        return actionBarCreated
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        // No more data is set because the rows never page in more content.
        refreshLayout?.setNoMoreData(true)
        (footer as? EmptyView)?.setNothingText("")
        recyclerView?.setBackgroundColor(Theme.getColor(Theme.lililli))
        recyclerView?.let { listView ->
            listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val recyclerAdapter = MultiTypeAdapter(DefaultItem()).also {
                // TabAdapter gets this fragment so its holders can read and toggle the shared
                // store.
                it.registerItemFactory(TabAdapter(context, this, IntegerFilter()))
            }
            listView.adapter = recyclerAdapter
            // This must follow the adapter setup above, since toggleTab's updates go through the
            // list to this adapter.
            this.tabStore.itemList().setRecyclerAdapter(recyclerAdapter)
        }
    }

    override fun addThemeDescriptions(themeDescriptions: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(themeDescriptions)
        // These entries let a theme change repaint the list, the action bar and the cells; the
        // TextCheckCell ones name its fields as strings, so they must match that class.
        themeDescriptions.add(ThemeDescription(recyclerView, ThemeDescription.li1ilii, arrayOf(TextCheckCell::class.java), null, null, null, null, Theme.lililli))
        themeDescriptions.add(ThemeDescription(recyclerView, ThemeDescription.lii11li, null, null, null, null, Theme.lililli))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.lii11li, null, null, null, null, Theme.lliilll))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.ill11i11, null, null, null, null, Theme.i1i1i1l))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.iii1lli1, null, null, null, null, Theme.iiiliil))
        themeDescriptions.add(ThemeDescription(recyclerView, 0, arrayOf(TextCheckCell::class.java), arrayOf("textView"), null, null, null, Theme.l11l11i))
        themeDescriptions.add(ThemeDescription(recyclerView, 0, arrayOf(TextCheckCell::class.java), arrayOf("valueTextView"), null, null, null, Theme.llll1l1))
        themeDescriptions.add(ThemeDescription(recyclerView, 0, arrayOf(TextCheckCell::class.java), arrayOf("checkBox"), null, null, null, Theme.ill1llii))
        themeDescriptions.add(ThemeDescription(recyclerView, 0, arrayOf(TextCheckCell::class.java), arrayOf("checkBox"), null, null, null, Theme.ilii111i))
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // The store is released only after the parent's teardown has run.
        this.tabStore.release()
    }
}
