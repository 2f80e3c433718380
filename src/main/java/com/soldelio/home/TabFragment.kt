/*
 * Hosts the home screen as a bottom tab bar over a nested fragment stack. Picking a tab brings
 * that tab's root fragment to the top of an inner ActionBarLayout, and creates it the first time
 * it is needed. Fragments whose tabParent is this instance live in the inner stack, while any
 * other fragment asked to be presented, closed or removed is handed to the outer parentLayout.
 * Lifecycle, permission, theme and status-bar calls go to the inner stack's top fragment, and
 * connection-state notifications refresh a status title on that stack. The bar's height comes from
 * a flag set in TabHeightAnimator, which is registered under "tab_home" while the fragment exists,
 * and any set flag collapses the bar to zero height.
 */
package com.soldelio.home

import app.analytics.AppLaunchTracker
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.soldelio.anim.AnimatorFrameLayout
import com.soldelio.home.consult.ConsultFragment
import com.soldelio.home.setting.TabSettingFragment
import com.soldelio.home.toolkits.ToolkitsFragment
import com.soldelio.home.trade.TradeFragment
import com.soldelio.magic.ServerBus
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarLayout
import org.telegram.ui.ActionBar.ActionBarPopupWindow.ActionBarPopupWindowLayout
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.DrawerLayoutContainer
import org.telegram.ui.ActionBar.ParentLayout
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.BackupImageView
import org.telegram.ui.Components.DialogsFilter
import org.telegram.ui.Components.LayoutHelper as LayoutUtils
import org.telegram.ui.DialogsActivity
import org.telegram.ui.LaunchActivity
import org.telegram.ui.ProxyListActivity
import org.telegram.ui.ProxySettingsActivity
import session.SessionTracker
import tabbar.HeightFlags
import theme.ThemeAware
import app.util.findFragment
import app.util.indexOfFragment as findFragmentIndex
import org.telegram.messenger.AndroidUtilities.dp

/**
 * Owns tabStack, which createView builds and clearViews or onFragmentDestroy destroys, so the
 * inner stack exists only while the view does. Calls that need it return false, -1 or null when it
 * is missing.
 */
class TabFragment(args: Bundle? = null) : BaseFragment(args), NotificationCenter.NotificationCenterDelegate {
    /**
     * Optional callbacks for tab root fragments. presentTab calls shown and hidden when the top of
     * the inner stack changes, and reselectTab calls refresh when the user taps the tab that is
     * already selected.
     */
    interface TabLifecycle {
        fun onTabShown()
        fun onTabHidden()
        fun onTabRefresh()
    }

    /**
     * Last connection state seen. didReceivedNotification compares against it, so the status title
     * is rebuilt only when the state actually changes.
     */
    private var connectionState = 0
    private var tabsView: TabLayout? = null
    private var dialogsFilter: DialogsFilter? = null
    /**
     * True only while tabStack.handleBackPressed runs inside onBackPressed.
     * TabFragmentStackLayout.handleBackNavigation reads it to tell that the call came from this
     * fragment's back handling.
     */
    private var inBackNavigation = false
    /**
     * Read from the arguments in onFragmentCreate. Like tempSearchKey, it is used only when
     * presentTab builds a new DialogsActivity and is cleared afterwards, so it stays pending while
     * an existing instance is merely shown.
     */
    private var afterSignup = false
    private var animatorLayout: AnimatorFrameLayout? = null
    /**
     * handleBackNavigation sets it while inBackNavigation is true, and onBackPressed returns it.
     */
    private var backHandled = false
    private var tempSearchKey: String? = null
    private var tabStack: ParentLayout? = null
    /**
     * Counts the selections accepted by TabSelectListener and is never decreased.
     */
    private var tabSelectCount = 0

    // Tab id to icon, in display order; the settings tab (3) shows the user's avatar instead of an icon.
    private val tabIcons: Map<*, *> =
        mapOf(
            0 to R.drawable.ic_tab_messages,
            1 to R.drawable.ic_tab_market,
            4 to R.drawable.ic_tab_feed,
            2 to R.drawable.ic_tab_toolkits,
            3 to 0,
        )
    /**
     * One instance per fragment. It is handed to ServerBus in onFragmentCreate and reset in
     * clearViews, so it outlives each view for as long as the fragment lives.
     */
    private val heightAnimator = TabHeightAnimator()

