/*
 * Builds a settings screen that shows message options in a RecyclerView. Items 1 to 5 are on/off
 * switches and item 6 opens a sticker-size picker. The fragment owns a MessageSettings whose items
 * list feeds the adapter: initViews attaches the adapter to that list and clearViews detaches it.
 * A tap on a row calls toggleItem with that row's Int item. toggleItem writes the new value into
 * settings, finds the item's index and notifies just that row, so the holder's bindItem path
 * refreshes only the changed value. Theme changes reach the rows through applyTheme and the
 * ThemeDescription entries.
 */
package com.soldelio.setting.message

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import app.message.MessageSettings
import app.settings.AppSettings
import theme.ThemeAware
import app.ui.SwitchRow
import app.util.NumberFormatUtils.dpToPx
import app.util.RecyclerViewUtils
import com.soldelio.view.LoadingRefreshFooter as EmptyView
import com.soldelio.compat.telegram.ListContentFragment
import java.util.concurrent.atomic.AtomicReference
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Cells.iill1l1_2
import org.telegram.ui.Cells.lllllli_2

class MessageSettingFragment(arg: Bundle? = null) : ListContentFragment(arg) {
    /**
     * Holds both the option values and the item list. It is created once per fragment, so its
     * values stay in place when the views are cleared and built again.
     */
    private val settings = MessageSettings()

    override fun clearViews() {
        super.clearViews()
        // Detaching keeps the item list from notifying an adapter whose views are gone; initViews
        // sets it again.
        settings.items.recyclerAdapter = null
    }

