/*
 * Shows a debug settings screen as a vertical list of integer ids, where ids 1, 6 and 7 appear as
 * switch rows and ids 2, 3, 4, 5 and 8 as tappable text rows. initViews builds the adapter chain
 * and hands it to settings.allowedIdsList, and each row's click goes to handleSettingClick, which
 * toggles a DevSettings value, clears storage or refreshes bot auth. After a toggle the row is
 * found with allowedIdsList.indexOf and notified with payload 1, so bindItem re-reads only the
 * switch state. applyTheme and addThemeDescriptions keep the list, action bar and cells in step
 * with theme changes, and clearViews detaches the adapter again.
 */
package com.soldelio.debug

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.ItemHolder
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bot.auth.BotAuthManager
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.view.IconDescriptionView
import app.testnet.DevSettings
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onStart
import org.telegram.messenger.R
import org.telegram.tgnet.ConnectionsManager
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Cells.TextCheckCell
import org.telegram.ui.Components.BulletinFactory
import storage.StorageHolder
import theme.ThemeAware
import app.util.NumberFormatUtils
import app.util.copyList
import app.util.RecyclerViewUtils
import com.soldelio.view.LoadingRefreshFooter as EmptyView

class DebugSettingFragment @JvmOverloads constructor(arg: Bundle? = null) : ListContentFragment(arg) {
    /**
     * Source of every switch state shown here and of allowedIdsList, whose indexOf result is used
     * as the row position when a single row is refreshed.
     */
    private val settings: DevSettings = DevSettings()
    /**
     * Seeded with ids 1, 3 and 4; itemsFlow reads this list each time a collector starts.
     */
    val selectedIds: java.util.ArrayList<Int> = java.util.ArrayList<Int>().apply {
        this.add(1)
        this.add(3)
        this.add(4)
    }

    /**
     * With replay 0 a collector sees only events emitted after it subscribes, and the
     * Int.MAX_VALUE extra buffer means the SUSPEND policy is reached only once that buffer is
     * full.
     */
    private val eventChannel = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    // Emits a snapshot of the selected ids before any other event
    private val itemsFlow: Flow<Any> = eventChannel.onStart {
        // onStart runs once per collection, so each new collector gets its own ItemHolder built
        // from selectedIds as they stand at that moment; the cast is unchecked.
        emit(ItemHolder<Int>().apply { @Suppress("UNCHECKED_CAST")
        items = copyList(selectedIds) as List<Int> })
    }

    /**
     * Called by both view holders with the row's id; ids 4 and 5 have no branch, so tapping those
     * rows does nothing. Example: with test net off, tapping row 1 calls setTestNet(true),
     * indexOf(1) gives the row position, say 0, notifyRangeChangedWithPayload(0, 0, 1) reaches
     * bindItem(1, 1), and the switch is set to isTestNet(), now true.
     */
    private fun handleSettingClick(item: Int) {
        when (item) {
            1 -> {
                this.settings.setTestNet(!this.settings.isTestNet())
                val index = this.settings.allowedIdsList.indexOf(item)
                // indexOf returns -1 when the id is not in the list, and then no row is notified.
                if (index != -1) {
                    this.settings.allowedIdsList.notifyRangeChangedWithPayload(index, index, 1)
                }
                BulletinFactory.of(this).i11ll("Restart zodiac sign").show()
            }

            2 -> {
                // Wipes the store shared by all accounts. If there is no store, the safe call skips
                // the clear.
                StorageHolder.storage.mmkv()?.clearAll()
                BulletinFactory.of(this).l1li1l("Done").show()
            }

            3 -> {
                // Unlike row 2, only the store of the account this fragment was opened for is
                // cleared.
                StorageHolder.getStorage(currentAccount).mmkv()?.clearAll()
                BulletinFactory.of(this).l1li1l("Done").show()
            }

            6 -> {
                this.settings.applyTheme(this)
            }

            7 -> {
                // Same refresh pattern as row 1, but for the override flag and without a bulletin.
                this.settings.setTestNetOverride(!this.settings.isTestNetOverride())
                val index = this.settings.allowedIdsList.indexOf(item)
                if (index != -1) {
                    this.settings.allowedIdsList.notifyRangeChangedWithPayload(index, index, 1)
                }
            }

            8 -> {
                // Acts on the current account only, then confirms with the same bulletin as the
                // clear rows.
                BotAuthManager.refreshAuthInfo(currentAccount)
                BulletinFactory.of(this).l1li1l("Done").show()
            }
        }
    }

    override fun clearViews() {
        super.clearViews()
        // Undoes the link made in initViews, so allowedIdsList no longer holds the adapter of the
        // views being cleared.
        this.settings.allowedIdsList.setRecyclerAdapter(null)
    }

