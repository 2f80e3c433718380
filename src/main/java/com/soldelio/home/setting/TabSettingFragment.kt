/*
 * Builds a settings tab: a vertical layout with a custom action bar on top and a list below, whose
 * rows are Int ids supplied by an AccountPackSettings instance. The adapter sends the first two
 * ids to a profile header and an account list, and every other Int to a menu row. Clicks on menu
 * rows come back to onMenuItemClick, which opens screens, links or a bot view. Each row sits in a
 * ThemeBorderLayout that asks settings where its id falls in a group and draws corners and
 * dividers to match. The action bar carries a day/night toggle, a profile button and a QR button,
 * and applyTheme pushes new colors to the bar, the root layout and ThemeAware rows.
 */
package com.soldelio.home.setting

import app.accounts.UserStatusView
import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import links.LinkOpener
import com.soldelio.about.DeAboutFragment
import com.soldelio.compat.telegram.ListContentFragment
import com.soldelio.debug.DebugSettingFragment
import com.soldelio.home.setting.view.AccountListView
import com.soldelio.view.IconDescriptionView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.startupconfig.AppConfigManager
import layouts.ColorScrollLayout
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MediaDataController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarMenu
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.CallLogActivity
import org.telegram.ui.Cells.i1ili1li_2
import org.telegram.ui.ChatActivity
import org.telegram.ui.Components.BulletinFactory
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.E9
import org.telegram.ui.InviteContactsActivity
import org.telegram.ui.LaunchActivity
import org.telegram.ui.LoginActivity
import org.telegram.ui.ProfileActivity
import org.telegram.ui.QrActivity
import org.telegram.ui.ThemeActivity
import org.telegram.ui.bots.ii11il1l_2
import org.telegram.ui.bots.ll111i_2
import theme.ThemeAware
import app.util.NumberFormatUtils
import app.util.RecyclerViewUtils
import util.ThemeDrawableHolder
import app.ui.NestedRecyclerView

/**
 * View references live in nullable fields that clearViews empties, while settings is created once
 * per fragment and shared by the adapter, the holders and ThemeBorderLayout.
 */
class TabSettingFragment(arg: Bundle? = null) : ListContentFragment(arg) {

    /**
     * Created in createActionBar with id 0; its clicks are routed by id in the action bar's click
     * handler, not through this field.
     */
    private var mainPagerTab: ActionBarMenuItem? = null
    /**
     * Root layout. Its color feeds isLightStatusBar, and the list's scroll listener drives its
     * scroll offset.
     */
    private var contentView: ColorScrollLayout? = null
    /**
     * Kept so applyTheme can retint the toggle icon with SRC_IN when colors change.
     */
    private var themeDrawable: Drawable? = null
    private var themeView: ImageView? = null
    private var qrTab: ActionBarMenuItem? = null
    /**
     * Holds row state: which ids are shown, their grouping and the packed-up flag read by the
     * profile and account rows. It is not cleared by clearViews, so it survives view teardown.
     */
    private val settings: AccountPackSettings = AccountPackSettings()

    /**
     * Maps AccountPackSettings row ids to actions. Any other id is ignored.
     */
    private fun onMenuItemClick(id: Int) {
        when (id) {
            AccountPackSettings.THIRD_STATE -> {
                // Takes the first attach-menu bot whose bot_id equals the configured wallet bot
                // id. A missing bot list or no match leaves bot null.
                val bot: TLRPC.TL_attachMenuBot? =
                    MediaDataController.getInstance(currentAccount).getAttachMenuBots()?.bots?.firstOrNull {
                        it.bot_id == AppConfigManager.getInstance().getWalletBotId()
                    }
                // There are three outcomes. With no such bot, a fixed link is opened through
                // LinkOpener. An active bot with no pending disclaimer flag opens at once.
                // Otherwise E9.ii11l1ii is called with a block that enables the bot and then opens
                // it.
                if (bot == null) {
                    val context: Context? = getContext()
                    if (context != null) {
                        LinkOpener.openUrl(
                            context,
                            "https://t.me/wallet"
                        )
                    }
                } else if (!bot.inactive && !bot.side_menu_disclaimer_needed) {
                    openAttachMenuBot(bot)
                } else {
                    val context: Context? = getContext()
                    if (context != null) {
                        E9.ii11l1ii(
                            context,
                            {
                                // Enables the bot in the attach menu with write access for the
                                // current account.
                                val req: TLRPC.TL_messages_toggleBotInAttachMenu =
                                    TLRPC.TL_messages_toggleBotInAttachMenu()
                                req.bot = MessagesController.getInstance(currentAccount)
                                    .getInputUser(bot.bot_id)
                                req.enabled = true
                                req.write_allowed = true
                                // Both the response and the error are ignored, so any reply clears
                                // the two local flags, opens the bot and refreshes the cached
                                // attach-menu list. The work is posted to the UI thread because
                                // openAttachMenuBot touches views.
                                ConnectionsManager.getInstance(currentAccount).sendRequest(req) { _, _ ->
                                    AndroidUtilities.runOnUIThread {
                                        bot.inactive = false
                                        bot.side_menu_disclaimer_needed = false
                                        openAttachMenuBot(bot)
                                        MediaDataController.getInstance(
                                            currentAccount
                                        )
                                            .updateAttachMenuBotsInCache()
                                    }
                                }
                            },
                            null,
                            null
                        )
                    }
                }
            }

            AccountPackSettings.FLAGGED_SECOND_STATE -> {
                presentFragment(CallLogActivity())
            }

            AccountPackSettings.FLAGGED_THIRD_STATE -> {
                // Passes the current account's own user id, so the chat opened is the one with the
                // user themself.
                val args: Bundle = Bundle()
                args.putLong(
                    "user_id",
                    UserConfig.getInstance(currentAccount).getClientUserId()
                )
                presentFragment(ChatActivity(args))
            }

            AccountPackSettings.FLAGGED_FOURTH_STATE -> {
                // Uses the same own user id as the chat entry above, but opens a profile instead.
                val argsProfile: Bundle = Bundle()
                argsProfile.putLong(
                    "user_id",
                    UserConfig.getInstance(currentAccount).getClientUserId()
                )
                presentFragment(ProfileActivity(argsProfile))
            }

            AccountPackSettings.FOURTH_STATE -> {
                presentFragment(InviteContactsActivity())
            }

            AccountPackSettings.FLAGGED_FIFTH_STATE -> {
                val context: Context? = getContext()
                if (context != null) {
                    LinkOpener.openUrl(
                        context,
                        "https://t.me/example_support"
                    )
                }
            }

            AccountPackSettings.FLAGGED_SIXTH_STATE -> {
                presentFragment(DeAboutFragment())
            }

            // Every other id does nothing. This includes FIRST_STATE and SECOND_STATE, whose rows
            // use their own holders.
            AccountPackSettings.FLAGGED_SEVENTH_STATE -> presentFragment(DebugSettingFragment())
            else -> {}
        }
    }

