/*
 * Shows a bot settings page as a vertical list of TextCheckCell rows backed by one shared
 * allChecked flag in BotSettings. Every item is an Int: BotItemAdapter builds holders for Int
 * items, and a full bind sets the label, the flag and a divider based on isHidden. A click calls
 * toggleItem through the companion, which flips the flag and notifies that row with payload 1.
 * That payload makes bindItem update only the check state, not rebind the whole cell. The adapter
 * is linked into settings.adapterHolder in initViews and unlinked in clearViews, so toggling only
 * notifies while views exist.
 */
package com.soldelio.setting.bot

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import botsettings.BotSettings
import com.soldelio.compat.telegram.ListContentFragment
import java.util.ArrayList
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Cells.TextCheckCell
import com.soldelio.view.LoadingRefreshFooter as EmptyView

class BotSettingFragment(arg: Bundle? = null) : ListContentFragment(arg) {

    /**
     * Holds allChecked, per-position isHidden and the adapter link used by toggleItem.
     */
    private val settings = BotSettings()

    /**
     * Removes the adapter link when views go away; toggleItem then finds no adapter to notify
     * until initViews runs again.
     */
    override fun clearViews() {
        super.clearViews()

        settings.adapterHolder.recyclerAdapter = null
    }

    override fun createActionBar(context: Context): ActionBar {
        return super.createActionBar(context).apply {
            setTitle(LocaleController.getString(R.string.setting_bot))

            setBackButtonImage(R.drawable.ic_ab_back)
            setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
                override fun onItemClick(id: Int) {
                    // Menu item id -1 is treated as the back action and closes this fragment.
                    if (id == -1) {
                        finishFragment()
                    }
                }
            })
        }
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        // Fixed list: no paging, and the footer text is blank.
        refreshLayout?.setNoMoreData(true)
        (footer as? EmptyView)?.setNothingText("")

        recyclerView?.setBackgroundColor(Theme.getColor(Theme.lililli))

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The adapter is stored in settings.adapterHolder so toggleItem can look up a row
            // index and send a change notification.
            adapter = MultiTypeAdapter(DefaultItem()).apply {
                registerItemFactory(BotItemAdapter(context, this@BotSettingFragment, IntegerFilter()))
            }.also {
                settings.adapterHolder.recyclerAdapter = it
            }
        }
    }

    override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(array)

        array.add(ThemeDescription(recyclerView, ThemeDescription.li1ilii, arrayOf(TextCheckCell::class.java), null, null, null, null, Theme.iliiiill))
        array.add(ThemeDescription(recyclerView, ThemeDescription.lii11li, null, null, null, null, Theme.lililli))

        array.add(ThemeDescription(actionBar, ThemeDescription.lii11li, null, null, null, null, Theme.lliilll))
        array.add(ThemeDescription(actionBar, ThemeDescription.ill11i11, null, null, null, null, Theme.i1i1i1l))
        array.add(ThemeDescription(actionBar, ThemeDescription.iii1lli1, null, null, null, null, Theme.iiiliil))

        // These entries name TextCheckCell fields by string, so they must match the field names
        // declared in that class.
        array.add(ThemeDescription(recyclerView, 0, arrayOf(TextCheckCell::class.java), arrayOf("textView"), null, null, null, Theme.l11l11i))
        array.add(ThemeDescription(recyclerView, 0, arrayOf(TextCheckCell::class.java), arrayOf("valueTextView"), null, null, null, Theme.llll1l1))

        // checkBox appears twice with different colour keys, so two of its colours are themed.
        array.add(ThemeDescription(recyclerView, 0, arrayOf(TextCheckCell::class.java), arrayOf("checkBox"), null, null, null, Theme.ill1llii))
        array.add(ThemeDescription(recyclerView, 0, arrayOf(TextCheckCell::class.java), arrayOf("checkBox"), null, null, null, Theme.ilii111i))
    }

    private class IntegerFilter : TypedAdapter.Matcher<Any> {
        override fun matches(o: Any): Boolean = o is Int
    }

    /**
     * Builds the cells with the fragment's context rather than parent.context.
     */
    private class BotItemAdapter(private val context: Context, private val fragment: BotSettingFragment, matcher: IntegerFilter) : TypedAdapter<Any>(matcher) {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
            val cell = TextCheckCell(context).apply {
                setBackgroundColor(Theme.getColor(Theme.iliiiill))
                ii11l1ii()
                setCheckBoxIcon(0)
            }

            return BotItemViewHolder(cell, fragment)
        }
    }

    private class BotItemViewHolder(private val cell: TextCheckCell, private val fragment: BotSettingFragment) : BaseViewHolder<Any>(cell) {
        override fun setItem(item: Any) {
            bind(item as Int)
        }

        /**
         * Partial rebind path: the Int item and the payload are passed on to bindPayload.
         */
        override fun bindItem(o: Any, i: Int) {
            bindPayload(o as Int, i)
        }

        private fun bind(position: Int) {
            super.setItem(position)

            cell.setOnClickListener { v -> onItemClick(fragment, position, v) }
            // Each row shows the same label and the same allChecked value; only the divider flag
            // varies by position.
            cell.setTextAndCheck(LocaleController.getString(R.string.setting_close_bot_ad), getSettings(fragment).allChecked, !getSettings(fragment).isHidden(position))
        }

        private fun bindPayload(position: Int, payload: Int) {
            super.bindItem(position, payload)

            // Payload 1, sent by toggleItem, only refreshes the check mark to the new allChecked.
            // Any other payload changes nothing after the base call.
            when (payload) {
                1 -> {
                    cell.setChecked(getSettings(fragment).allChecked)
                }
            }
        }

        companion object {
            private fun onItemClick(fragment: BotSettingFragment, position: Int, v: View) {
                handleItemClick(fragment, position)
            }
        }
    }

    companion object {
        @JvmStatic
        fun getSettings(fragment: BotSettingFragment): BotSettings = fragment.settings

        @JvmStatic
        fun handleItemClick(fragment: BotSettingFragment, i: Int): Unit = fragment.toggleItem(i)
    }

    /**
     * Example: clicking item 0 at adapter index 0 flips allChecked from false to true and calls
     * notifyRangeChangedWithPayload(0, 0, 1). That leads to bindPayload, which calls
     * setChecked(true).
     */
    private fun toggleItem(i: Int) {
        settings.allChecked = !settings.allChecked

        val indexOf = settings.adapterHolder.indexOf(i)

        // An index of -1 means the item is not in the list, so no notification is sent; allChecked
        // has still been flipped.
        if (indexOf != -1) {
            settings.adapterHolder.notifyRangeChangedWithPayload(indexOf, indexOf, 1)
        }
    }

}