    override fun createActionBar(context: Context): ActionBar {
        val actionBar = super.createActionBar(context)
        actionBar.setTitle("Debug Setting")
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // The back button set above reports id -1; any other id is ignored.
                if (id == -1) {
                    finishFragment()
                }
            }
        })
        return actionBar
    }

    public override fun applyTheme() {
        super.applyTheme()
        // Refreshes the night-mode row with payload 1 so its switch re-reads isLightTheme after
        // the theme changed.
        val index = settings.allowedIdsList.indexOf(6)
        if (index != -1) {
            settings.allowedIdsList.notifyRangeChangedWithPayload(index, index, 1)
        }
        val view = recyclerView
        if (view != null) {
            // Only views currently attached as holders are reached; rows bound later get the theme
            // colours when they are created.
            RecyclerViewUtils.forEachViewHolder(view) { holder ->
                val hostView = holder.itemView
                if (hostView is ThemeAware) {
                    hostView.applyTheme()
                }
            }
        }
    }

    public override fun initViews(context: Context) {
        val layout = refreshLayout
        if (layout != null) {
            // Load-more is enabled but marked as having no more data, and refresh is off, so the
            // list never triggers a reload.
            layout.setEnableLoadMore(true)
            layout.setEnableRefresh(false)
            layout.setNoMoreData(true)
        }
        val footerView = footer
        if (footerView is EmptyView) {
            // An empty text leaves the footer blank below the last row.
            footerView.setNothingText("")
        }
        val stateView = statusView
        if (stateView != null) {
            // The status view is coloured, its two child views hidden and the view itself hidden,
            // so only the list shows.
            stateView.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            stateView.i1lli1.setVisibility(View.GONE)
            stateView.illll1l1.setVisibility(View.GONE)
            stateView.setVisibility(View.GONE)
            stateView.i1iii11l(false)
        }
        val listView = recyclerView
        if (listView != null) {
            listView.addItemDecoration(TopSpacingDecoration())
            listView.setBackgroundColor(Theme.getColor(Theme.lililli))
            listView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
            val adapter = MultiTypeAdapter(DefaultItem())
            // Only Int items are routed to DebugAdapter; anything else falls to the DefaultItem
            // registered first.
            val matcher = TypedAdapter.Matcher<Any> { it is Int }
            val it = adapter.registerItemFactory(DebugAdapter(context, this, matcher))
            listView.adapter = it
            // The same adapter instance is shared, so refreshes triggered through allowedIdsList
            // reach the rows on screen.
            this.settings.allowedIdsList.setRecyclerAdapter(it)
        }
    }

    override fun addThemeDescriptions(descriptions: java.util.ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(descriptions)
        val recyclerView = recyclerView
        val flags = ThemeDescription.li1ilii
        val cls = arrayOf<Class<*>>(TextCheckCell::class.java, IconDescriptionView::class.java)
        val keyListBackground = Theme.lililli
        // The first two entries colour the list background for both cell classes and for the
        // RecyclerView itself.
        descriptions.add(ThemeDescription(recyclerView, flags, cls, null, null, null, null, keyListBackground))
        descriptions.add(
            ThemeDescription(
                recyclerView,
                ThemeDescription.lii11li, null, null, null, null, keyListBackground
            )
        )
        val actionBar = this.actionBar
        descriptions.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.lii11li, null, null, null, null, Theme.lliilll
            )
        )
        descriptions.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.ill11i11, null, null, null, null, Theme.i1i1i1l
            )
        )
        descriptions.add(
            ThemeDescription(
                actionBar,
                ThemeDescription.iii1lli1, null, null, null, null, Theme.iiiliil
            )
        )
        // The string arrays name fields inside TextCheckCell, so they must match that class's
        // field names for the colours to apply; checkBox is registered twice with two different
        // keys.
        descriptions.add(
            ThemeDescription(
                recyclerView,
                0, arrayOf<Class<*>>(TextCheckCell::class.java), arrayOf("textView"), null, null, null, Theme.l11l11i
            )
        )
        descriptions.add(
            ThemeDescription(
                recyclerView,
                0, arrayOf<Class<*>>(TextCheckCell::class.java), arrayOf("valueTextView"), null, null, null, Theme.llll1l1
            )
        )
        descriptions.add(
            ThemeDescription(
                recyclerView,
                0, arrayOf<Class<*>>(TextCheckCell::class.java), arrayOf("checkBox"), null, null, null, Theme.ill1llii
            )
        )
        descriptions.add(
            ThemeDescription(
                recyclerView,
                0, arrayOf<Class<*>>(TextCheckCell::class.java), arrayOf("checkBox"), null, null, null, Theme.ilii111i
            )
        )
    }

    private class TopSpacingDecoration : RecyclerView.ItemDecoration() {
        public override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every row except the first gets a 1dp top gap, through which the RecyclerView's own
            // background shows.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = NumberFormatUtils.dpToPx(1)
            }
        }
    }

    /**
     * Chooses between two row layouts by id: the matcher below gives action rows their own view
     * type, and every other id gets a switch cell.
     */
    private class DebugAdapter(
        private val context: Context,
        private val fragment: DebugSettingFragment,
        matcher: TypedAdapter.Matcher<in Int>?
    ) : TypedAdapter<Int>(matcher) {
        // View type of the rows that only perform an action
        private val iconViewType = addMatcher { it == 2 || it == 3 || it == 4 || it == 5 || it == 8 }

        override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out Int> {
            if (viewType == this.iconViewType) {
                return createIconHolder(parent)
            }
            // Switch rows get the row background colour so they stand apart from the list colour
            // seen through the gaps.
            return CheckBoxViewHolder(TextCheckCell(this.context).apply {
                setBackgroundColor(Theme.getColor(Theme.iliiiill))
                ii11l1ii()
                setCheckBoxIcon(0)
            }, this.fragment)
        }

        private fun createIconHolder(parent: ViewGroup): BaseViewHolder<Int> {
            return IconViewHolder(IconDescriptionView(this.context).apply {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the padding is 16dp
                // left and right and 10dp top and bottom.
                setLayoutParams(RecyclerView.LayoutParams(-1, -2))
                setArrowIcon(null)
                setValue(null)
                setBackgroundColor(Theme.getColor(Theme.iliiiill))
                setPadding(
                    NumberFormatUtils.dpToPx(16), NumberFormatUtils.dpToPx(10),
                    NumberFormatUtils.dpToPx(16), NumberFormatUtils.dpToPx(10)
                )
            }, this.fragment)
        }
    }

    /**
     * Switch row for ids 1, 6 and 7; setItem does a full bind, while bindItem only updates the
     * check for payload 1.
     */
    private class CheckBoxViewHolder(cell: TextCheckCell, fragment: DebugSettingFragment) : BaseViewHolder<Int>(cell) {
        private val cell: TextCheckCell
        private val fragment: DebugSettingFragment

        init {
            this.cell = cell
            this.fragment = fragment
        }

        /**
         * The click listener is set on every bind because a recycled holder may now show a
         * different id.
         */
        override fun setItem(item: Int) {
            super.setItem(item)
            cell.setOnClickListener { fragment.handleSettingClick(item) }
            when (item) {
                1 -> {
                    // The third argument is false for the row for which matchesFirstId returns
                    // true, and true for all others.
                    cell.setTextAndCheck("test net", fragment.settings.isTestNet(), !fragment.settings.matchesFirstId(item))
                }

                6 -> {
                    // The switch is on when the light theme is off.
                    cell.setTextAndCheck("night model", !fragment.settings.isLightTheme(), !fragment.settings.matchesFirstId(item))
                }

                7 -> {
                    cell.setTextAndCheck("auto check theme", fragment.settings.isTestNetOverride(), !fragment.settings.matchesFirstId(item))
                }
            }
        }

        /**
         * Payload 1 is the value sent by handleSettingClick and applyTheme; any other payload
         * leaves the switch untouched.
         */
        override fun bindItem(item: Int, payload: Int) {
            super.bindItem(item, payload)
            when (item) {
                1 -> {
                    if (payload == 1) {
                        cell.setChecked(fragment.settings.isTestNet())
                    }
                }

                6 -> {
                    if (payload == 1) {
                        cell.setChecked(!fragment.settings.isLightTheme())
                    }
                }

                7 -> {
                    if (payload == 1) {
                        cell.setChecked(fragment.settings.isTestNetOverride())
                    }
                }
            }
        }
    }

    /**
     * Text-only row for ids 2, 3, 4, 5 and 8; the title is set from the id on each bind.
     */
    private class IconViewHolder(descriptionView: IconDescriptionView, fragment: DebugSettingFragment) : BaseViewHolder<Int>(descriptionView) {
        private val descriptionView: IconDescriptionView
        private val fragment: DebugSettingFragment

        init {
            this.descriptionView = descriptionView
            this.fragment = fragment
        }

        override fun setItem(item: Int) {
            super.setItem(item)
            descriptionView.setOnClickListener { fragment.handleSettingClick(item) }
            when (item) {
                2 -> {
                    descriptionView.setTitle("clear ca bot auto")
                }

                3 -> {
                    descriptionView.setTitle("clear toolkits link auto")
                }

                4 -> {
                    // Ids 4 and 5 show the app id and app hash of the current account's
                    // ConnectionsManager instead of a fixed label.
                    descriptionView.setTitle(ConnectionsManager.getInstance(fragment.currentAccount).appIdHelp.getAppId().toString())
                }

                5 -> {
                    descriptionView.setTitle(ConnectionsManager.getInstance(fragment.currentAccount).appIdHelp.getAppHash().toString())
                }

                8 -> {
                    descriptionView.setTitle("clear auth token")
                }
            }
        }
    }
}