    /**
     * The top of the inner stack is the visible tab root or whatever was pushed over it. The
     * result is null when the view is not built or the stack is empty.
     */
    fun getCurrentTabFragment(): BaseFragment? {
        val fragmentStack = tabStack?.fragmentStack
        return if (fragmentStack.isNullOrEmpty()) null else fragmentStack.last()
    }

    /**
     * An equal value is ignored. Otherwise the filter is stored for the next DialogsActivity built
     * in presentTab and also pushed to one that already sits in the inner stack.
     */
    fun setDialogsFilter(value: DialogsFilter?) {
        if (dialogsFilter == value) {
            return
        }
        dialogsFilter = value
        findFragment(DialogsActivity::class.java)?.let { fragment ->
            if (fragment is DialogsActivity) {
                fragment.setDialogsFilter(dialogsFilter)
            }
        }
    }

    override fun setParentFragment(fragment: BaseFragment?) {
        super.setParentFragment(fragment)
    }

    override fun setParentLayout(layout: ParentLayout?) {
        super.setParentLayout(layout)
    }

    /**
     * Tab-owned fragments go to the inner stack, marked as tab roots, and only if
     * allowPresentFragment() agrees; a null tabStack yields false. Any other fragment takes the
     * BaseFragment path.
     */
    override fun presentFragment(fragment: BaseFragment?): Boolean {
        return if (fragment?.tabParent == this) {
            allowPresentFragment() && tabStack?.presentFragment(ParentLayout.PresentParams(fragment).setTabRoot(true)) == true
        } else {
            super.presentFragment(fragment)
        }
    }

    override fun presentFragment(fragment: BaseFragment?, removeLast: Boolean): Boolean {
        return if (fragment?.tabParent == this) {
            allowPresentFragment() && tabStack?.presentFragment(
                ParentLayout.PresentParams(fragment).setTabRoot(true).setRemoveLast(removeLast)
            ) == true
        } else {
            super.presentFragment(fragment, removeLast)
        }
    }

    override fun presentFragment(
        fragment: BaseFragment?,
        removeLast: Boolean,
        forceWithoutAnimation: Boolean,
    ): Boolean {
        return if (fragment?.tabParent == this) {
            allowPresentFragment() && tabStack?.presentFragment(
                ParentLayout.PresentParams(fragment).setTabRoot(true).setRemoveLast(removeLast)
            ) == true
        } else {
            super.presentFragment(fragment, removeLast, forceWithoutAnimation)
        }
    }

    /**
     * params.fragment must be tab-owned to take the inner path. The same params object is then
     * marked as a tab root and passed on.
     */
    override fun presentFragment(params: ParentLayout.PresentParams?): Boolean {
        return if (params?.fragment?.tabParent == this) {
            allowPresentFragment() && tabStack?.presentFragment(params.setTabRoot(true)) == true
        } else {
            super.presentFragment(params)
        }
    }

    /**
     * Previews keep the same tabParent routing but do not mark the fragment as a tab root.
     */
    override fun presentFragmentAsPreview(fragment: BaseFragment?): Boolean {
        return if (fragment?.tabParent == this) {
            allowPresentFragment() && tabStack?.presentFragmentAsPreview(fragment) == true
        } else {
            super.presentFragmentAsPreview(fragment)
        }
    }

    override fun presentFragmentAsPreviewWithMenu(
        fragment: BaseFragment?,
        menu: ActionBarPopupWindowLayout?,
    ): Boolean {
        return if (fragment?.tabParent == this) {
            allowPresentFragment() && tabStack?.presentFragmentAsPreviewWithMenu(fragment, menu) == true
        } else {
            super.presentFragmentAsPreviewWithMenu(fragment, menu)
        }
    }

    /**
     * Maps the tab id to its root fragment class. If that fragment is already in the inner stack
     * and implements TabLifecycle, it is asked to refresh; unknown ids and fragments not yet
     * created do nothing.
     */
    private fun reselectTab(tabId: Int) {
        val fragmentClass = when (tabId) {
            0 -> DialogsActivity::class.java
            1 -> TradeFragment::class.java
            2 -> ToolkitsFragment::class.java
            3 -> TabSettingFragment::class.java
            4 -> ConsultFragment::class.java
            else -> null
        }
        fragmentClass?.let { clazz ->
            findFragment(clazz)?.also {
                if (it is TabLifecycle) {
                    it.onTabRefresh()
                }
            }
        }
    }

