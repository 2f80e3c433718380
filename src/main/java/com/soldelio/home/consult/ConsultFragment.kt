/*
 * Shows a tabbed screen with one page per feed type from the app config: a tab strip on top and a
 * ViewPager2 of ConsultFeedFragment pages below, with an overlay shown instead when the list is
 * empty. The list lives in feedTypes; createView builds every view from it, and setFeedTypes
 * pushes later changes from config-update notifications into the tabs, the pager adapter and the
 * empty state. Tab shows and page changes are passed on to the current page through TabCallbacks,
 * which getCurrentFragment finds by its pager tag. The selected tab index is kept across view
 * rebuilds in a companion field that onPause writes and createView reads back and clamps.
 */
package com.soldelio.home.consult

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.soldelio.compat.telegram.ThemeCompatFragment
import com.soldelio.config.app.FeedTypeInfo
import com.soldelio.flowlayout.ThemableTabFlowLayout
import com.soldelio.home.TabFragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.startupconfig.AppConfigManager
import app.ui2.FragmentHolder
import app.resourceids.CustomTabAction
import tabadapter.BaseTabAdapter
import tabconfig.TabConfig
import tabconfig.StyleConfig as TabStyleConfig
import app.util.NumberFormatUtils
import app.util.hasFlag
import app.util.reportError

import kotlin.math.max

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Components.FragmentContextView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.iiiiii11
import com.soldelio.config.app.Holder

/**
 * Acts both as a config-update observer, registered in onFragmentCreate and removed in
 * onFragmentDestroy, and as a tab whose show and refresh events are passed on to the current page.
 */