    override fun createActionBar(context: Context): ActionBar {
        return super.createActionBar(context).apply {
            setTitle(LocaleController.getString(R.string.setting_messages))
            setBackButtonImage(R.drawable.ic_ab_back)
            setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
                override fun onItemClick(id: Int) {
                    // Only id -1 closes the fragment; every other id is ignored.
                    if (id == -1) {
                        finishFragment()
                    }
                }
            })
        }
    }

    override fun applyTheme() {
        super.applyTheme()
        // Rows that are already bound get the new theme only through this walk: each holder whose
        // itemView is ThemeAware re-applies its colors, and other rows are left as they are.
        recyclerView?.let { RecyclerViewUtils.forEachViewHolder(it, ViewHolderRefresher) }
    }

    override fun initViews(context: Context) {
        super.initViews(context)
        // The list is fixed, so loading more is marked finished, and the footer is given empty
        // text when it is an EmptyView.
        refreshLayout?.setNoMoreData(true)
        footer?.let {
            if (it is EmptyView) {
                it.setNothingText("")
            }
        }
        recyclerView?.let {
            it.setBackgroundColor(Theme.getColor(Theme.lililli))
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Int items are handled by the TypedAdapter registered below, which claims them
            // through IntegerItemPredicate.
            val adapter = MultiTypeAdapter(DefaultItem()).apply {
                registerItemFactory(object : TypedAdapter<Int>(IntegerItemPredicate()) {
                    // Item 6 (sticker size) uses its own view type, all other items are switch rows
                    private val stickerSizeViewType = addMatcher { it == 6 }
                    // viewType is compared with the type that addMatcher returned for item 6;
                    // every other Int item gets a SwitchRow bound by ToggleViewHolder.
                    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                        return when (viewType) {
                            stickerSizeViewType -> {
                                iill1l1_2(parent.context).apply {
                                    setBackgroundColor(Theme.getColor(Theme.iliiiill))
                                    ll1il1i()
                                }.let { StickerSizeViewHolder(it, this@MessageSettingFragment) }
                            }
                            else -> {
                                SwitchRow(parent.context).apply {
                                    // These RecyclerView layout params make the row span the list
                                    // width and size to its content.
                                    layoutParams = RecyclerView.LayoutParams(
                                        RecyclerView.LayoutParams.MATCH_PARENT,
                                        RecyclerView.LayoutParams.WRAP_CONTENT
                                    )
                                    setBackgroundColor(Theme.getColor(Theme.iliiiill))
                                    setTitleMaxLine(2)
                                }.let { ToggleViewHolder(it, this@MessageSettingFragment) }
                            }
                        }
                    }
                })
            }
            it.adapter = adapter
            // Registering the adapter with settings.items is what lets the notify calls in
            // toggleItem reach the visible rows.
            settings.items.recyclerAdapter = adapter
        }
    }

    /**
     * Each entry pairs a target (the list or the action bar), optionally with the cell classes and
     * field names to color, with a theme color key, so the theme system can recolor these views.
     */
    override fun addThemeDescriptions(array: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(array)
        array.add(
            ThemeDescription(
                recyclerView,
                ThemeDescription.li1ilii,
                arrayOf(iill1l1_2::class.java, SwitchRow::class.java),
                null, null, null,
                null,
                Theme.iliiiill
            )
        )
        // The strings in the second arrayOf name views inside iill1l1_2. The next entry colors
        // "valueTextView" with a different key.
        array.add(
            ThemeDescription(
                recyclerView,
                0,
                arrayOf(iill1l1_2::class.java),
                arrayOf("textView"),
                null, null,
                null,
                Theme.l11l11i
            )
        )
        array.add(
            ThemeDescription(
                recyclerView,
                0,
                arrayOf(iill1l1_2::class.java),
                arrayOf("valueTextView"),
                null, null,
                null,
                Theme.ill111i
            )
        )
        array.add(
            ThemeDescription(
                recyclerView,
                ThemeDescription.lii11li,
                null, null, null, null,
                Theme.lililli
            )
        )
        array.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.lii11li,
                null, null, null, null,
                Theme.lliilll
            )
        )
        array.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.ill11i11,
                null, null, null, null,
                Theme.i1i1i1l
            )
        )
        array.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.iii1lli1,
                null, null, null, null,
                Theme.iiiliil
            )
        )
    }

    /**
     * The argument is the Int item a holder was bound with, not an adapter position; indexOf turns
     * it back into a row index. For items 1 to 5 the flag is inverted (isCloseCamera false becomes
     * true), and that one row is notified with 1 so that updateCheck only moves the switch. An
     * index of -1 means the item is not in the list: the value still changes, but no row is
     * refreshed.
     */
    private fun toggleItem(item: Int) {
        when (item) {
            1 -> settings.apply {
                val enabled = !isCloseCamera
                isCloseCamera = enabled
                val index = items.indexOf(item)
                if (index != -1) {
                    // Start and end are the same index, so exactly one row is refreshed.
                    items.notifyRangeChangedWithPayload(index, index, 1)
                }
            }
            2 -> settings.apply {
                val enabled = !isLastDialog
                isLastDialog = enabled
                val index = items.indexOf(item)
                if (index != -1) {
                    items.notifyRangeChangedWithPayload(index, index, 1)
                }
            }
            3 -> settings.apply {
                val enabled = !isPauseInBack
                isPauseInBack = enabled
                val index = items.indexOf(item)
                if (index != -1) {
                    items.notifyRangeChangedWithPayload(index, index, 1)
                }
            }
            4 -> settings.apply {
                val enabled = !isDisableMusicStream
                isDisableMusicStream = enabled
                val index = items.indexOf(item)
                if (index != -1) {
                    items.notifyRangeChangedWithPayload(index, index, 1)
                }
            }
            5 -> settings.apply {
                val enabled = !isSendHighPhoto
                isSendHighPhoto = enabled
                val index = items.indexOf(item)
                if (index != -1) {
                    items.notifyRangeChangedWithPayload(index, index, 1)
                }
            }
            // Item 6 flips nothing. It opens a dialog offering stickerSize 0, 1 and 2, and does
            // nothing when the fragment has no context.
            6 -> {
                context?.let { context ->
                    val dialog = AtomicReference<AlertDialog>()
                    // Read once, so the marked option reflects the size at the moment the dialog
                    // opens.
                    val currentSize = settings.stickerSize
                    val wrapper = LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                    }
                    val sizeHeader = lllllli_2(context).apply {
                        setPadding(dpToPx(4), 0, 0, 0)
                        l11l1l(
                            Theme.getColor(Theme.ili1l1li),
                            Theme.getColor(Theme.il1iiil1)
                        )
                        // The label is the scale for size 0 as a whole percent. toInt truncates
                        // rather than rounds, so a scale of 0.875 shows 87%. The boolean is true
                        // only when the current size is 0.
                        il1111(
                            "${(AppSettings.stickerScaleOf(0) * 100).toInt()}%",
                            currentSize == 0
                        )
                        // Choosing an option stores the size, refreshes the item-6 row with
                        // payload 1 (StickerSizeViewHolder.updateValue re-renders it from
                        // stickerScale) and closes the dialog.
                        setOnClickListener {
                            settings.stickerSize = 0
                            val index = settings.items.indexOf(item)
                            if (index != -1) {
                                settings.items.notifyRangeChangedWithPayload(index, index, 1)
                            }
                            dialog.get()?.dismiss()
                        }
                    }
                    wrapper.addView(sizeHeader)
                    // Same setup as the first option, for size 1.
                    val sizeBody = lllllli_2(context).apply {
                        setPadding(dpToPx(4), 0, 0, 0)
                        l11l1l(
                            Theme.getColor(Theme.ili1l1li),
                            Theme.getColor(Theme.il1iiil1)
                        )
                        il1111(
                            "${(AppSettings.stickerScaleOf(1) * 100).toInt()}%",
                            currentSize == 1
                        )
                        setOnClickListener {
                            settings.stickerSize = 1
                            val index = settings.items.indexOf(item)
                            if (index != -1) {
                                settings.items.notifyRangeChangedWithPayload(index, index, 1)
                            }
                            dialog.get()?.dismiss()
                        }
                    }
                    wrapper.addView(sizeBody)
                    // Same again for size 2. The options are added to wrapper in the order 0, 1,
                    // 2.
                    val sizeFoot = lllllli_2(context).apply {
                        setPadding(dpToPx(4), 0, 0, 0)
                        l11l1l(
                            Theme.getColor(Theme.ili1l1li),
                            Theme.getColor(Theme.il1iiil1)
                        )
                        il1111(
                            "${(AppSettings.stickerScaleOf(2) * 100).toInt()}%",
                            currentSize == 2
                        )
                        setOnClickListener {
                            settings.stickerSize = 2
                            val index = settings.items.indexOf(item)
                            if (index != -1) {
                                settings.items.notifyRangeChangedWithPayload(index, index, 1)
                            }
                            dialog.get()?.dismiss()
                        }
                    }
                    wrapper.addView(sizeFoot)
                    // Cancel is given a null listener. stickerSize changes only through the option
                    // listeners above.
                    AlertDialog.Builder(context)
                        .ilii1i1(LocaleController.getString(R.string.setting_messages_sticker_size))
                        .lil111(wrapper)
                        .iii1lli1(LocaleController.getString(R.string.Cancel), null)
                        .iii1ii1i()
                        .also {
                            // The reference is stored before showDialog, so it is already set by
                            // the time an option can be tapped.
                            dialog.set(it)
                            showDialog(it)
                        }
                }
            }
        }
    }

    /**
     * Binds the item-6 row. The Int it receives is the item value, which is also the key passed to
     * toggleItem and isLastItem.
     */
    private class StickerSizeViewHolder(
        private val cell: iill1l1_2,
        private val fragment: MessageSettingFragment
    ) : BaseViewHolder<Any>(cell) {
        fun bindPosition(position: Int) {
            super.setItem(position)
            cell.setOnClickListener { fragment.toggleItem(position) }
            // The value text is the current stickerScale as a truncated percent; for example, 1.5
            // shows 150%. The last argument is false only for the last item.
            cell.iillili(
                LocaleController.getString(R.string.setting_messages_sticker_size),
                "${(fragment.settings.stickerScale * 100).toInt()}%",
                !fragment.settings.isLastItem(position)
            )
        }

        /**
         * This is the payload path, reached through bindItem. It rebuilds the same title and value
         * text from the current stickerScale, but through il1111 with an extra true argument.
         */
        fun updateValue(position: Int, payload: Int) {
            super.bindItem(position, payload)
            cell.il1111(
                LocaleController.getString(R.string.setting_messages_sticker_size),
                "${(fragment.settings.stickerScale * 100).toInt()}%",
                true,
                !fragment.settings.isLastItem(position)
            )
        }

        /**
         * The cast holds because IntegerItemPredicate lets only Int items reach this factory.
         */
        override fun setItem(item: Any) {
            bindPosition(item as Int)
        }

        override fun bindItem(item: Any, payload: Int) {
            updateValue(item as Int, payload)
        }
    }

    /**
     * Binds the switch rows for items 1 to 5. Each item maps to one string and one MessageSettings
     * flag, and updateCheck must follow the same mapping.
     */
    private class ToggleViewHolder(
        private val row: SwitchRow,
        private val fragment: MessageSettingFragment
    ) : BaseViewHolder<Any>(row) {
        fun bindPosition(position: Int) {
            super.setItem(position)
            // The listener is replaced on every full bind, so it always toggles the item the row
            // currently shows.
            row.setOnClickListener { fragment.toggleItem(position) }
            when (position) {
                1 -> row.setContent(
                    LocaleController.getString(R.string.setting_messages_close_camera),
                    null,
                    fragment.settings.isCloseCamera
                )
                2 -> row.setContent(
                    LocaleController.getString(R.string.setting_messages_last_dialog),
                    null,
                    fragment.settings.isLastDialog
                )
                3 -> row.setContent(
                    LocaleController.getString(R.string.setting_messages_pause_in_back),
                    null,
                    fragment.settings.isPauseInBack
                )
                4 -> row.setContent(
                    LocaleController.getString(R.string.setting_messages_disable_music_stream),
                    null,
                    fragment.settings.isDisableMusicStream
                )
                5 -> row.setContent(
                    LocaleController.getString(R.string.setting_messages_send_high_photo),
                    null,
                    fragment.settings.isSendHighPhoto
                )
            }
            row.setDivider(!fragment.settings.isLastItem(position))
            // In right-to-left layouts the 20 dp and 22 dp side paddings swap sides. Rows that are
            // not last, the same rows that get a divider, gain one extra pixel of bottom padding
            // (13 dp plus 1 px).
            if (LocaleController.isRTL) {
                row.setPadding(
                    dpToPx(22),
                    dpToPx(13),
                    dpToPx(20),
                    dpToPx(13) + if (!fragment.settings.isLastItem(position)) 1 else 0
                )
            } else {
                row.setPadding(
                    dpToPx(20),
                    dpToPx(13),
                    dpToPx(22),
                    dpToPx(13) + if (!fragment.settings.isLastItem(position)) 1 else 0
                )
            }
        }

        /**
         * Any other payload runs only the base bindItem, and item values outside 1 to 5 change
         * nothing.
         */
        fun updateCheck(position: Int, payload: Int) {
            super.bindItem(position, payload)
            // Payload 1 only refreshes the switch state
            if (payload == 1) {
                when (position) {
                    1 -> row.setCheck(fragment.settings.isCloseCamera)
                    2 -> row.setCheck(fragment.settings.isLastDialog)
                    3 -> row.setCheck(fragment.settings.isPauseInBack)
                    4 -> row.setCheck(fragment.settings.isDisableMusicStream)
                    5 -> row.setCheck(fragment.settings.isSendHighPhoto)
                }
            }
        }

        override fun setItem(item: Any) {
            bindPosition(item as Int)
        }

        /**
         * Payload refreshes arrive here and skip bindPosition, so the click listener, divider and
         * padding stay as set at the last full bind.
         */
        override fun bindItem(item: Any, payload: Int) {
            updateCheck(item as Int, payload)
        }
    }

    /**
     * It implements the function type so that it can be passed straight to
     * RecyclerViewUtils.forEachViewHolder. As an object, it holds no reference to the fragment.
     */
    private object ViewHolderRefresher : (RecyclerView.ViewHolder) -> Unit {
        override fun invoke(holder: RecyclerView.ViewHolder) {
            refreshItem(holder)
        }

        fun refreshItem(holder: RecyclerView.ViewHolder) {
            holder.itemView.let {
                if (it is ThemeAware) {
                    it.applyTheme()
                }
            }
        }
    }

    /**
     * This is the only test that routes items to the Int factory registered in initViews, and it
     * matches any Int, whatever its value.
     */
    private class IntegerItemPredicate : TypedAdapter.Matcher<Any> {
        override fun matches(item: Any): Boolean {
            return item is Int
        }
    }
}
