/*
 * Builds a settings screen whose list rows are SwitchRow views bound to Int items. initViews sets
 * up a vertical list with a MultiTypeAdapter whose single item factory accepts Int items and wraps
 * each new SwitchRow in a FolderCellHolder. The adapter is also handed to
 * folderController.history, and clearViews detaches it again. Clicking row 1 flips
 * folderController.toggled and sends payload 1 through history. That payload reaches bindItem and
 * then updateCheck, which moves the switch without rebinding the whole row. onFragmentDestroy
 * calls folderController.toggle() after the base teardown.
 */
package com.soldelio.setting.folders

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.SwitchRow
import app.ui.state.TranslateState
import app.util.NumberFormatUtils.dpToPx
import app.util.RecyclerViewUtils
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import com.soldelio.compat.telegram.ListContentFragment
import theme.ThemeAware
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription

class TabShowFoldersFragment @JvmOverloads constructor(
    bundle: Bundle? = null
) : ListContentFragment(bundle) {

    /**
     * Shared by every holder: they read toggled and isLastValue from it, while toggleHideAll
     * writes toggled and notifies its history.
     */
    private val folderController = TranslateState()

    /**
     * Only item views that implement ThemeAware are recoloured. Other holders are left alone.
     */
    private object ViewHolderReleaser : (RecyclerView.ViewHolder) -> Unit {
        override fun invoke(holder: RecyclerView.ViewHolder) {
            if (holder.itemView is ThemeAware) {
                (holder.itemView as ThemeAware).applyTheme()
            }
        }
    }

    override fun clearViews() {
        super.clearViews()
        // Unlinks the adapter from history so history does not keep the adapter of the cleared
        // views; the next initViews links a fresh one.
        folderController.history.setRecyclerAdapter(null)
    }

    override fun createActionBar(context: Context): ActionBar {
        val actionBar = super.createActionBar(context)
        actionBar.setTitle(LocaleController.getString(R.string.setting_folders))
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Only id -1 is handled, and it closes the fragment; any other menu id is ignored.
                if (id == -1) {
                    finishFragment()
                }
            }
        })
        return actionBar
    }

    override fun applyTheme() {
        // Does nothing while recyclerView is null; otherwise each holder that
        // RecyclerViewUtils.forEachViewHolder visits goes through ViewHolderReleaser.
        recyclerView?.let { RecyclerViewUtils.forEachViewHolder(it, ViewHolderReleaser) }
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        refreshLayout?.setNoMoreData(true)
        val footerView = footer
        if (footerView is EmptyView) {
            footerView.setNothingText("")
        }
        // Uses the same colour key that addThemeDescriptions registers for recyclerView, so a
        // theme switch repaints this background.
        recyclerView?.setBackgroundColor(Theme.getColor(Theme.lililli))

        recyclerView?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val adapter = MultiTypeAdapter(DefaultItem()).apply {
                // Only Int items pass IntegerFilter and get a FolderCellHolder. The holder keeps
                // the fragment so it can reach folderController and toggleHideAll.
                registerItemFactory(object : TypedAdapter<Any>(IntegerFilter()) {
                    override fun createViewHolder(parent: ViewGroup, itemType: Int): BaseViewHolder<*> {
                        val context = parent.context
                        val row = SwitchRow(context).apply {
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the
                            // full width and wraps its height.
                            layoutParams = RecyclerView.LayoutParams(-1, -2)
                            setBackgroundColor(Theme.getColor(Theme.iliiiill))
                            setTitleMaxLine(2)
                        }
                        return FolderCellHolder(row, this@TabShowFoldersFragment)
                    }
                })
            }
            setAdapter(adapter)
            // history gets the same adapter that the list displays, so notifications from
            // toggleHideAll reach the visible rows.
            folderController.history.setRecyclerAdapter(adapter)
        }
    }

    private class IntegerFilter : TypedAdapter.Matcher<Any> {
        override fun matches(item: Any): Boolean {
            return item is Int
        }
    }

    private class FolderCellHolder(
        private val row: SwitchRow,
        private val fragment: TabShowFoldersFragment
    ) : BaseViewHolder<Any>(row) {

        override fun setItem(item: Any?) {
            // The item value itself is the position, and it is cast to Number, so any other type
            // throws.
            bindPosition((item as Number).toInt())
        }

        fun bindPosition(position: Int) {
            super.setItem(position)
            row.setOnClickListener {
                fragment.toggleHideAll(position)
            }
            // Every row except the one that isLastValue reports as last gets a divider. The same
            // check adds 1 px of bottom padding below.
            row.setDivider(!fragment.folderController.isLastValue(position))

            if (LocaleController.isRTL) {
                val rightPadding = dpToPx(22)
                val topPadding = dpToPx(13)
                val leftPadding = dpToPx(20)
                val bottomPadding = dpToPx(13)
                // If 13dp is 39 px, a row with a divider gets 40 px of bottom padding and the last
                // row gets 39 px. RTL passes 22dp as the left padding, while LTR passes it as the
                // right padding.
                val dividerOffset = if (fragment.folderController.isLastValue(position)) 0 else 1
                row.setPadding(rightPadding, topPadding, leftPadding, bottomPadding + dividerOffset)
            } else {
                val leftPadding = dpToPx(20)
                val topPadding = dpToPx(13)
                val rightPadding = dpToPx(22)
                val bottomPadding = dpToPx(13)
                val dividerOffset = if (fragment.folderController.isLastValue(position)) 0 else 1
                row.setPadding(leftPadding, topPadding, rightPadding, bottomPadding + dividerOffset)
            }

            // Only item 1 gets its title and switch state here, with the state taken from
            // folderController.toggled.
            if (position == 1) {
                val contentText = LocaleController.getString(R.string.setting_folders_hide_all)
                row.setContent(contentText, null, fragment.folderController.toggled)
            }
        }

         fun updateCheck(item: Int, payload: Int) {
             super.bindItem(item, payload)

             // Only a payload 1 update of the hide-all row, item 1, has its switch synced to the flag.
             if (payload == 1 && item == 1) {
                 row.setCheck(fragment.folderController.toggled);
             }
        }

        /**
         * Payload updates arrive here with the same Number cast as setItem.
         */
        override fun bindItem(item: Any?, payload: Int) {
            updateCheck((item as Number).toInt(), payload)
        }
    }

    // Only item 1, the "hide all" switch, can be toggled
    private fun toggleHideAll(position: Int) {
        if (position == 1) {
            // Any value other than true becomes true, so true turns to false and false turns to
            // true.
            folderController.toggled = folderController.toggled != true
            // Looks up the adapter index of item value 1. If history does not hold it (-1), no
            // notification is sent. Otherwise the single row at index is refreshed with payload 1.
            val index = folderController.history.indexOf(position)
            if (index != -1) {
                folderController.history.notifyRangeChangedWithPayload(index, index, 1)
            }
        }
    }

    override fun addThemeDescriptions(descriptions: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(descriptions)
        descriptions.add(ThemeDescription(recyclerView, ThemeDescription.lii11li, null, null, null, null, Theme.lililli))
        descriptions.add(ThemeDescription(actionBar, ThemeDescription.lii11li, null, null, null, null, Theme.lliilll))
        descriptions.add(ThemeDescription(actionBar, ThemeDescription.ill11i11, null, null, null, null, Theme.i1i1i1l))
        descriptions.add(ThemeDescription(actionBar, ThemeDescription.iii1lli1, null, null, null, null, Theme.iiiliil))
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // Runs after the base class teardown.
        folderController.toggle()
    }
}