class ConsultFragment @JvmOverloads constructor(
    arguments: Bundle? = null
) : ThemeCompatFragment(arguments), NotificationCenter.NotificationCenterDelegate,
    TabFragment.TabLifecycle {

    /**
     * View references are set at the end of createView and nulled in clearViews, so every use
     * elsewhere goes through a safe call.
     */
    private var tabFlowLayout: ThemableTabFlowLayout? = null
    private var viewPager: ViewPager2? = null
    private var emptyLayout: iiiiii11? = null
    /**
     * Supplies the child fragment manager that both the pager adapter and getCurrentFragment use,
     * so page lookups search the same manager that created the pages.
     */
    private val fragmentManagerHolder = FragmentHolder()
    private var firstContextView: FragmentContextView? = null
    private var contentLayout: View? = null

    /// 第二个 FragmentContextView（additionalContextView）
    private var secondContextView: FragmentContextView? = null

    /**
     * Starts from the config at construction, so a list that changes before createView is already
     * in place when the views are built.
     */
    private var feedTypes: List<FeedTypeInfo> = AppConfigManager.getInstance().getFeedTypes()

    /**
     * Returns null when there is no pager or adapter, when the current index is outside the
     * adapter's range, or when the lookup throws.
     */
    private fun getCurrentFragment(): Fragment? {
        val pager: ViewPager2 = viewPager ?: return null
        val adapter: RecyclerView.Adapter<*> = pager.adapter ?: return null

        val currentItem: Int = pager.currentItem
        if (currentItem < 0 || currentItem >= adapter.itemCount) return null

        // Looks up the page fragment by the tag the pager adapter gives it
        return kotlin.runCatching { fragmentManagerHolder.getChildManager()?.findFragmentByTag("f" + adapter.getItemId(currentItem)) }.getOrNull()
    }


    /**
     * Lists that compare equal item by item change nothing, so repeated config updates with the
     * same feed types do not rebuild the tabs or pages.
     */
    private fun setFeedTypes(uiFeedTypes: List<FeedTypeInfo>) {
        if (feedTypes == uiFeedTypes) return

        feedTypes = uiFeedTypes

        val tfl: ThemableTabFlowLayout? = tabFlowLayout
        tfl?.let {
            // The tab strip shows only with two or more feed types; with one, the user sees that
            // single page with no tabs.
            it.visibility = if (feedTypes.size > 1) View.VISIBLE else View.GONE
            it.getAdapter()?.updateData(feedTypes)
            it.refreshLayout()
        }
        // The pager adapter reads feedTypes directly, so this refresh is enough for it to pick up
        // the new list and compare item ids.
        viewPager?.adapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * Exactly one of the content column and the empty overlay is visible at a time; the safe calls
     * make this a no-op before createView or after clearViews.
     */
    private fun updateEmptyState() {
        if (feedTypes.isEmpty()) {
            contentLayout?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
        } else {
            contentLayout?.visibility = View.VISIBLE
            emptyLayout?.visibility = View.GONE
        }
    }

    /**
     * Drops every view reference so the fragment holds no views until createView builds them
     * again; the pager's adapter is detached before the pager reference is lost.
     */
    override fun clearViews() {
        super.clearViews()
        fragmentView = null
        emptyLayout = null
        actionBar = null
        viewPager?.adapter = null
        viewPager = null
        tabFlowLayout = null
        firstContextView = null
        secondContextView = null
        contentLayout = null
    }

    /**
     * Returning null leaves the screen without an action bar, so the actionBar branches in
     * applyTheme and isLightStatusBar find nothing to use.
     */
    override fun createActionBar(context: Context): ActionBar? {
        return null
    }

    override fun createView(context: Context): View {
        val base = FrameLayout(context).apply {
            // The top padding keeps the content below the status bar.
            setPadding(0, AndroidUtilities.statusBarHeight, 0, 0)
        }

        val contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        base.addView(contentLayout, FrameLayout.LayoutParams(-1, -1))

        val tfl = ThemableTabFlowLayout(context)

        tfl.setPadding(NumberFormatUtils.dpToPx(8), 0, NumberFormatUtils.dpToPx(8), 0)
        tfl.setClipToPadding(false)

        // The tab strip takes a fixed 44dp height at the top of the column.
        contentLayout.addView(tfl, LinearLayout.LayoutParams(-1, NumberFormatUtils.dpToPx(44)))

        val styleConfig =
            TabStyleConfig().apply {
                startMargin = 0
                textSize = NumberFormatUtils.dpToPx(16)
                tabSpacing = NumberFormatUtils.dpToPx(4)
                indicatorHeight = NumberFormatUtils.dpToPx(2)
                bottomMargin = 0
            }
        val data: List<FeedTypeInfo> = feedTypes
        val adapter = FeedTypeAdapter(R.layout.tab_feed, data)

        val vpContainer = FrameLayout(context)
        vpContainer.setClipToPadding(false)

        val pager = ViewPager2(context).apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    getCurrentFragment()?.let { (it as? ConsultFragment.TabCallbacks)?.onTabRefresh() }
                }
            })
        }
        // Zero height with weight 1 lets the pager container fill whatever the 44dp tab strip
        // leaves.
        contentLayout.addView(
            vpContainer,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
            ).apply { weight = 1f },
        )

        // Both context views sit 36dp above the container's top in a 38dp frame and are inserted
        // at index 0, so the pager added later is drawn above them.
        val fragmentContextView =
            FragmentContextView(context, this, vpContainer, false, null).apply {
                setShowType(1)
                layoutParams = LayoutHelper.createFrame(-1, 38f, 0x33, 0f, -36f, 0f, 0f)
                vpContainer.addView(this, 0)
                setHitsType(10)
            }
        val secondContextView =
            FragmentContextView(context, this, vpContainer, true, null).apply {
                setShowType(1)
                layoutParams = LayoutHelper.createFrame(-1, 38f, Gravity.LEFT or Gravity.TOP, 0f, -36f, 0f, 0f)
                vpContainer.addView(this, 0)
                setHitsType(10)
            }
        // Each context view is given the other as its additional view, linking the pair both ways.
        fragmentContextView.setAdditionalContextView(secondContextView)
        secondContextView.setAdditionalContextView(fragmentContextView)
        vpContainer.addView(pager, FrameLayout.LayoutParams(-1, -1))

        val tabConfig =
            TabConfig.Builder()
                .setSelectColor(Theme.getColor(Theme.il1l1l1i))
                .setUnselectColor(Theme.getColor(Theme.iiillli))
                .setViewPager(pager)
                .setTitleViewId(R.id.tab_title)
        tfl.setCusAction(CustomTabAction())
        tfl.setTabConfig(tabConfig)
        tfl.setStyleConfig(styleConfig)
        tfl.setAdapter(adapter)
        tfl.setVisibility(
            if (feedTypes.size > 1) View.VISIBLE else View.GONE
        )

        // Turn off item animations and overscroll of the pager's inner RecyclerView and enlarge its touch slop
        try {
            val rvField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            rvField.isAccessible = true
            val recyclerView = rvField.get(pager) as RecyclerView

            recyclerView.setItemAnimator(null)
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // The slop is scaled by 2.25 and truncated, e.g. 16 becomes 36, so a drag has to
            // travel farther before the pager starts a swipe; any failure goes to reportError and
            // the pager keeps its defaults.
            touchSlopField.set(recyclerView, (touchSlop * 2.25f).toInt())
        } catch (t: Throwable) {
            reportError(t)
        }

        // If the child manager is null, the !! throws inside runCatching and the pager is left
        // with no adapter.
        val viewPagerAdapter = kotlin.run {
            kotlin.runCatching {
                object : FragmentStateAdapter(
                    fragmentManagerHolder.getChildManager()!!, lifecycle
                ) {
                    override fun createFragment(position: Int): androidx.fragment.app.Fragment {
                        // Each page gets a bundle with feed_type only when the type has one; a
                        // null feedType yields an empty bundle.
                        val typeInfo = feedTypes[position]
                        val rows = typeInfo.feedType
                        val args = Bundle().apply {
                            if (rows != null) {
                                putInt("feed_type", rows)
                            }
                        }
                        return ConsultFeedFragment().apply { arguments = args }
                    }

                    override fun getItemCount(): Int = feedTypes.size
                    override fun getItemId(position: Int): Long {
                        val typeInfo = feedTypes[position]
                        val rows = typeInfo.feedType
                        // The position goes in the high 32 bits and the feed type in the low 32,
                        // with null taken as 0; position 2 with type 5 gives (2 shl 32) or 5 =
                        // 8589934597, so a page whose type changes gets a new id and a new
                        // fragment.
                        return ((position.toLong()) shl 32) or ((rows ?: 0).toLong() and 0xFFFFFFFFL)
                    }

                    // The ids are not positions, so the pager asks which ids still stand.
                    override fun containsItem(itemId: Long): Boolean =
                        feedTypes.indices.any { getItemId(it) == itemId }
                }
            }.getOrNull()
        }

        // Up to two pages on each side of the current one are kept alive.
        pager.offscreenPageLimit = 2
        pager.setSaveEnabled(false)
        pager.adapter = viewPagerAdapter

        val emptyView = android.view.View(context)
        val emptyLayout =
            iiiiii11(context, emptyView, 1).apply {
                // Returning true consumes every touch, so nothing in the content column under the
                // overlay reacts while it is shown.
                setOnTouchListener { v, event -> true }
                addView(emptyView, 0)
                // Added to base after the content column, the overlay is drawn on top of it.
                base.addView(this, FrameLayout.LayoutParams(-1, -1))
            }

        this.emptyLayout = emptyLayout

        viewPager = pager
        firstContextView = fragmentContextView
        this.secondContextView = secondContextView

        this.tabFlowLayout = tfl
        contentLayout.let {
            this.contentLayout = it
        }
        fragmentView = base
        applyTheme()
        updateEmptyState()

        // The saved index is clamped into range: with 2 feed types a saved 3 becomes 1, and with
        // none it becomes -1 and then 0 on the next line.
        if (selectedTabIndex >= feedTypes.size) selectedTabIndex = feedTypes.size - 1
        selectedTabIndex = max(0, selectedTabIndex)
        tabFlowLayout?.selectTab(selectedTabIndex)
        return base
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any) {
        if (id == NotificationCenter.appConfigUpdate) {
            // args[0] must be an Int mask. Feed types are reloaded only when the mask has the UPDATE_FEED
            // flag.
            val mask = args[0] as Int
            // Updates without the feed flag leave the list and pages alone.
            if (hasFlag(mask, Holder.UPDATE_FEED)) {
                setFeedTypes(AppConfigManager.getInstance().getFeedTypes())
            }
        }
    }

    /**
     * Showing this tab asks the current page to refresh, the same call a page change makes.
     */
    override fun onTabShown() {
        getCurrentFragment()?.let { (it as? ConsultFragment.TabCallbacks)?.onTabRefresh() }
    }

    /**
     * Safe calls let this run before views exist; tab colors use the same two theme keys as the
     * tab config built in createView.
     */
    override fun applyTheme() {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar?.let {
            it.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            val keyActionBarTitle = Theme.illill
            it.setTitleColor(Theme.getColor(keyActionBarTitle))
            it.iillllll(getThemedColor(Theme.il1iil1), false)
            it.ii1l1111(getThemedColor(keyActionBarTitle), false)
        }

        emptyLayout?.setBackgroundColor(Theme.getColor(Theme.iliiiill))

        tabFlowLayout?.setTabColors(
            getThemedColor(Theme.il1l1l1i),
            getThemedColor(Theme.iiillli),
            Color.TRANSPARENT,
        )
    }

    override fun onTabHidden() {
    }

    override fun addThemeDescriptions(
        descriptions: ArrayList<ThemeDescription>,
    ) {
        super.addThemeDescriptions(descriptions)
        // Each context view that exists gets the same seven descriptions, each naming a child
        // field of FragmentContextView, such as frameLayout or titleTextView, and the theme key it
        // follows.
        val contextViews: Array<FragmentContextView?> = arrayOf(firstContextView, secondContextView)

        val length = contextViews.size
        for (i: Int in 0 until length) {
            contextViews[i]?.apply {
                descriptions.add(
                    ThemeDescription(
                        this, ThemeDescription.lii11li or ThemeDescription.iil1lll, arrayOf<Class<*>?>(
                            FragmentContextView::class.java
                        ), arrayOf<String?>("frameLayout"), null, null, null, Theme.iii1lii1
                    )
                )
                descriptions.add(
                    ThemeDescription(
                        this, ThemeDescription.illll1l1, arrayOf<Class<*>?>(
                            FragmentContextView::class.java
                        ), arrayOf<String?>("playButton"), null, null, null, Theme.ii11liil
                    )
                )
                descriptions.add(
                    ThemeDescription(
                        this, ThemeDescription.i1lli1 or ThemeDescription.iil1lll,
                        arrayOf<Class<*>?>(FragmentContextView::class.java), arrayOf<String?>("titleTextView"), null, null, null, Theme.iillil1l
                    )
                )
                descriptions.add(
                    ThemeDescription(
                        this, ThemeDescription.i1lli1 or ThemeDescription.il11llil,
                        arrayOf<Class<*>?>(FragmentContextView::class.java), arrayOf<String?>("titleTextView"), null, null, null, Theme.il11li1l
                    )
                )
                descriptions.add(
                    ThemeDescription(
                        this, ThemeDescription.illll1l1, arrayOf<Class<*>?>(
                            FragmentContextView::class.java
                        ), arrayOf<String?>("closeButton"), null, null, null, Theme.ii11111l
                    )
                )
                descriptions.add(
                    ThemeDescription(
                        this, ThemeDescription.lii11li or ThemeDescription.iil1lll, arrayOf<Class<*>?>(
                            FragmentContextView::class.java
                        ), arrayOf<String?>("frameLayout"), null, null, null, Theme.illi1lii
                    )
                )
                descriptions.add(
                    ThemeDescription(
                        this, ThemeDescription.i1lli1 or ThemeDescription.iil1lll,
                        arrayOf<Class<*>?>(FragmentContextView::class.java), arrayOf<String?>("titleTextView"), null, null, null, Theme.li1i11i
                    )
                )
            }
        }
    }

    /**
     * Uses the action bar color when there is one, else the theme background, and asks for dark
     * status-bar icons when its luminance is above 0.7.
     */
    override fun isLightStatusBar(): Boolean {
        return ColorUtils.calculateLuminance(
            actionBar?.getBackgroundColor() ?: Theme.getColor(Theme.iliiiill)
        ) > 0.7
    }

    /**
     * A refresh of this tab reaches the current page as onTabSelected, while tab shows and page
     * changes reach it as onTabRefresh.
     */
    override fun onTabRefresh() {
        getCurrentFragment()?.let { (it as? ConsultFragment.TabCallbacks)?.onTabSelected() }
    }

    override fun onFragmentCreate(): Boolean {
        // Registering before the view exists lets feed-type updates reach feedTypes early;
        // setFeedTypes copes with views still being null.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.appConfigUpdate)
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.appConfigUpdate)
        // Clearing the holder after removing the observer lets go of the child manager once the
        // fragment is destroyed.
        fragmentManagerHolder.clear()
    }

    override fun onPause() {
        super.onPause()
        // Stored in the companion, the index survives view rebuilds and is shared by every
        // instance of this class in the process.
        tabFlowLayout?.let { selectedTabIndex = it.getItem() }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Written in onPause and clamped and applied in createView.
         */
        private var selectedTabIndex = 0
    }

    /**
     * Tab adapter that shows the display name of each feed type.
     */
    class FeedTypeAdapter(layoutRes: Int, data: List<FeedTypeInfo>) : BaseTabAdapter<Any?>(layoutRes, data) {

        /**
         * Sets the text only when the item is present and the view is a TextView; anything else is
         * left as it is.
         */
        fun bindFeedType(view: View, info: FeedTypeInfo?, index: Int) {
            if (info != null && view is TextView) {
                view.setText(info.display)
            }
        }

        /**
         * Items are cast to FeedTypeInfo; the nullable cast lets a null item through to
         * bindFeedType, which then does nothing.
         */
        override fun bindView(view: View, info: Any?, index: Int) {
            bindFeedType(view, info as FeedTypeInfo? , index)
        }
    }

    /**
     * Implemented by pages that want to hear when their tab is refreshed or selected; pages
     * without it are skipped by the safe casts.
     */
    interface TabCallbacks {
        fun onTabSelected()
        fun onTabRefresh()
    }
}