    /**
     * Builds request properties for bot and shows an ii11il1l_2 for them. It silently returns
     * unless a context, a parent activity and a BaseFragment from LaunchActivity.liliil() all
     * exist.
     */
    private fun openAttachMenuBot(bot: TLRPC.TL_attachMenuBot) {
        val context: Context? = getContext()
        if (context == null) {
            return
        }
        val parentActivity: Activity? = getParentActivity()
        if (parentActivity == null) {
            return
        }
        val resourceProvider: BaseFragment? = LaunchActivity.liliil()
        if (resourceProvider == null) {
            return
        }
        // Only the account, the bot id (passed twice) and the short name come from the bot. Every
        // other argument is a fixed constant.
        val webViewRequestProps: ll111i_2 =
            ll111i_2.l11l1l(
                currentAccount,
                bot.bot_id,
                bot.bot_id,
                bot.short_name,
                null,
                1,
                0,
                0L,
                false,
                null,
                false,
                null,
                null,
                2,
                false, false
            )
        // reuse an already opened tab for this bot if there is one
        if (LaunchActivity.instance != null && LaunchActivity.instance!!
                .lil1i1() != null
            && LaunchActivity.instance!!
                .lil1i1()!!.ll1li1l(webViewRequestProps) != null
        ) {
            return
        }
        // A bot unknown to MessagesController skips the restriction check. A known one with a
        // non-empty restriction reason gets an alert and is not opened.
        val user: TLRPC.User? = MessagesController.getInstance(currentAccount).getUser(bot.bot_id)
        val res: String? = if (user == null) null else MessagesController.getInstance(currentAccount)
            .getRestrictionReason(user.restriction_reason)
        if (!TextUtils.isEmpty(res)) {
            MessagesController.showCantOpenAlert(resourceProvider, res)
            return
        }

        // Uses the resource provider of the fragment returned by LaunchActivity.liliil(), not this
        // fragment's own.
        val webView: ii11il1l_2 = ii11il1l_2(context, resourceProvider.getResourceProvider())
        webView.i1liill1(false)
        webView.i1i1l11l(true)
        webView.i1ilii11(parentActivity)
        webView.il1illli(resourceProvider, webViewRequestProps)
        webView.show()
    }

    /**
     * The base matcher accepts any Int item, and addMatcher assigns view types to the two ids that
     * need special rows. createViewHolder checks those two types and treats every other type as a
     * menu row, so a new menu id needs only cases in MenuItemHolder and onMenuItemClick. Each call
     * creates a fresh adapter and adds it to the listeners of settings.
     */
    private fun createListAdapter(): MultiTypeAdapter {
        val matcher: TypedAdapter.Matcher<Any> = TypedAdapter.Matcher<Any>(
                { it -> it is Int })
        val adapter: MultiTypeAdapter = MultiTypeAdapter(DefaultItem())
        adapter.registerItemFactory(object : TypedAdapter<Any>(matcher) {
            private val profileViewType: Int = addMatcher(
                { it ->
                    it == AccountPackSettings.FIRST_STATE
                })
            private val accountsViewType: Int = addMatcher(
                { it -> it == AccountPackSettings.SECOND_STATE })
            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                if (viewType == profileViewType) return createProfileHolder(parent, viewType)
                if (viewType == accountsViewType) return createAccountHolder(parent, viewType)
                return createMenuHolder(parent, viewType)
            }

            private fun createMenuHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val menuLayout: ThemeBorderLayout = ThemeBorderLayout(parent.getContext())
                val menuView: IconDescriptionView = IconDescriptionView(parent.getContext())
                menuView.setTitleWidthRange(1, Int.MAX_VALUE)
                menuLayout.addView(
                    menuView,
                    FrameLayout.LayoutParams(-1, -2)
                )
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows fill the list width and
                // size to their content.
                menuLayout.layoutParams = RecyclerView.LayoutParams(-1, -2)
                menuView.setPadding(
                    NumberFormatUtils.dpToPx(16),
                    NumberFormatUtils.dpToPx(10),
                    NumberFormatUtils.dpToPx(16),
                    NumberFormatUtils.dpToPx(10)
                )
                menuView.setArrowIcon(R.drawable.ic_tab_setting_arrow)
                return MenuItemHolder(
                    menuLayout,
                    menuView, this@TabSettingFragment
                )
            }

            private fun createAccountHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val accountLayout: ThemeBorderLayout = ThemeBorderLayout(parent.getContext())
                val accountView: AccountListView = AccountListView(parent.getContext())
                accountLayout.addView(
                    accountView,
                    FrameLayout.LayoutParams(-1, -2)
                )
                accountLayout.layoutParams = RecyclerView.LayoutParams(-1, -2)
                return AccountViewHolder(
                    accountLayout,
                    accountView, this@TabSettingFragment
                )
            }

