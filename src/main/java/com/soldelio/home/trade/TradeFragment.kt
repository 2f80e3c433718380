/*
 * Builds a two-page trading screen whose tab strip sits inside the action bar and drives a
 * ViewPager2 of child fragments. createActionBar must run before createView, because createView
 * configures the tabLayout built there and links it to the pager. The pagerItems list is shared by
 * the tab adapter and PagerAdapter, so its order fixes both the tab positions and the page
 * fragments. On pause, the selected page's type is saved to account storage, and the next
 * createView reselects that tab. A host object is registered on a bus under this fragment's
 * lifecycle, and its key is passed to the trend page.
 */
package com.soldelio.home.trade

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import adapter.ObservableListAdapter

import ids.IdGenerator

import storage.StorageHolder

import app.resourceids.CustomTabAction

import tabconfig.TabConfig
import app.market.TradeFragment2
import tabconfig.StyleConfig as TabStyleConfig

import tabadapter.BaseTabAdapter

import app.util.NumberFormatUtils.dpToPx
import app.util.reportError

import com.soldelio.compat.telegram.ThemeCompatFragment
import com.soldelio.flowlayout.ThemableTabFlowLayout
import com.soldelio.magic.ServerBus

import java.lang.reflect.Field

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme

class TradeFragment : ThemeCompatFragment() {

    companion object

    /**
     * The type picks the page fragment (1 gives TrendFragment, anything else TradeFragment2) and
     * the saved tab, and titleId is the string resource shown on the tab.
     */
    data class PagerDescription(val type: Int, val titleId: Int)

    /**
     * Registered on ServerBus under busKey, so pages holding that key can reach this fragment.
     */
    interface FragmentHost {
        fun getCurrentTab(): Int
        fun getFragment(): BaseFragment
    }

    private var tabLayout: ThemableTabFlowLayout? = null
    private var viewPager: ViewPager2? = null
    private var currentTab = 0

    /**
     * A fresh id for each instance, used both as the bus registration key and as the
     * "trade_server" argument of TrendFragment.
     */
    private val busKey = IdGenerator.nextId().toString()
    /**
     * Insertion order sets positions: trend is at index 0 and market at index 1.
     */
    private val pagerItems = ObservableListAdapter<PagerDescription>().apply {
        add(PagerDescription(1, R.string.tab_trend));
        add(PagerDescription(0, R.string.tab_market))
    }

    private val host = object : FragmentHost {
        override fun getCurrentTab(): Int {
            return this@TradeFragment.currentTab
        }

        override fun getFragment(): BaseFragment {
            return this@TradeFragment
        }
    }

    /**
     * The adapter is detached before the pager reference is dropped, so the next createView starts
     * with a new pager and adapter.
     */
    override fun clearViews() {
        super.clearViews()
        viewPager?.adapter = null
        viewPager = null
    }

    override fun createActionBar(context: Context): ActionBar {
        val actionBar = ActionBar(context, resourceProvider)
        // The tab layout fills the action bar. Its top padding equals the status bar height when
        // the bar occupies it, and with clipToPadding off, children can still draw into that
        // padding.
        tabLayout = ThemableTabFlowLayout(context).apply {
            setPadding(
                dpToPx(10),
                if (actionBar.getOccupyStatusBar()) AndroidUtilities.statusBarHeight else 0,
                dpToPx(10),
                0,
            )
            clipToPadding = false
            actionBar.addView(this, FrameLayout.LayoutParams(-1, -1))
        }
        actionBar.setCastShadows(false)
        return actionBar
    }