    /**
     * position here is the tab id, not the tab's place in the bar, because getThemeDescriptions
     * passes tab.id.
     */
    private fun updateTabColors(tab: TabLayout.Tab, position: Int) {
        // The settings tab shows an avatar and has no icon or name to tint
        if (position == 3) return
        val color = Theme.getColor(Theme.tabSelectedKey)
        // SRC_IN repaints every opaque pixel of the icon in the selected-tab colour, so only the
        // drawable's shape survives.
        tab.customView?.findViewById<ImageView>(R.id.tab_icon)?.setColorFilter(
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        )
        tab.customView?.findViewById<TextView>(R.id.tab_name)?.setTextColor(color)
    }

    /**
     * Builds the tab's custom view and replaces the tab view's click handling. Tapping the current
     * tab triggers reselectTab, and tapping another tab selects it, which reaches
     * TabSelectListener.
     */
    private fun createTab(context: Context, tab: TabLayout.Tab, position: Int, icon: Int, isSelect: Boolean) {
        tab.view.setOnClickListener {
            if (tab.isSelected) {
                reselectTab(position)
            } else {
                tab.select()
            }
        }
        // Settings tab: a 36dp image with an 18dp corner radius, which is therefore drawn as a
        // circle. It is set for currentAccount's user together with an AvatarDrawable holding that
        // user's info.
        if (position == 3) {
            val wrapper = FrameLayout(context)

            val iconDrawable = AvatarDrawable()
            val avatarView = BackupImageView(context).apply {
                setRoundRadius(dp(18f))
            }
            wrapper.addView(avatarView, LayoutUtils.createFrame(36, 36, Gravity.CENTER))

            val user = UserConfig.getInstance(currentAccount).currentUser
            iconDrawable.setInfo(currentAccount, user)
            avatarView.setForUser(user, iconDrawable)

            tab.customView = wrapper
        } else {
            // Other tabs: a 30dp icon above a one-line label, both tinted in the selected colour.
            // Both start at half alpha unless this tab starts selected, and TabIconView and
            // TabNameView then follow the selection.
            val wrapper = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
            }
            wrapper.addView(
                TabIconView(context).apply {
                    alpha = if (isSelect) {
                        1F
                    } else {
                        0.5F
                    }
                    id = R.id.tab_icon
                    colorFilter = PorterDuffColorFilter(
                        Theme.getColor(Theme.tabSelectedKey),
                        PorterDuff.Mode.SRC_IN
                    )
                    setImageResource(icon)
                }, LayoutUtils.createLinear(30, 30, Gravity.CENTER, 0, 0, 0, 0)
            )
            wrapper.addView(
                TabNameView(context).apply {
                    alpha = if (isSelect) {
                        1F
                    } else {
                        0.5F
                    }
                    id = R.id.tab_name
                    setTextColor(Theme.getColor(Theme.tabSelectedKey))
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    // The size is given in pixels from dp(10f), so it scales with screen density
                    // but not with the user's font scale.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(10f).toFloat())
                }.also {
                    // Tab 3 never reaches this branch, and any id not listed gets an empty label.
                    it.text = when (position) {
                        0 -> LocaleController.getString(R.string.tab_message)

                        1 -> LocaleController.getString(R.string.tab_market)

                        2 -> LocaleController.getString(R.string.tab_toolkits)

                        4 -> LocaleController.getString(R.string.tab_feed)

                        else -> ""
                    }
                }, LayoutUtils.createLinear(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER,
                    0,
                    0,
                    0,
                    0
                )
            )
            tab.customView = wrapper
        }
    }

    /**
     * An existing root is shown by its index. Otherwise a new one is created, tagged with
     * setTabParent(this) and presented, which routes it into the inner stack. The when also yields
     * the class name used for analytics.
     */
    private fun presentTab(tab: TabLayout.Tab) {
        // Captured before switching so that the old and new top fragments can be compared below.
        val fragment = getCurrentTabFragment()
        val tabName = when (tab.id) {
            0 -> {
                // afterSignup and tempSearchKey are applied only on the creation path below;
                // showing an existing DialogsActivity leaves them untouched.
                val index = findFragmentIndex(DialogsActivity::class.java)
                if (index != -1) {
                    tabStack?.showFragmentAt(index)
                } else {
                    val arguments = Bundle()
                    if (afterSignup) {
                        arguments.putBoolean("afterSignup", afterSignup)
                        afterSignup = false
                    }
                    DialogsActivity(arguments).also {
                        if (!tempSearchKey.isNullOrEmpty()) {
                            it.setSearchString(tempSearchKey)
                            tempSearchKey = null
                        }
                        it.setDialogsFilter(dialogsFilter)
                        it.setTabParent(this)
                        presentFragment(it)
                    }
                }

                "DialogsActivity"
            }

            1 -> {
                val index = findFragmentIndex(TradeFragment::class.java)
                if (index != -1) {
                    tabStack?.showFragmentAt(index)
                } else {
                    TradeFragment().also {
                        it.setTabParent(this)
                        presentFragment(it)
                    }
                }

                "TradeFragment"
            }

            2 -> {
                val index = findFragmentIndex(ToolkitsFragment::class.java)
                if (index != -1) {
                    tabStack?.showFragmentAt(index)
                } else {
                    ToolkitsFragment().also {
                        it.setTabParent(this)
                        presentFragment(it)
                    }
                }

                "ToolkitsFragment"
            }

            3 -> {
                val index = findFragmentIndex(TabSettingFragment::class.java)
                if (index != -1) {
                    tabStack?.showFragmentAt(index)
                } else {
                    TabSettingFragment().also {
                        it.setTabParent(this)
                        presentFragment(it)
                    }
                }

                "TabSettingFragment"
            }

            4 -> {
                val index = findFragmentIndex(ConsultFragment::class.java)
                if (index != -1) {
                    tabStack?.showFragmentAt(index)
                } else {
                    ConsultFragment().also {
                        it.setTabParent(this)
                        presentFragment(it)
                    }
                }

                "ConsultFragment"
            }

            else -> ""
        }
        // The callbacks fire only if the top fragment changed. If showing the tab leaves the same
        // fragment on top, neither is called, and a fragment without TabLifecycle is skipped on
        // either side.
        getCurrentTabFragment().let {
            if (fragment != it) {
                if (fragment is TabLifecycle) {
                    fragment.onTabHidden()
                }
                if (it is TabLifecycle) {
                    it.onTabShown()
                }
            }
        }

        // The status title is refreshed on every tab switch, not only on connection notifications.
        updateConnectionTitle()

        // The screen_view event is logged only for the five known tab ids. Any other id maps to an
        // empty name and is skipped.
        if (tabName.isNotEmpty()) {
            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, tabName)
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, tabName)
            // Nothing is logged while the analytics instance is null.
            ApplicationLoader.mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
        }
    }

    /**
     * Returns early when the view is gone. Only four states produce a title; for any other state
     * the inner stack receives a null title and titleId 0.
     */
    private fun updateConnectionTitle() {
        val tabStack = tabStack ?: return

        // Stores the freshly read state, so later notifications are compared against it.
        connectionState = ConnectionsManager.getInstance(currentAccount).connectionState
        var title: String? = null
        var titleId = 0

        when (connectionState) {
            ConnectionsManager.ConnectionStateConnecting -> {
                title = "Connecting"
                titleId = R.string.Connecting
            }

            ConnectionsManager.ConnectionStateWaitingForNetwork -> {
                title = "WaitingForNetwork"
                titleId = R.string.WaitingForNetwork
            }

            ConnectionsManager.ConnectionStateConnectingToProxy -> {
                title = "ConnectingToProxy"
                titleId = R.string.ConnectingToProxy
            }

            ConnectionsManager.ConnectionStateUpdating -> {
                title = "Updating"
                titleId = R.string.Updating
            }
        }

        // A tap action is offered only while connecting, either directly or through a proxy.
        val callable = if (connectionState == ConnectionsManager.ConnectionStateConnecting
            || connectionState == ConnectionsManager.ConnectionStateConnectingToProxy
        ) {
            Runnable {
                // The proxy list is not opened again when it, or the proxy settings screen, is
                // already on top of the inner stack.
                val topFragment = this@TabFragment.tabStack?.fragmentStack?.lastOrNull()
                if (topFragment is ProxyListActivity
                    || topFragment is ProxySettingsActivity
                ) {
                    return@Runnable
                }
                // This goes through this fragment's presentFragment, so it lands in the inner
                // stack only if its tabParent is this fragment.
                presentFragment(ProxyListActivity())
            }
        } else {
            null
        }

        tabStack.updateConnectionStatus(title, titleId, callable)
    }

    /**
     * "reset_id" sends the shared selectedTab back to the messages tab. "temp_search_key" and
     * "after_signup" are kept for the first DialogsActivity.
     */
    override fun onFragmentCreate(): Boolean {
        arguments?.let {
            if (it.getBoolean("reset_id", false)) {
                // selectedTab lives in the companion, so without this a new instance reopens
                // whichever tab any instance chose last.
                selectedTab = 0
            }
            tempSearchKey = it.getString("temp_search_key")
            afterSignup = it.getBoolean("after_signup")
        }

        // heightAnimator is registered under "tab_home", and onFragmentDestroy removes the same
        // key.
        ServerBus.getOrCreate().registerServerRef(
            "tab_home",
            heightAnimator,
            true,
        )

        notificationCenter.addObserver(this, NotificationCenter.didUpdateConnectionState)

        return super.onFragmentCreate()
    }

    /**
     * Tears down the inner stack if clearViews has not already done so, and undoes both
     * registrations made in onFragmentCreate.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()

        tabStack?.destroyLayout()

        notificationCenter.removeObserver(this, NotificationCenter.didUpdateConnectionState)

        ServerBus.getOrCreate().removeServer("tab_home")
    }

    /**
     * reset runs while animatorLayout is still set, so the bar height is restored before the
     * references are dropped. Nulling tabsView also makes a listener still attached to the old bar
     * ignore later events.
     */
    override fun clearViews() {
        super.clearViews()

        heightAnimator.reset()

        tabStack?.destroyLayout()
        tabStack = null
        tabsView = null
        animatorLayout = null
    }

    override fun canBeginSlide(): Boolean {
        return super.canBeginSlide()
    }

    /**
     * No action bar of its own; the inner stack's fragments supply theirs.
     */
    override fun createActionBar(context: Context): ActionBar? {
        return null
    }

    /**
     * Builds a vertical column: a weighted FrameLayout holding the inner stack fills the space
     * above an AnimatorFrameLayout of TAB_BAR_HEIGHT that holds the TabLayout.
     */
    override fun createView(context: Context): View {
        val mainLayout = LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
        }

        // Height 0 with weight 1 lets this frame take all the space the tab bar container leaves.
        mainLayout.addView(FrameLayout(context), LinearLayout.LayoutParams(-1, 0, 1f))
        val containerLayout = AnimatorFrameLayout(context)
        mainLayout.addView(containerLayout, LinearLayout.LayoutParams(-1, TAB_BAR_HEIGHT))

        // The inner stack starts empty, and presentTab adds the tab roots.
        tabStack = TabFragmentStackLayout(context).apply {
            setFragmentStack(mutableListOf())
            mainLayout.getChildAt(0).let {
                it as ViewGroup
                it.addView(view, FrameLayout.LayoutParams(-1, -1))
            }
        }

        animatorLayout = containerLayout

        val tabView = TabLayout(context).apply {
            setBackgroundColor(Theme.getColor(Theme.tabBackgroundKey))
            tabRippleColor = null
            setTabMode(TabLayout.MODE_FIXED)
            setSelectedTabIndicatorHeight(0)
            setTabGravity(TabLayout.GRAVITY_FILL)
            containerLayout.addView(this, LinearLayout.LayoutParams(-1, -1))
        }
        tabsView = tabView
        fragmentView = mainLayout

        // The listener is attached before any tab is added, because addTab with selected true
        // fires onTabSelected, and that is what presents the first tab's fragment.
        tabView.addOnTabSelectedListener(TabSelectListener(tabView))

        var hasSelect = false
        var firstTab: TabLayout.Tab? = null
        // Iterates in the map's insertion order (0, 1, 4, 2, 3), which becomes the bar order, so a
        // tab's place in the bar differs from its id.
        tabIcons.forEach { (id, icon) ->
            id as Int
            icon as Int
            val tab = tabView.newTab().also {
                createTab(context, it, id, icon, selectedTab == id)
                it.id = id
            }
            tabView.addTab(tab, selectedTab == id)
            if (!hasSelect) {
                hasSelect = selectedTab == id
            }
            if (id == 0) {
                firstTab = tab
            }
        }

        // If selectedTab matches no id, for example 7, no tab was selected while adding. In that
        // case the messages tab is selected and selectedTab is reset to 0.
        if (!hasSelect) {
            firstTab?.let {
                selectedTab = 0
                tabView.selectTab(it)
            }
        }

        return mainLayout
    }

    /**
     * Member functions take precedence over the imported app.util helpers with the same names, so
     * lookups in this class search only the inner stack. A null tabStack gives null here and -1
     * below.
     */
    private fun findFragment(fragmentClass: Class<*>): BaseFragment? {
        return tabStack?.findFragment(fragmentClass)
    }

    private fun findFragmentIndex(fragmentClass: Class<*>): Int {
        return tabStack?.findFragmentIndex(fragmentClass) ?: -1
    }

    /**
     * These lifecycle calls are forwarded only to the inner stack's top fragment; fragments
     * beneath it receive none.
     */
    override fun onResume() {
        super.onResume()

        // Marks currentAccount's session as foreground, and onPause clears the mark.
        SessionTracker.instance.getInstance(currentAccount).setForeground(true)

        getCurrentTabFragment()?.onResume()

        AppLaunchTracker.reportStartupDuration(true)
    }

    override fun onPause() {
        super.onPause()

        SessionTracker.instance.getInstance(currentAccount).setForeground(false)

        getCurrentTabFragment()?.onPause()
    }

    override fun onBecomeFullyHidden() {
        super.onBecomeFullyHidden()

        getCurrentTabFragment()?.onBecomeFullyHidden()
    }

    override fun onBecomeFullyVisible() {
        super.onBecomeFullyVisible()

        getCurrentTabFragment()?.onBecomeFullyVisible()
    }

    override fun onTransitionAnimationEnd(isOpen: Boolean, backward: Boolean) {
        super.onTransitionAnimationEnd(isOpen, backward)

        getCurrentTabFragment()?.onTransitionAnimationEnd(isOpen, backward)
    }

    override fun onTransitionAnimationProgress(isOpen: Boolean, progress: Float) {
        super.onTransitionAnimationProgress(isOpen, progress)

        getCurrentTabFragment()?.onTransitionAnimationProgress(isOpen, progress)
    }

    override fun onRequestPermissionsResultFragment(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        getCurrentTabFragment()?.onRequestPermissionsResultFragment(requestCode, permissions, grantResults)
    }

    /**
     * Unlike the calls above, configuration changes reach every fragment in the inner stack, not
     * just the top one.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        tabStack?.fragmentStack?.forEach { fragment ->
            fragment.onConfigurationChanged(newConfig)
        }
    }

    /**
     * If closeSheet() reports a sheet closed, false is returned without touching the inner stack.
     * Otherwise the result is true only if handleBackNavigation saw a tab-owned fragment while
     * inBackNavigation was set.
     */
    override fun onBackPressed(): Boolean {
        if (closeSheet()) {
            return false
        }
        tabStack?.also {
            // The flag is cleared right after the call, so only calls made synchronously inside
            // handleBackPressed can set backHandled.
            inBackNavigation = true
            backHandled = false
            it.handleBackPressed()
            inBackNavigation = false
            return backHandled
        }
        return false
    }

    /**
     * Ignores repeated notifications for the state already shown, and logs the switch only when
     * logging is enabled.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.didUpdateConnectionState) {
            val state = ConnectionsManager.getInstance(account).connectionState
            if (connectionState != state) {
                if (BuildVars.LOGS_ENABLED) {
                    FileLog.d("switch to state $state")
                }

                connectionState = state

                updateConnectionTitle()
            }
        }
    }

    /**
     * The first description has no view, only a callback. It recolours the bar and its tabs and
     * calls applyTheme on each ThemeAware support fragment of the activity. The descriptions of
     * every inner-stack fragment follow it.
     */
    override fun getThemeDescriptions(): ArrayList<ThemeDescription> {
        return ArrayList<ThemeDescription>().also { themeDescriptions ->
            themeDescriptions.add(
                ThemeDescription(
                    null,
                    0,
                    null,
                    null,
                    null,
                    {
                        tabsView?.let { view ->
                            view.setBackgroundColor(Theme.getColor(Theme.tabBackgroundKey))
                            for (i in 0 until view.tabCount) {
                                view.getTabAt(i)?.also {
                                    // The tab id is passed rather than the index i, because the
                                    // bar order differs from the ids; for example, index 2 is the
                                    // feed tab with id 4.
                                    updateTabColors(it, it.id)
                                }
                            }
                        }
                        parentActivity?.let { activity ->
                            if (activity is FragmentActivity) {
                                activity.supportFragmentManager.fragments.forEach { fragment ->
                                    if (fragment is ThemeAware) {
                                        fragment.applyTheme()
                                    }
                                }
                            }
                        }
                    },
                    0
                )
            )
            tabStack?.fragmentStack?.forEach { fragment ->
                fragment.themeDescriptions?.also {
                    themeDescriptions.addAll(it)
                }
            }
        }
    }

    /**
     * The status bar and navigation colour follow the top inner fragment and fall back to
     * BaseFragment when the stack is empty.
     */
    override fun isLightStatusBar(): Boolean {
        return getCurrentTabFragment()?.isLightStatusBar() ?: super.isLightStatusBar()
    }

    override fun getNavigationBarColor(): Int {
        // While a sheet is open, the navigation colour is left to BaseFragment.
        if (sheetsStack.isNullOrEmpty()) {
            getCurrentTabFragment()?.also {
                return it.navigationBarColor
            }
            return super.getNavigationBarColor()
        }
        return super.getNavigationBarColor()
    }

    /**
     * Bound to one TabLayout. Events from a bar that is no longer tabsView, such as after
     * clearViews, neither count nor present a tab, but the setCollapsed call is still posted.
     */
    private inner class TabSelectListener(private val tabLayout: TabLayout) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {}
        override fun onTabUnselected(tab: TabLayout.Tab) {}
        override fun onTabSelected(tab: TabLayout.Tab) {
            if (tabLayout == tabsView) {
                // The choice is stored in the shared selectedTab, so a rebuilt view reselects it.
                tabSelectCount++
                selectedTab = tab.id
                presentTab(tab)
            }
            // Posted to the UI thread instead of being called inside the selection callback.
            AndroidUtilities.runOnUIThread {
                (parentActivity as? LaunchActivity)?.setCollapsed(false)
            }
        }
    }

    /**
     * Routes every operation by tabParent. Fragments owned by this TabFragment are handled here;
     * any other fragment is forwarded to the TabFragment's parentLayout, which gives false if that
     * layout is null. The drawer container is likewise read from and written to the outer layout.
     */
    inner class TabFragmentStackLayout(context: Context?) : ActionBarLayout(context, false) {
        override fun getDrawerLayoutContainer(): DrawerLayoutContainer? {
            return this@TabFragment.parentLayout?.drawerLayoutContainer
        }

        override fun closeFragment(
            fragment: BaseFragment?,
            removeLast: Boolean,
            forceWithoutAnimation: Boolean,
            removedResultReceiver: Boolean,
            impl: Boolean,
        ): Boolean {
            return if (fragment?.tabParent == this@TabFragment) {
                super.closeFragment(fragment, removeLast, forceWithoutAnimation, removedResultReceiver, impl)
            } else {
                this@TabFragment.parentLayout?.closeFragment(
                    fragment,
                    removeLast,
                    forceWithoutAnimation,
                    removedResultReceiver,
                    impl,
                ) == true
            }
        }

        /**
         * Claims the back press only during onBackPressed and only for tab-owned fragments,
         * recording it in backHandled. At any other time it returns false.
         */
        override fun handleBackNavigation(fragment: BaseFragment?): Boolean {
            return if (inBackNavigation) {
                if (fragment?.tabParent == this@TabFragment) {
                    backHandled = true
                    return true
                }
                false
            } else {
                false
            }
        }

        override fun presentFragment(params: ParentLayout.PresentParams?): Boolean {
            return if (params?.fragment?.tabParent == this@TabFragment) {
                super.presentFragment(params)
            } else {
                this@TabFragment.parentLayout?.presentFragment(params) == true
            }
        }

        override fun presentFragmentAsPreviewWithMenu(
            fragment: BaseFragment?,
            menu: ActionBarPopupWindowLayout?,
        ): Boolean {
            return if (fragment?.tabParent == this@TabFragment) {
                super.presentFragmentAsPreviewWithMenu(fragment, menu)
            } else {
                this@TabFragment.parentLayout?.presentFragmentAsPreviewWithMenu(fragment, menu) == true
            }

        }

        override fun presentFragmentAsPreview(fragment: BaseFragment?): Boolean {
            return if (fragment?.tabParent == this@TabFragment) {
                super.presentFragmentAsPreview(fragment)
            } else {
                this@TabFragment.parentLayout?.presentFragmentAsPreview(fragment) == true
            }
        }

        override fun presentFragmentWithOptions(
            fragment: BaseFragment?,
            removeLast: Boolean,
            forceWithoutAnimation: Boolean,
            check: Boolean,
            preview: Boolean,
            menu: ActionBarPopupWindowLayout?,
        ): Boolean {
            return if (fragment?.tabParent == this@TabFragment) {
                super.presentFragmentWithOptions(
                    fragment,
                    removeLast,
                    forceWithoutAnimation,
                    check,
                    preview,
                    menu
                )
            } else {
                this@TabFragment.parentLayout?.presentFragmentWithOptions(
                    fragment,
                    removeLast,
                    forceWithoutAnimation,
                    check,
                    preview,
                    menu
                ) == true
            }
        }

        /**
         * Forwards to the outer layout and leaves this stack's own fragments in place.
         */
        override fun clearLayout() {
            this@TabFragment.parentLayout?.clearLayout()
        }

        override fun addFragmentToStack(fragment: BaseFragment?): Boolean {
            return if (fragment?.tabParent == this@TabFragment) {
                super.addFragmentToStack(fragment)
            } else {
                this@TabFragment.parentLayout?.addFragmentToStack(fragment) == true
            }
        }

        override fun removeFragment(fragment: BaseFragment?, keepSaved: Boolean): Boolean {
            return if (fragment?.tabParent == this@TabFragment) {
                super.removeFragment(fragment, keepSaved)
            } else {
                this@TabFragment.parentLayout?.removeFragment(fragment, keepSaved) == true
            }
        }

        override fun setDrawerLayoutContainer(layout: DrawerLayoutContainer?) {
            this@TabFragment.parentLayout?.drawerLayoutContainer = layout
        }
    }

    /**
     * Keeps the icon's alpha in step with the selected state that reaches it from the tab: 1 when
     * selected and 0.5 otherwise, the same values createTab sets at the start.
     */
    class TabIconView(context: Context) : AppCompatImageView(context) {
        override fun dispatchSetSelected(selected: Boolean) {
            super.dispatchSetSelected(selected)
            alpha = if (selected) {
                1F
            } else {
                0.5F
            }
        }
    }

    /**
     * Applies the same alpha rule as TabIconView, for the label.
     */
    class TabNameView(context: Context) : AppCompatTextView(context) {
        override fun dispatchSetSelected(selected: Boolean) {
            super.dispatchSetSelected(selected)
            alpha = if (selected) {
                1F
            } else {
                0.5F
            }
        }
    }

    /**
     * Hides the bar while any flag bit is set and shows it at TAB_BAR_HEIGHT when none is. For
     * example, addFlag(1) and addFlag(2) give flags 3 and height 0; clearFlag(1) leaves 2 and
     * height 0; clearFlag(2) restores the full height.
     */
    private inner class TabHeightAnimator : HeightFlags {
        private var flags = 0
        /**
         * The height the running animation heads for; it is 0 after an immediate jump.
         */
        private var targetHeight = 0
        private var animatorSet: AnimatorSet? = null

        /**
         * now jumps straight to height and cancels any animation. Otherwise a 200 ms decelerating
         * animation runs from the layout's current nowTargetHeight. It is restarted only if none
         * is running or the running one aims elsewhere, so repeated calls with the same target
         * leave it alone.
         */
        private fun animateHeight(height: Int, now: Boolean) {
            val animatorLayout = animatorLayout ?: return
            if (now) {
                animatorSet?.run {
                    cancel()
                    animatorSet = null
                }
                targetHeight = 0
                animatorLayout.setTargetHeight(height)
                return
            }

            if (animatorSet?.isRunning != true || targetHeight != height) {
                animatorSet?.cancel()
                animatorSet = AnimatorSet().also {
                    // ObjectAnimator drives the "targetHeight" property through the layout's
                    // setTargetHeight setter.
                    val animator = ObjectAnimator.ofInt(
                        animatorLayout,
                        "targetHeight",
                        animatorLayout.nowTargetHeight,
                        height,
                    ).apply {
                        duration = 200
                        interpolator = DecelerateInterpolator()
                    }
                    it.play(animator)
                }

                targetHeight = height
                animatorSet?.start()
            }
        }

        /**
         * Flag changes apply at once, without animation.
         */
        override fun addFlag(flag: Int) {
            flags = flags or flag
            animateHeight(if (flags == 0) TAB_BAR_HEIGHT else 0, true)
        }

        override fun clearFlag(flag: Int) {
            flags = flags and flag.inv()
            animateHeight(if (flags == 0) TAB_BAR_HEIGHT else 0, true)
        }

        override fun getFlags(): Int {
            return tabSelectCount
        }

        /**
         * Clears every flag and animates the bar back to full height.
         */
        fun reset() {
            flags = 0
            animateHeight(TAB_BAR_HEIGHT, false)
        }
    }

    companion object {
        /**
         * Shared by all instances and kept across view rebuilds; onFragmentCreate resets it when
         * "reset_id" asks for it.
         */
        private var selectedTab: Int = 0

        /**
         * dp(58f) is evaluated once, when the companion is first initialised, using the density at
         * that moment.
         */
        private val TAB_BAR_HEIGHT: Int = dp(58f)

        fun tabBarHeight(): Int {
            return TAB_BAR_HEIGHT
        }
    }
}