            private fun createProfileHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val view: UserStatusView = UserStatusView(parent.getContext())
                val lp: RecyclerView.LayoutParams = RecyclerView.LayoutParams(-1, -2)
                // Only vertical padding is set here. The 16dp side inset comes from the item
                // decoration in initViews, which all rows share.
                view.setPadding(
                    0,
                    NumberFormatUtils.dpToPx(14),
                    0,
                    NumberFormatUtils.dpToPx(14)
                )
                view.layoutParams = lp
                return ProfileViewHolder(view, this@TabSettingFragment)
            }
        })
        // Hands the adapter to settings as a listener before it is returned to initViews.
        settings.addListener(adapter)
        return adapter
    }

    /**
     * Drops every view the fragment created, so the fragment holds none of them after teardown.
     * settings is left as is.
     */
    override fun clearViews() {
        super.clearViews()
        this.contentView = null
        this.qrTab = null
        this.mainPagerTab = null
        this.themeView = null
        this.themeDrawable = null
    }

    /**
     * Returning true consumes the long press, so Android does not also deliver a click and start a
     * theme switch.
     */
    private fun onThemeLongClick(v: View?): Boolean {
        presentFragment(ThemeActivity(1))
        return true
    }

    /**
     * Picks a day and a night theme name from the "themeconfig" preferences and compares the
     * current theme with the day one to choose a direction. It then flips the icon's selected
     * state and posts needSetDayNightTheme with the target theme and the icon's center.
     */
    private fun onThemeClick(newThemeView: ThemeIconView, view: View?) {
        // Taps are ignored while the switching-theme flag is set. It is set here before
        // the switch is posted, so a double tap cannot start two switches.
        if (i1ili1li_2.i1lilli1) {
            return
        }
        Theme.iill1l1(this)
        i1ili1li_2.i1lilli1 = true
        val sharedPreferences: SharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("themeconfig", Activity.MODE_PRIVATE)
        var dayThemeName: String? = "De"
        // The stored day name is kept only if Theme.lllllli resolves it and its iilllil() is not
        // true; otherwise "De" is used.
        var lastDayThemeName: String? = sharedPreferences.getString("lastDayTheme", "De")
        if (Theme.lllllli(lastDayThemeName) == null || Theme.lllllli(
                lastDayThemeName
            )?.iilllil() == true) {
            lastDayThemeName = "De"
        }
        var nightThemeName: String? = "De Night"
        // The mirror case: the dark name is kept only if it resolves and its iilllil() is true;
        // otherwise "De Night" is used.
        var lastDarkThemeName: String? = sharedPreferences.getString("lastDarkTheme", "De Night")
        if (Theme.lllllli(lastDarkThemeName) == null || Theme.lllllli(
                lastDarkThemeName
            )?.iilllil() != true) {
            lastDarkThemeName = "De Night"
        }
        val themeInfo: Theme.ill11i11_2? = Theme.ii1iiil1()
        // When both names are equal, only one slot takes the name. The night slot takes it if the
        // current theme's iilllil() is true, or if the name is "Dark Blue" or ends with "Night";
        // otherwise the day slot does. The other slot keeps its default. Different names fill both
        // slots.
        if (TextUtils.equals(
                lastDayThemeName,
                lastDarkThemeName
            )
        ) {
            if (themeInfo != null && themeInfo.iilllil() || TextUtils.equals(
                    lastDayThemeName,
                    "Dark Blue"
                ) || lastDayThemeName?.endsWith("Night") == true
            ) {
                nightThemeName = lastDarkThemeName
            } else {
                dayThemeName = lastDayThemeName
            }
        } else {
            nightThemeName = lastDarkThemeName
            dayThemeName = lastDayThemeName
        }
        // the day theme is active, so switch to the night one
        val toDark: Boolean = TextUtils.equals(
            dayThemeName,
            themeInfo?.lliiil() ?: ""
        )
        // For example, with day "De", night "De Night" and the current theme's lliiil() returning
        // "De", toDark is true, the target is "De Night" and the icon is deselected. With "De
        // Night" current, the day theme is chosen and the icon is selected.
        val resultTheme: Theme.ill11i11_2?
        if (toDark) {
            resultTheme = Theme.lllllli(nightThemeName)
            newThemeView.setSelected(false)
        } else {
            resultTheme = Theme.lllllli(dayThemeName)
            newThemeView.setSelected(true)
        }
        // xy is the icon's center in window coordinates, pushed 2dp right and down. At density 2,
        // a 48px icon at (32, 80) gives (32+24+4, 80+24+4) = (60, 108).
        val xy: IntArray = IntArray(2)
        newThemeView.getLocationInWindow(xy)
        xy[0] += newThemeView.getMeasuredWidth() / 2 + NumberFormatUtils.dpToPx(2)
        xy[1] += newThemeView.getMeasuredHeight() / 2 + NumberFormatUtils.dpToPx(2)
        NotificationCenter.getGlobalInstance().postNotificationName(
            NotificationCenter.needSetDayNightTheme,
            resultTheme,
            false,
            xy,
            -1,
            toDark,
            newThemeView
        )
    }

    /**
     * Builds a transparent bar with no shadow. createView inserts it itself, because
     * setAddToContainer(false) keeps the base fragment from adding it. Colors are set for both
     * values of the boolean argument, and applyTheme repeats the same four calls.
     */
    override fun createActionBar(context: Context): ActionBar {
        val actionBar: ActionBar = ActionBar(context, resourceProvider)
        actionBar.iillllll(
            getThemedColor(Theme.il1iil1),
            false
        )
        actionBar.iillllll(
            getThemedColor(Theme.il1iil1),
            true
        )
        actionBar.ii1l1111(
            getThemedColor(Theme.illill),
            false
        )
        actionBar.ii1l1111(
            getThemedColor(Theme.illill),
            true
        )
        val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_theme)
        // SRC_IN keeps the icon's shape and replaces its color with the Theme.illill color.
        // applyTheme redoes this through themeDrawable.
        drawable?.colorFilter = PorterDuffColorFilter(
            Theme.getColor(
                Theme.illill
            ), PorterDuff.Mode.SRC_IN
        )
        val themeIconView: ThemeIconView = ThemeIconView(context, drawable)
        themeIconView.setImageDrawable(drawable)
        themeIconView.setScaleType(ImageView.ScaleType.CENTER) // 不拉伸，保持原始大小
        val currentTheme: Theme.ill11i11_2? = Theme.ii1iiil1()
        // Selected exactly when the current theme's iilllil() is not true. onThemeClick sets the
        // same state when it switches to the day theme.
        themeIconView.setSelected(currentTheme?.iilllil() != true)
        themeIconView.setOnLongClickListener(
            View.OnLongClickListener({ it: View? -> this.onThemeLongClick(it) })
        )
        themeIconView.setOnClickListener(
            View.OnClickListener({ it: View -> this.onThemeClick(themeIconView, it) }))
        var layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            NumberFormatUtils.dpToPx(24),
            NumberFormatUtils.dpToPx(24)
        )
        layoutParams.leftMargin = NumberFormatUtils.dpToPx(16)
        // For example, at density 2 with the bar occupying the status bar and a 24px status bar,
        // the icon's top margin is 32 + 24 = 56px.
        layoutParams.topMargin = NumberFormatUtils.dpToPx(
            16
        ) + if (actionBar.getOccupyStatusBar()) AndroidUtilities.statusBarHeight else 0
        layoutParams.gravity = Gravity.TOP or Gravity.LEFT
        actionBar.addView(themeIconView, layoutParams)
        themeView = themeIconView
        themeDrawable = drawable
        // Item ids 0 and 1 here must match the ids checked in onItemClick below.
        val menu: ActionBarMenu = actionBar.createMenu()

        mainPagerTab = menu.addItem(
            0,
            R.drawable.ic_bar_main_pager
        )
        qrTab = menu.addItem(1, R.drawable.ic_bar_qr)
        actionBar.setCastShadows(false)
        actionBar.setBackgroundColor(Color.TRANSPARENT)
        actionBar.setAddToContainer(false)
        // Id 0 opens the user's own profile with expandPhoto and my_profile set. Id 1 opens the QR
        // screen for the same user. Any other id is ignored.
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                if (id == 0) {
                    val args: Bundle = Bundle()
                    args.putLong(
                        "user_id",
                        UserConfig.getInstance(currentAccount).getClientUserId()
                    )
                    args.putBoolean("expandPhoto", true)
                    args.putBoolean("my_profile", true)
                    presentFragment(ProfileActivity(args))
                } else if (id == 1) {
                    val data: Bundle = Bundle()
                    data.putLong(
                        "user_id",
                        UserConfig.getInstance(currentAccount).getClientUserId()
                    )
                    presentFragment(QrActivity(data))
                }
            }
        })
        return actionBar
    }

    /**
     * Builds the layout and places the action bar at index 0, above the list container. It then
     * wires the list and records the layout as fragmentView, container and contentView.
     */
    override fun createView(context: Context): View {
        val contentView: ColorScrollLayout = ContentLayout(context, this)
        actionBar?.let { actionBar ->
            if (actionBar.getParent() is ViewGroup) {
                val oldParent: ViewGroup = actionBar.getParent() as ViewGroup
                oldParent.removeView(actionBar)
            }
            contentView.addView(
                actionBar, 0, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        // ContentLayout's init hands the recycler view and refresh layout to this fragment, so
        // initViews must run after it is built; called earlier, recyclerView and
        // refreshLayout would still be unset and the list would get no adapter.
        initViews(context)
        // Uses the same color key that addThemeDescriptions registers for fragmentView's
        // background.
        contentView.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        fragmentView = contentView
        container = contentView
        this.contentView = contentView
        return contentView
    }

    /**
     * Repeats createActionBar's color calls and retints the toggle icon. It then passes the change
     * to the root layout and to every item view that RecyclerViewUtils.forEachViewHolder visits,
     * if that view is ThemeAware.
     */
    override fun applyTheme() {
        actionBar?.let { actionBar ->
            actionBar.iillllll(
                getThemedColor(Theme.il1iil1),
                false
            )
            actionBar.iillllll(
                getThemedColor(Theme.il1iil1),
                true
            )
            actionBar.ii1l1111(
                getThemedColor(Theme.illill),
                false
            )
            actionBar.ii1l1111(
                getThemedColor(Theme.illill),
                true
            )
        }
        themeDrawable?.colorFilter = PorterDuffColorFilter(
            Theme.getColor(
                Theme.illill
            ), PorterDuff.Mode.SRC_IN
        )
        contentView?.applyTheme()
        recyclerView?.let { recyclerView ->
            RecyclerViewUtils.forEachViewHolder(recyclerView) { holder: RecyclerView.ViewHolder ->
                val itemView: View = holder.itemView
                if (itemView is ThemeAware) {
                    itemView.applyTheme()
                }
            }
        }
        // Redraws the list, so item decorations and row backgrounds pick up the new colors.
        recyclerView?.invalidate()
    }

    /**
     * Pull-to-refresh is turned off. Load-more is turned on but flagged as having no more data
     * from the start.
     */
    override fun initViews(context: Context) {
        refreshLayout?.let { refreshLayout ->
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.setNoMoreData(true)
        }
        recyclerView?.let { recyclerView ->
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
            recyclerView.setLayoutManager(
                LinearLayoutManager(
                    recyclerView.getContext(),
                    RecyclerView.VERTICAL, false
                )
            )
            recyclerView.setAdapter(createListAdapter())
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // totalDy sums every dy since the listener was added and stands for the list's
                // scroll offset. For example, scrolling down 30px and then up 10px passes 20 to
                // setScrollOffset.
                private var totalDy: Int = 0
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    totalDy += dy
                    contentView?.setScrollOffset(totalDy)
                }
            })
            // Every row gets 16dp side insets. RecyclerView clears outRect before each call, so
            // rows keep a zero top unless they are THIRD_STATE or FOURTH_STATE, which get 16dp
            // above them. A position that settings cannot map stops after the side insets.
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.left = NumberFormatUtils.dpToPx(16)
                    outRect.right =
                        NumberFormatUtils.dpToPx(16)
                    outRect.bottom = 0
                    val position: Int = parent.getChildAdapterPosition(view)
                    val menu: Int? = settings.getIndexAt(position)
                    if (menu == null) {
                        return
                    }
                    if (menu == AccountPackSettings.THIRD_STATE || menu == AccountPackSettings.FOURTH_STATE) {
                        outRect.top = NumberFormatUtils.dpToPx(16)
                    }
                }
            })
        }
    }

    /**
     * Registers fragmentView's background under the same key createView uses, so theme previews
     * recolor it too.
     */
    override fun addThemeDescriptions(descriptions: ArrayList<ThemeDescription>) {
        super.addThemeDescriptions(descriptions)
        descriptions.add(
            ThemeDescription(
                fragmentView,
                ThemeDescription.FLAG_BACKGROUND,
                null,
                null,
                null,
                null,
                Theme.iliiiill
            )
        )
    }

    /**
     * Uses the root layout's current color, or the Theme.ii1ll11i color before the layout exists.
     * Luminance above 0.7 counts as light, so white (1.0) returns true and mid grey #808080 (about
     * 0.22) returns false.
     */
    override fun isLightStatusBar(): Boolean {
        val bg: Int = contentView?.color ?: Theme.getColor(
            Theme.ii1ll11i
        )
        return ColorUtils.calculateLuminance(bg) > 0.7
    }

    /**
     * Builds a fixed view tree: this vertical layout, then a full-size FrameLayout, a
     * SmartRefreshLayout and a NestedRecyclerView. It writes the last two into the fragment's
     * fields while still being constructed.
     */
    private class ContentLayout(context: Context, tabSettingFragment: TabSettingFragment) :
        ColorScrollLayout(context) {
        init {
            orientation = VERTICAL
            val fm: FrameLayout = FrameLayout(context)
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(
                fm,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            val refreshView: SmartRefreshLayout = SmartRefreshLayout(context)

            fm.addView(
                refreshView,
                LayoutHelper.createFrame(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    -1.0f
                )
            )

            // recyclerView
            val recyclerView: NestedRecyclerView = NestedRecyclerView(context)

            // With clipToPadding off, rows still draw into the 10dp bottom padding while
            // scrolling. The padding only adds space after the last row.
            recyclerView.setClipToPadding(false)
            recyclerView.setPadding(0, 0, 0, NumberFormatUtils.dpToPx(10))
            refreshView.setRefreshContent(recyclerView)
            tabSettingFragment.recyclerView = recyclerView
            tabSettingFragment.refreshLayout = refreshView
        }
    }

    /**
     * Binds the current account's own user to the header and mirrors settings.isPackedUp() into
     * it. This holder passes the flag directly, while AccountViewHolder passes its negation, so
     * the header and the account list get opposite values.
     */
    private class ProfileViewHolder(
        private val view: UserStatusView,
        private val fragment: TabSettingFragment
    ) :
        BaseViewHolder<Int>(
            view
        ) {
        override fun setItem(item: Int) {
            super.setItem(item)
            view.setUser(fragment.getMessagesController().getUser(UserConfig.getInstance(fragment.currentAccount).getClientUserId()))
            view.setExpanded(
                fragment.settings.isPackedUp()
            )
            // A new callback object is installed on every bind, and it writes expand changes back
            // into settings.
            view.onAvatarTransactionsCall = ProfileClickListener(fragment, view)
        }

        /**
         * Only payload 1 re-reads the packed-up flag, here with true as the second argument. Other
         * payloads do nothing beyond the base class.
         */
        override fun bindItem(item: Int, payload: Int) {
            super.bindItem(item, payload)
            if (payload == 1) {
                view.setExpanded(
                    fragment.settings.isPackedUp(), true
                )
            }
        }
    }

    /**
     * Routes header events. Expand changes go to settings, and taps on the avatar, the user info
     * or the name all open the tapped user's profile.
     */
    private class ProfileClickListener(
        private val fragment: TabSettingFragment,
        private val userStatus: UserStatusView
    ) :
        UserStatusView.Callbacks {
        override fun onExpandChanged(expanded: Boolean) {
            fragment.settings.setPackedUp(expanded)
        }

        override fun getFragment(): BaseFragment {
            return fragment
        }

        override fun onAvatarClick(user: TLRPC.User?) {
            onNameClick(user)
        }

        override fun onUserInfoClick(user: TLRPC.User?) {
            onNameClick(user)
        }

        override fun onNameClick(user: TLRPC.User?) {
            if (user == null) {
                return
            }
            val userId: Long = user.id
            val args: Bundle = Bundle()
            args.putLong("user_id", userId)
            // expandPhoto is added only when the avatar has already loaded.
            if (userStatus.isAvatarLoaded()
            ) {
                args.putBoolean("expandPhoto", true)
            }
            fragment.presentFragment(ProfileActivity(args))
        }
    }

    /**
     * Wraps the account list in a border layout keyed by the row id. For example, with
     * isPackedUp() true the header gets true and this list gets false.
     */
    private class AccountViewHolder(
        private val layout: ThemeBorderLayout,
        private val view: AccountListView,
        private val fragment: TabSettingFragment
    ) :
        BaseViewHolder<Int>(
            layout
        ) {

        override fun setItem(item: Int) {
            super.setItem(item)
            layout.setType(item)
            view.setExpanded(!fragment.settings.isPackedUp(), false)
            // A fresh listener is set on each bind, bound to this fragment.
            view.setOnAccountClickListener(AccountClickListener(fragment))
        }

        override fun bindItem(item: Int, payload: Int) {
            super.bindItem(item, payload)
            if (payload == 1) {
                view.setExpanded(
                    !fragment.settings.isPackedUp(), true
                )
            }
        }
    }

    private class AccountClickListener(private val fragment: TabSettingFragment) :
        AccountListView.OnAccountClickListener {
        override fun onAddAccountClick() {
            // Scans account slots 0 to 9 for ones that are not activated and opens login for the
            // lowest free slot. For example, if slots 0 and 1 are in use and slot 2 is free,
            // LoginActivity(2) opens. If all ten are in use, emptyIndex stays null and an error
            // bulletin with the more_account text is shown.
            var emptyIndex: Int? = null

            var emptyCount: Int = 0
            val maxAccountsCount: Int = 10
            for (i in 0..<maxAccountsCount) {
                val userConfig: UserConfig = UserConfig.getInstance(i)
                if (userConfig.isClientActivated()) {
                    continue
                }
                emptyCount++
                if (emptyIndex == null) {
                    emptyIndex = i
                }
            }
            if (emptyCount > 0 && emptyIndex != null) {
                fragment.presentFragment(LoginActivity(emptyIndex))
            } else {
                BulletinFactory.of(fragment)
                    .createSimpleBulletin(
                        R.raw.error,
                        LocaleController.getString(R.string.more_account)
                    )
                    .show()
            }
        }

        /**
         * Switching needs a LaunchActivity host. Under any other activity the tap does nothing.
         */
        override fun onAccountClick(account: Int) {
            val activity: Activity? = fragment.getParentActivity()
            if (activity is LaunchActivity) {
                (activity as LaunchActivity).switchToAccount(account, true)
            }
        }
    }

    /**
     * Fills a menu row for its id. The border layout learns the id so it can find its group
     * position, and the icon, title and click target follow from the id.
     */
    private class MenuItemHolder(
        private val layout: ThemeBorderLayout,
        private val view: IconDescriptionView,
        private val fragment: TabSettingFragment
    ) :
        BaseViewHolder<Int>(
            layout
        ) {
        override fun setItem(item: Int) {
            super.setItem(item)
            layout.setType(item)
            // The listener is replaced on each bind, so a recycled row reports the id it currently
            // shows.
            view.setOnClickListener { v: View? -> this.onItemClicked(item, v) }
            when (item) {
                AccountPackSettings.THIRD_STATE -> {
                    view.setIcon(loadIcon(R.drawable.ic_tab_setting_wallect))
                    view.setTitle(LocaleController.getString(R.string.tg_wallet))
                }

                AccountPackSettings.FLAGGED_SECOND_STATE -> {
                    view.setIcon(loadIcon(R.drawable.ic_tab_setting_call))
                    view.setTitle(LocaleController.getString(R.string.tab_setting_calls))
                }

                AccountPackSettings.FLAGGED_THIRD_STATE -> {
                    view.setIcon(loadIcon(R.drawable.ic_tab_setting_save_msg))
                    view.setTitle(LocaleController.getString(R.string.tab_setting_save_msg))
                }

                AccountPackSettings.FLAGGED_FOURTH_STATE -> {
                    view.setIcon(loadIcon(R.drawable.ic_tab_setting_settings))
                    view.setTitle(LocaleController.getString(R.string.tab_setting_settings))
                }

                AccountPackSettings.FOURTH_STATE -> {
                    view.setIcon(loadIcon(R.drawable.ic_tab_setting_invite))
                    view.setTitle(LocaleController.getString(R.string.tab_setting_invite))
                }

                AccountPackSettings.FLAGGED_FIFTH_STATE -> {
                    view.setIcon(loadIcon(R.drawable.ic_tab_setting_support))
                    view.setTitle(LocaleController.getString(R.string.tab_setting_support))
                }

                AccountPackSettings.FLAGGED_SIXTH_STATE -> {
                    view.setIcon(loadIcon(R.drawable.ic_tab_setting_warnning))
                    view.setTitle(LocaleController.getString(R.string.tab_setting_about))
                }

                AccountPackSettings.FLAGGED_SEVENTH_STATE -> {
                    view.setIcon(loadIcon(R.drawable.ic_tab_setting_settings))
                    view.setTitle("Debug Setting")
                }

                else -> {
                    // Unknown ids get an empty row, so no icon or title is left over from an
                    // earlier bind.
                    view.setIcon(null as Drawable?)
                    view.setTitle(null)
                }
            }
        }

        /**
         * A zero resource id yields null without a lookup.
         */
        private fun loadIcon(resId: Int): Drawable? {
            return if (resId != 0) ContextCompat.getDrawable(view.getContext(), resId) else null
        }

        private fun onItemClicked(id: Int, v: View?) {
            fragment.onMenuItemClick(id)
        }
    }

    /**
     * Declared inner so it can read the fragment's settings. Around the row it wraps, it draws a
     * card background and border shaped by where the row's id sits in its group, plus a thin
     * separator under rows that are not last.
     */
    inner class ThemeBorderLayout(context: Context) : FrameLayout(context),
        ThemeAware {
        private val cornerRadius: Float = NumberFormatUtils.dpToPx(8).toFloat()
        private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val fillPath: Path = Path()
        private val strokePath: Path = Path()
        private val dividerPath: Path = Path()
        /**
         * Bit set of FLAG_VISIBLE, FLAG_FIRST and FLAG_LAST. A value of 0 means onDraw draws
         * nothing.
         */
        private var borderFlags = 0
        /**
         * Row id given by setType; it stays null until the row is bound.
         */
        private var type: Int? = null

        /**
         * Rebuilds the three paths from the current size and type. It needs a measured size, a
         * type, and a row from settings for maskIndex(type); otherwise all paths stay empty and
         * borderFlags stays 0.
         */
        private fun updateBorderPaths() {
            fillPath.reset()
            strokePath.reset()
            dividerPath.reset()
            borderFlags = 0
            val type: Int? = this.type
            if (measuredWidth == 0 || measuredHeight == 0 || type == null) {
                return
            }
            val position: Int = settings.maskIndex(type)
            val row: AccountPackSettings.ItemBase? = settings.getRowAt(position)
            if (row == null) {
                return
            }
            // For example, a single-row group matches both first and last, so the flags become
            // 1|2|4 = 7 and all four corners are rounded. A row in the middle of a group stays at
            // 1.
            borderFlags = borderFlags or FLAG_VISIBLE
            if (row.matchesFirst(type)) {
                borderFlags = borderFlags or FLAG_FIRST
            }

            if (row.matchesLast(type)) {
                borderFlags = borderFlags or FLAG_LAST
            }
            // Edges are inset by half of 0.5dp, which is 0.25dp (0.75px at density 3). The inset
            // sets right and bottom too.
            val strokeWidth: Float = NumberFormatUtils.dpToPxFloat(0.5f) / 2f
            val right: Float = measuredWidth - strokeWidth
            val bottom: Float = measuredHeight - strokeWidth

            when (borderFlags) {
                // The last row is left open at the top so it joins the row above. Its stroke runs
                // down both sides and around the bottom.
                FLAG_VISIBLE or FLAG_LAST -> {
                    // last row of a group: rounded bottom corners
                    fillPath.moveTo(strokeWidth, 0f)
                    fillPath.lineTo(strokeWidth, bottom - cornerRadius)
                    fillPath.quadTo(strokeWidth, bottom, cornerRadius, bottom)
                    fillPath.lineTo(right - cornerRadius, bottom)
                    fillPath.quadTo(right, bottom, right, bottom - cornerRadius)
                    fillPath.lineTo(right, 0f)
                    fillPath.close()
                    strokePath.moveTo(strokeWidth, strokeWidth)
                    strokePath.lineTo(strokeWidth, bottom - cornerRadius)
                    strokePath.quadTo(strokeWidth, bottom, cornerRadius, bottom)
                    strokePath.lineTo(right - cornerRadius, bottom)
                    strokePath.quadTo(right, bottom, right, bottom - cornerRadius)
                    strokePath.lineTo(right, strokeWidth)
                }

                FLAG_VISIBLE -> {
                    // middle row: plain rectangle with side borders
                    fillPath.moveTo(0f, 0f)
                    fillPath.lineTo(measuredWidth.toFloat(), 0f)
                    fillPath.lineTo(measuredWidth.toFloat(), measuredHeight.toFloat())
                    fillPath.lineTo(0f, measuredHeight.toFloat())
                    fillPath.close()
                    // Middle rows stroke only the left edge here. The right edge is dividerPath at
                    // the full width, and onDraw draws it only for this case.
                    strokePath.moveTo(strokeWidth, 0f)
                    strokePath.lineTo(strokeWidth, measuredHeight.toFloat())
                    dividerPath.moveTo(measuredWidth.toFloat(), 0f)
                    dividerPath.lineTo(measuredWidth.toFloat(), measuredHeight.toFloat())
                }

                // The first row mirrors the last: it is open at the bottom, and its stroke runs up
                // both sides and across the top.
                FLAG_VISIBLE or FLAG_FIRST -> {
                    // first row of a group: rounded top corners
                    fillPath.moveTo(strokeWidth, measuredHeight.toFloat())
                    fillPath.lineTo(strokeWidth, cornerRadius)
                    fillPath.quadTo(strokeWidth, strokeWidth, cornerRadius, strokeWidth)
                    fillPath.lineTo(right - cornerRadius, strokeWidth)
                    fillPath.quadTo(right, strokeWidth, right, cornerRadius)
                    fillPath.lineTo(measuredWidth.toFloat(), measuredHeight.toFloat())
                    fillPath.close()
                    strokePath.moveTo(strokeWidth, bottom)
                    strokePath.lineTo(strokeWidth, cornerRadius)
                    strokePath.quadTo(strokeWidth, strokeWidth, cornerRadius, strokeWidth)
                    strokePath.lineTo(right - cornerRadius, strokeWidth)
                    strokePath.quadTo(right, strokeWidth, right, cornerRadius)
                    strokePath.lineTo(
                        right,
                        bottom
                    )
                }

                FLAG_VISIBLE or FLAG_FIRST or FLAG_LAST -> {
                    // single row: all corners rounded
                    fillPath.moveTo(cornerRadius, strokeWidth)
                    fillPath.lineTo(right - cornerRadius, strokeWidth)
                    fillPath.quadTo(right, strokeWidth, right, cornerRadius)
                    fillPath.lineTo(right, bottom - cornerRadius)
                    fillPath.quadTo(
                        right,
                        bottom,
                        right - cornerRadius,
                        bottom
                    )
                    fillPath.lineTo(cornerRadius, bottom)
                    fillPath.quadTo(
                        strokeWidth,
                        bottom,
                        strokeWidth,
                        bottom - cornerRadius
                    )
                    fillPath.lineTo(strokeWidth, cornerRadius)
                    fillPath.quadTo(strokeWidth, strokeWidth, cornerRadius, strokeWidth)
                    fillPath.close()
                    strokePath.moveTo(cornerRadius, strokeWidth)
                    strokePath.lineTo(right - cornerRadius, strokeWidth)
                    strokePath.quadTo(right, strokeWidth, right, cornerRadius)
                    strokePath.lineTo(right, bottom - cornerRadius)
                    strokePath.quadTo(
                        right,
                        bottom,
                        right - cornerRadius,
                        bottom
                    )
                    strokePath.lineTo(cornerRadius, bottom)
                    strokePath.quadTo(
                        strokeWidth,
                        bottom,
                        strokeWidth,
                        bottom - cornerRadius
                    )
                    strokePath.lineTo(strokeWidth, cornerRadius)
                    strokePath.quadTo(strokeWidth, strokeWidth, cornerRadius, strokeWidth)
                    strokePath.close()
                }
            }
            // Requests a redraw so onDraw uses the new paths and flags.
            invalidate()
        }

        /**
         * Recolors both paints with the same keys as init, then passes the change on to any
         * ThemeAware child.
         */
        override fun applyTheme() {
            fillPaint.setColor(Theme.getColor(Theme.iliiiill))
            strokePaint.setColor(Theme.getColor(Theme.illi1l1l))
            invalidate()
            for (child in this.children) {
                if (child is ThemeAware) {
                    (child as ThemeAware).applyTheme()
                }
            }
        }

        /**
         * Draws the fill first so the stroke lies on top of it.
         */
        override fun onDraw(canvas: Canvas) {
            if (borderFlags == 0) {
                return
            }
            canvas.drawPath(fillPath, fillPaint)
            canvas.drawPath(strokePath, strokePaint)
            if (borderFlags == FLAG_VISIBLE) {
                canvas.drawPath(dividerPath, strokePaint)
            }
            // Rows without FLAG_LAST get a 0.25dp line along the bottom. It starts 54dp from the
            // leading edge: from 54dp to the width in LTR, and from 0 to width minus 54dp in RTL.
            if ((borderFlags and FLAG_LAST) != FLAG_LAST) {
                val rect: RectF = AndroidUtilities.rectTmp
                rect.set(
                    if (LocaleController.isRTL) 0f else NumberFormatUtils.dpToPx(54)
                        .toFloat(),
                    height.toFloat() - NumberFormatUtils.dpToPxFloat(0.25f),
                    if (LocaleController.isRTL) width.toFloat() - NumberFormatUtils.dpToPx(
                        54
                    ) else width.toFloat(),
                    height.toFloat()
                )
                canvas.drawRect(rect, Theme.iil1iill)
            }
        }

        /**
         * The paths depend on the measured size, so they are rebuilt after every measure.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            updateBorderPaths()
        }

        init {
            fillPaint.setColor(Theme.getColor(Theme.iliiiill))
            fillPaint.style = Paint.Style.FILL
            strokePaint.setColor(Theme.getColor(Theme.illi1l1l))
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth =
                NumberFormatUtils.dpToPxFloat(0.25f)
            // FrameLayout skips onDraw by default, and turning this off makes onDraw run.
            setWillNotDraw(false)
        }

        /**
         * The same type returns early. A new type rebuilds the paths, which stay empty until the
         * view has been measured.
         */
        fun setType(type: Int?) {
            if (type == this.type) {
                return
            }
            fillPath.reset()
            this.type = type
            updateBorderPaths()
            invalidate()
        }
    }

    /**
     * Image view for the theme toggle that exposes, through ThemeDrawableHolder, the drawable it
     * was built with. createActionBar passes the same drawable here and to setImageDrawable.
     */
    private class ThemeIconView(context: Context?, private val themeDrawableRef: Drawable?) :
        AppCompatImageView(context!!), ThemeDrawableHolder {
        override fun getThemeDrawable(): Drawable? {
            return themeDrawableRef
        }
    }

    /**
     * The flags are distinct bits, so borderFlags can hold several at once and updateBorderPaths
     * can match whole combinations.
     */
    companion object {
        private const val FLAG_VISIBLE: Int = 0x1
        private const val FLAG_FIRST: Int = 0x2
        private const val FLAG_LAST: Int = 0x4
    }
}
