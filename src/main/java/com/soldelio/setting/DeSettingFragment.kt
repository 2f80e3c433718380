/*
 * Builds the root settings screen as a vertical list of TextCell rows, where every list item is an
 * Int that doubles as the row's identity. The adapter, the view holder and click handling all
 * route through this fragment and its private DeSettings instance. initViews creates the adapter
 * and links it to settings.adapterHolder, and clearViews removes that link again. Binding maps
 * positions 2 through 6 to a label and icon, and a click sends the same Int to openSettingPage,
 * which presents the matching sub-page.
 */
package com.soldelio.setting

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.setting.bot.BotSettingFragment
import com.soldelio.setting.download.DownloadSettingFragment
import com.soldelio.setting.folders.TabShowFoldersFragment
import com.soldelio.setting.message.MessageSettingFragment
import com.soldelio.setting.translate.DeTranslationSettingFragment
import java.util.ArrayList
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Cells.TextCell
import settings.DeSettings
import app.util.RecyclerViewUtils
import com.soldelio.view.LoadingRefreshFooter as EmptyView

class DeSettingFragment(arg: Bundle? = null) : ListContentFragment(arg) {

    /**
     * One DeSettings instance per fragment; rows ask it isHidden(position), and its adapterHolder
     * points at the current adapter only while views exist.
     */
    private val settings = DeSettings()

    /**
     * Views are being torn down, so settings stops pointing at an adapter whose RecyclerView is
     * gone; initViews sets the link again on the next build.
     */
    override fun clearViews() {
        super.clearViews()

        settings.adapterHolder.recyclerAdapter = null
    }

    override fun createActionBar(context: Context): ActionBar {
        return super.createActionBar(context).apply {
            setTitle(LocaleController.getString(R.string.app_name_de))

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

    override fun applyTheme() {
        super.applyTheme()

        // Cells get their background colour once in createViewHolder, so after a theme change the
        // already bound TextCell rows must be repainted here or they keep the old colour.
        recyclerView?.let { rv -> RecyclerViewUtils.forEachViewHolder(rv) {
            val itemView = it.itemView
            if (itemView is TextCell) {
                itemView.illlllil()
                itemView.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            }
        } }
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        // The list is fixed, so paging is switched off and the footer shows blank text instead of
        // an empty-state message.
        refreshLayout?.setNoMoreData(true)
        (footer as? EmptyView)?.setNothingText("")

        recyclerView?.setBackgroundColor(Theme.getColor(Theme.lililli))

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The single factory is registered with IntegerFilter, so it builds the holders for
            // Int items.
            adapter = MultiTypeAdapter(DefaultItem()).registerItemFactory(object : TypedAdapter<Any>(IntegerFilter()) {
                override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                    val cell = TextCell(parent.context).apply {
                        setBackgroundColor(Theme.getColor(Theme.iliiiill))
                        setColors(Theme.l11l11i, Theme.l11l11i)
                    }

                    // The holder gets the fragment so its clicks and isHidden lookups reach this
                    // fragment's settings.
                    return DeSettingViewHolder(cell, this@DeSettingFragment)
                }
            }).also {
                settings.adapterHolder.recyclerAdapter = it
            }
        }
    }

    /**
     * Colour bindings for the list background and action bar so theme switching recolours them.
     */
    override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(array)

        array.add(ThemeDescription(recyclerView, ThemeDescription.lii11li, null, null, null, null, Theme.lililli))

        array.add(ThemeDescription(actionBar, ThemeDescription.lii11li, null, null, null, null, Theme.lliilll))
        array.add(ThemeDescription(actionBar, ThemeDescription.ill11i11, null, null, null, null, Theme.i1i1i1l))
        array.add(ThemeDescription(actionBar, ThemeDescription.iii1lli1, null, null, null, null, Theme.iiiliil))
    }

    /**
     * Accepts only Int items, which is what DeSettingViewHolder.setItem expects to cast.
     */
    private class IntegerFilter : TypedAdapter.Matcher<Any> {
        override fun matches(o: Any): Boolean = o is Int
    }

    private class DeSettingViewHolder(private val cell: TextCell, private val fragment: DeSettingFragment) : BaseViewHolder<Any>(cell) {

        override fun setItem(item: Any) {
            // The cast expects an Int; IntegerFilter is what selects this factory's items.
            bind(item as Int)
        }

        private fun bind(position: Int) {
            super.setItem(position)

            // Holders are recycled, so the listener is replaced on each bind to capture the
            // current position rather than a stale one.
            cell.setOnClickListener { v -> onItemClick(fragment, position, v) }

            // Each row's text and icon come from its Int; for example 4 shows the download label,
            // and the third argument is true unless settings.isHidden(4). Values outside 2 to 6
            // leave the cell as it was.
            when (position) {
                2 -> cell.setTextAndIcon(LocaleController.getString(R.string.setting_folders), R.drawable.ic_de_folders, !getSettings(fragment).isHidden(position))
                3 -> cell.setTextAndIcon(LocaleController.getString(R.string.setting_messages), R.drawable.ic_de_message_setting, !getSettings(fragment).isHidden(position))
                4 -> cell.setTextAndIcon(LocaleController.getString(R.string.setting_download), R.drawable.ic_de_download, !getSettings(fragment).isHidden(position))
                5 -> cell.setTextAndIcon(LocaleController.getString(R.string.setting_translation), R.drawable.ic_de_translation, !getSettings(fragment).isHidden(position))
                6 -> cell.setTextAndIcon(LocaleController.getString(R.string.setting_bot), R.drawable.ic_de_bot, !getSettings(fragment).isHidden(position))
            }
        }

        companion object {
            private fun onItemClick(fragment: DeSettingFragment, position: Int, v: View) {
                handleItemClick(fragment, position)
            }
        }
    }

    companion object {
        @JvmStatic
        fun getSettings(fragment: DeSettingFragment): DeSettings = fragment.settings

        @JvmStatic
        fun handleItemClick(fragment: DeSettingFragment, i: Int): Unit = fragment.openSettingPage(i)
    }

    /**
     * Uses the same Int as binding: a click on row 5 presents DeTranslationSettingFragment, and
     * any other value does nothing.
     */
    private fun openSettingPage(data: Int) {
        when (data) {
            2 -> presentFragment(TabShowFoldersFragment())
            3 -> presentFragment(MessageSettingFragment())
            4 -> presentFragment(DownloadSettingFragment())
            5 -> presentFragment(DeTranslationSettingFragment())
            6 -> presentFragment(BotSettingFragment())
            else -> {}
        }
    }

}