    override fun createView(context: Context): View {
        val pager = ViewPager2(context)
        tabLayout?.apply{
            // Indicator under the selected tab: 16dp wide, 2dp high, with 4dp corner radius.
            val atc = TabStyleConfig().apply {
                width = dpToPx(16)
                radius = dpToPx(4)
                height = dpToPx(2)
                offset = 0
            }
            val adapter = TabTitleAdapter(R.layout.tab_trade, pagerItems)
            val config = TabConfig.Builder()
                .setSelectColor(Theme.getColor(Theme.il1l1l1i))
                .setUnselectColor(Theme.getColor(Theme.iiillli))
                .setViewPager(pager)
                .setTextId(R.id.tab_title)
            setCusAction(CustomTabAction())
            setTabConfig(config)
            setIndicatorConfig(atc)
            setAdapter(adapter)
        }
        try {
            // The pager's inner RecyclerView is read by reflection. Any failure here is reported,
            // and the pager stays usable with default settings.
            val field: Field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            field.isAccessible = true
            val recyclerView = field[pager] as RecyclerView

            // 禁用item动画
            recyclerView.itemAnimator = null

            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

            // 尝试修改RecyclerView的mTouchSlop
            val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.isAccessible = true
            val mTouchSlop = touchSlop[recyclerView] as Int
            // Raises the drag threshold by 2.25 times, so a slop of 8px becomes 18px.
            touchSlop[recyclerView] = (mTouchSlop * 2.25f).toInt()
        } catch (e: Throwable) {
            reportError(e)
        }
        // If parentActivity is not a FragmentActivity, the cast throws and the adapter is null.
        // The pager then has no pages, and restoring the saved tab is skipped.
        val adapter = kotlin.runCatching {
            PagerAdapter(
                (parentActivity as FragmentActivity).supportFragmentManager,
                this@TradeFragment,
                lifecycle
            )
        }.getOrNull()
        pager.isUserInputEnabled = false
        // Keeps both pages alive once created, since there are only two items.
        pager.offscreenPageLimit = 2
        pager.isSaveEnabled = false
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentTab += 1;
            }
        })
        pager.adapter = adapter

        // 设置上次用户浏览位置
        if (adapter != null) {
            // Falls back to -1 when no value is stored, which matches no page type, so no tab is
            // selected.
            val defaultType =
                StorageHolder.getStorage(currentAccount).mmkv()
                    ?.getInt("TRADE_PAGER", -1) ?: -1
            var targetItem = -1;
            // Finds the position by type. A stored 0 maps to index 1, the market tab.
            for (i in 0 until (pagerItems.size)) {
                if ((pagerItems[i] as PagerDescription).type == defaultType) {
                    targetItem = i
                    break
                }
            }
            if (targetItem != -1) {
                tabLayout?.selectTab(targetItem)
            }
        }

        viewPager = pager
        fragmentView = pager
        // Runs after fragmentView is set, so the background colour reaches the pager.
        applyTheme()

        return pager
    }

    override fun applyTheme() {
        actionBar?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        tabLayout?.setTabColors(Theme.getColor(Theme.il1l1l1i), Theme.getColor(Theme.iiillli), 0)
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
    }

    override fun isLightStatusBar(): Boolean {
        // Uses dark status bar icons when the background luminance, on a 0 to 1 scale, is above
        // 0.7.
        return ColorUtils.calculateLuminance(Theme.getColor(Theme.iliiiill)) > 0.7
    }

    override fun onFragmentCreate(): Boolean {
        // The registration is tied to this fragment's lifecycle, matching the key that
        // TrendFragment receives.
        ServerBus.getOrCreate()
            .registerLifecycleServer(busKey, host, lifecycle)
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when(event) {
                    Lifecycle.Event.ON_PAUSE -> {
                        tabLayout?.let {
                            val ci = it.getItem()
                            // The bounds check keeps an out-of-range index from the tab layout
                            // from reaching pagerItems.
                            if (ci >= 0 && ci < pagerItems.size) {
                                StorageHolder.getStorage(currentAccount).mmkv()
                                    ?.edit()?.putInt(
                                        "TRADE_PAGER", (pagerItems[ci] as PagerDescription).type
                                    )?.apply()
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        })
        return super.onFragmentCreate()
    }

    class PagerAdapter(
        manager: FragmentManager,
        private val tradeFragment: TradeFragment,
        lifecycle: Lifecycle,
    ) : androidx.viewpager2.adapter.FragmentStateAdapter(manager, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            // Only a type of 1 gets the bus key. Every other type gets a plain TradeFragment2.
            return if ((tradeFragment.pagerItems[position] as PagerDescription).type == 1) {
                TrendFragment().apply {
                    arguments = Bundle().apply {
                        putString("trade_server", tradeFragment.busKey)
                    }
                }
            } else {
                TradeFragment2()
            }
        }

        override fun getItemCount(): Int {
            return tradeFragment.pagerItems.size
        }

        override fun getItemId(position: Int): Long {
            // Ids derive from type rather than position: type 1 gives -19999 and type 0 gives
            // -20000. This keeps each fragment matched to its page even if the list order changes.
            return -20000L + (tradeFragment.pagerItems[position] as PagerDescription).type
        }

        override fun containsItem(itemId: Long): Boolean {
            // Needed alongside custom ids. It scans all current positions for a matching id.
            return (0 until itemCount).any { getItemId(it) == itemId }
        }
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // Detaches the adapter on destroy as well, since clearViews may not have run.
        viewPager?.adapter = null
    }

    class TabTitleAdapter(layoutId: Int, items: ObservableListAdapter<PagerDescription>) :
        BaseTabAdapter<PagerDescription>(layoutId, items) {

        fun bindTitle(view: View?, entry: PagerDescription?, position: Int) {
            // A null entry or a non-TextView is left unchanged.
            if (entry != null && view is TextView) {
                view.text = LocaleController.getString(entry.titleId)
            }
        }

        /**
         * Delegates to bindTitle, so each tab view shows only the localized title.
         */
        override fun bindView(view: View?, entry: PagerDescription?, position: Int) {
            bindTitle(view, entry, position)

        }

    }

}
