/*
 * Shows the signed-in account's wallet as one scrolling page: an action bar with the user's avatar
 * and a menu, a header with address, chain, balance and three round action buttons, a banner, and
 * a coin list with a "hide small coins" switch. All data comes from the per-account WalletCache.
 * onFragmentCreate collects its token, chain and wallet-info flows into tokenList, bindChain and
 * bindWallet, and registers a callback whose start and finish events drive updateCoinList and
 * refreshList. The bind methods do nothing until createView has stored the bindings, so createView
 * binds the current values itself. Send and backup first pass a readiness check and two lock-time
 * checks against SystemClock.elapsedRealtime().
 */
package com.soldelio.home.wallet

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soldelio.api.bean.WalletInfo
import com.soldelio.api.bean.WalletTokenInfo
import com.soldelio.config.app.ChainData
import com.soldelio.home.TabFragment
import com.soldelio.home.setting.TabSettingFragment
import com.soldelio.home.wallet.compat.WalletChangeListenerFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import adapter.BaseViewHolder
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import app.startupconfig.AppConfigManager as AppConfig
import banner.BannerView
import app.binding.CoinListFragmentBinding
import app.binding.WalletFragmentHeaderBinding
import cache.WalletCache
import kotlinx.coroutines.Job
import dialog.ConfirmDialog as TipDialog
import com.scwang.smart.refresh.layout.constant.RefreshState
import links.LinkOpener
import app.wallet.cache.ChatSyncHandler.WrongCountException
import passworddialog.PasswordDialog
import presenter.CancelledException as CancelReason
import theme.ThemeAware
import adapter.ObservableListAdapter as WalletTokenList
import app.util.SimpleDelayedDialog
import app.util.AddressCallback as RemarkCallback
import app.util.abbreviate
import app.util.NumberFormatUtils.dp
import app.util.RecyclerViewUtils.forEachViewHolder
import app.util.formatCurrency
import app.util.getGlideForView
import app.util.hasFlag
import app.util.NumberFormatUtils.intDpToPxFloat
import app.wallet.ui.CoinHoldingView
import app.wallet.ui.UserEmojiStatusView

import java.math.BigDecimal
import java.util.function.Function

import kotlin.math.max
import kotlin.math.min

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.BottomSheet
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.BulletinFactory
import org.telegram.ui.Components.il1il1i as FlickerLoadingView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.iiiiii11 as StickerEmptyView
import org.telegram.ui.ProfileActivity
import com.soldelio.config.app.Holder

class DeWalletFragment @JvmOverloads constructor(arguments: Bundle? = null) :
    WalletChangeListenerFragment(arguments), NotificationCenter.NotificationCenterDelegate {

    /**
     * The unlock job that is in flight. While it is non-null, more taps on the password sheet's
     * confirm button start nothing. PasswordCallback.onFinish clears it, and removeSelf cancels
     * it.
     */
    private var sendRequest: Job? = null
    /**
     * walletBinding and listBinding are set at the end of createView and nulled in clearViews, so
     * a null value tells the bind and visibility methods that no views exist yet.
     */
    private var walletBinding: WalletFragmentHeaderBinding? = null
    private var listBinding: CoinListFragmentBinding? = null

    /**
     * A single cache for the current account that every read, refresh, unlock and callback
     * registration in this fragment goes through.
     */
    private val walletViewModel = WalletCache.getInstance(currentAccount)

    /**
     * walletId and boundChainId hold the wallet and chain last drawn in the header; updateCoinList
     * compares them with the cache's current values to tell whether the list on screen belongs to
     * another wallet or chain.
     */
    private var walletId: String? = null
    private var boundChainId: Long? = null

    private var avatarView: UserEmojiStatusView? = null
    /**
     * Holds every token, small ones included. Hiding is done by giving rows zero height in
     * TokenItemHolder, not by removing items, so the list contents never depend on the switch.
     */
    private val tokenList = WalletTokenList<WalletTokenInfo>()
    private var bannerView: BannerView? = null
    /**
     * The StickerEmptyView placed in the coin list area; it is shown when no token row would be
     * visible or the list belongs to another chain, and gone otherwise.
     */
    private var coinListContainer: StickerEmptyView? = null

    //是否隐藏小额币种
    private var hideSmallCoins = false
    /**
     * The password sheet currently open for backup. While it is set, showBackupPrompt opens no
     * second sheet; its dismiss listener clears it only when it is still the same instance.
     */
    private var backupSheet: BottomSheet? = null

    /**
     * Asks for dark status-bar icons when the action bar colour is bright: white has luminance 1.0
     * and gives true, while a colour with luminance 0.2 gives false. Without an action bar the
     * base class decides.
     */
    override fun isLightStatusBar(): Boolean {
        val actionBar = actionBar ?: return super.isLightStatusBar()
        val color = actionBar.backgroundColor
        return ColorUtils.calculateLuminance(color) > 0.7f
    }

    /**
     * Drops every view reference so that later flow emissions reach bind methods that return
     * early. Detaching the adapter from tokenList stops list updates from touching a RecyclerView
     * that no longer exists.
     */
    override fun clearViews() {
        super.clearViews()
        avatarView = null
        walletBinding = null
        bannerView = null
        tokenList.setRecyclerAdapter(null)
        listBinding = null
        coinListContainer = null
        backupSheet = null
    }

    /**
     * Registered in onFragmentCreate and removed in onFragmentDestroy. When a cache load starts,
     * the list state and placeholder are updated; when it ends, refreshList also settles the
     * refresh layout's animation. The result itself is ignored because the flows deliver the data.
     */
    private val walletStateObserver = object : RemarkCallback<Any?> {
        override fun onResult(result: Any?, error: Throwable?) {}
        override fun onStart() {
            updateCoinList()
        }

        override fun onFinish() {
            refreshList()
        }
    }

    /**
     * 主链币种始终显示，其余币种持仓价值不小于 1 时显示
     */
    private val tokenFilter: Function<WalletTokenInfo, Boolean> = Function { token ->
        if (token.inMainChain()) {
            true
        } else {
            // heldPrice is parsed as a BigDecimal: null is treated as "0", and unparseable text as
            // zero, so such tokens count as small. The comparison uses compareTo, so "1.00" passes
            // like "1", while "0.99" is hidden.
            runCatching { BigDecimal(token.heldPrice ?: "0") }.getOrElse { BigDecimal.ZERO } >= BigDecimal.ONE
        }
    }

    /**
     * Fills the whole action bar with a UserEmojiStatusView for the current user and adds two menu
     * items. The view's top padding is the status-bar height only when the bar occupies the status
     * bar.
     */
    override fun createActionBar(context: Context): ActionBar {
        val actionBar = ActionBar(context, resourceProvider)
        val user = UserConfig.getInstance(currentAccount).getCurrentUser()
        val actionbarUserView = UserEmojiStatusView(context)
        actionbarUserView.setPadding(
            20.dp,
            if (actionBar.getOccupyStatusBar()) AndroidUtilities.statusBarHeight else 0,
            100.dp,
            0
        )
        // Kept so applyTheme can re-theme the avatar view later.
        avatarView = actionbarUserView

        // The user is read once, when the bar is built; if it was null then, taps do nothing.
        // Profile opens with the photo expanded only when the avatar image has loaded.
        val onClick =
            View.OnClickListener {
                if (user != null) {
                    val userId: Long = user.id
                    val args = Bundle()
                    args.putLong("user_id", userId)
                    if (actionbarUserView.isAvatarLoaded()) {
                        args.putBoolean("expandPhoto", true)
                    }
                    presentFragment(ProfileActivity(args))
                }
            }
        actionbarUserView.setAvatarClickListener(onClick)
        actionbarUserView.setNameClickListener(onClick)
        actionBar.addView(
            actionbarUserView,
            LayoutHelper.createFrame(-1, -1f, Gravity.CENTER, 0f, 0f, 0f, 0f)
        )

        actionBar.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar.setItemsColor(Theme.getColor(Theme.l11l11i), false)
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)
        actionBar.setCastShadows(false)

        // The item ids 2 and 1 must match the branches in onItemClick below: 1 opens
        // TabSettingFragment and 2 opens DeWalletSettingFragment.
        val menu = actionBar.illlllil()
        menu.iillili(2, R.drawable.ic_setting_wallet)
        menu.iillili(1, R.drawable.ic_tab_setting_settings)

        actionBar.actionBarMenuOnItemClick = object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                if (id == 1) {
                    presentFragment(TabSettingFragment())
                } else if (id == 2) {
                    presentFragment(DeWalletSettingFragment())
                }
            }
        }

        actionbarUserView.setUser(user)
        return actionBar
    }

    /**
     * Before each measure pass, sets the height of the coin-list frame (layout) to one viewport,
     * so the list fills the screen below the header and the page can scroll the header away. The
     * frame is added with height 0 and gets its real height only here.
     */
    class ContentLinearLayout(
        context: Context,
        private val layout: FrameLayout,
        private val scroll: View,
        private val fragment: DeWalletFragment
    ) :
        LinearLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val layoutParams = layout.layoutParams
            if (layoutParams != null) {
                // ScrollContainer measures this child with mode UNSPECIFIED but passes the
                // viewport height as the size, so this branch is the normal path and the else
                // branch only handles an exact or at-most spec.
                if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
                    // On the first pass the scroll view has no measured height, so the height is
                    // estimated: with screen height 2400, tab bar 150, action bar 200 and
                    // navigation bar 120, the frame gets 2400 - 150 - 200 - 120 = 1930 px.
                    if (scroll.measuredHeight == 0) {
                        val viewHeight =
                            AndroidUtilities.getRealScreenSize().y - TabFragment.tabBarHeight()
                        val bar = fragment.actionBar
                        layoutParams.height =
                            viewHeight - (bar?.getMeasuredHeight() ?: 0) - AndroidUtilities.navigationBarHeight
                    } else {
                        layoutParams.height = scroll.measuredHeight
                    }
                } else {
                    layoutParams.height = View.MeasureSpec.getSize(heightMeasureSpec)
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Builds FrameLayout > ScrollContainer > ContentLinearLayout (vertical), holding the wallet
     * header, the banner and the coin-list frame in that order. It stores the bindings only at the
     * end and then binds the cache's current values.
     */
    override fun createView(context: Context): View {

        val wrapContainer = FrameLayout(context)
        val scrollView = ScrollContainer(context)
        // Overscroll glow is switched off on the outer page.
        scrollView.overScrollMode = View.OVER_SCROLL_NEVER
        wrapContainer.addView(
            scrollView,
            LayoutHelper.createFrame(-1, -1f)
        )

        val layoutView = FrameLayout(context)
        val linearView = ContentLinearLayout(context, layoutView, scrollView, this)
        linearView.orientation = LinearLayout.VERTICAL
        scrollView.addView(
            linearView,
            LayoutHelper.createFrame(-1, -2f)
        )

        val walletBinding = WalletFragmentHeaderBinding.inflate(LayoutInflater.from(context))
        // In right-to-left layouts the backup arrow is turned 180 degrees and the chain pill's
        // horizontal padding is mirrored (8/6 instead of 6/8 dp).
        if (LocaleController.isRTL) {
            walletBinding.walletBackupIcon.rotation = 180f
            walletBinding.walletChainContainer.setPadding(8.dp, 2.dp, 6.dp, 2.dp)
        } else {
            walletBinding.walletChainContainer.setPadding(6.dp, 2.dp, 8.dp, 2.dp)
        }
        // A rounded white shape tinted with the text colour. applyTheme later re-tints this same
        // background instead of replacing it.
        walletBinding.walletChainIcon.background =
            GradientDrawable().apply {
                cornerRadius = intDpToPxFloat(8)
                setColor(Color.WHITE)
                setTint(Theme.getColor(Theme.il1l1l1i))
            }
        walletBinding.root.setPadding(25.dp, 0, 25.dp, 0)
        val textColor = Theme.getColor(Theme.il1l1l1i)
        val backgroundColor = Theme.getColor(Theme.iliiiill)
        val titleColor = Theme.getColor(Theme.iiillli)

        walletBinding.walletTitle.setTextColor(titleColor)
        walletBinding.walletCopy.colorFilter =
            PorterDuffColorFilter(titleColor, PorterDuff.Mode.SRC_IN)

        walletBinding.walletChainName.setTextColor(textColor)
        walletBinding.walletNumber.setTextColor(textColor)

        walletBinding.walletBackupTitle.setTextColor(Theme.getColor(Theme.ililii1i))
        walletBinding.walletBackupIcon.colorFilter =
            PorterDuffColorFilter(Theme.getColor(Theme.ililii1i), PorterDuff.Mode.SRC_IN)

        // By position, the page background colour becomes the icon tint and the text colour fills
        // the 50 dp circle, so each button is a disc in the text colour with its icon in the
        // background colour. applyTheme repeats these three calls.
        setActionButtonIcon(
            walletBinding.button1,
            R.drawable.ic_coin_arrive,
            backgroundColor,
            textColor
        )
        setActionButtonIcon(
            walletBinding.button2,
            R.drawable.ic_coin_send,
            backgroundColor,
            textColor
        )
        setActionButtonIcon(
            walletBinding.button3,
            R.drawable.ic_coin_history,
            backgroundColor,
            textColor
        )

        walletBinding.buttonName1.setTextColor(textColor)
        walletBinding.buttonName2.setTextColor(textColor)
        walletBinding.buttonName3.setTextColor(textColor)

        walletBinding.walletChainContainer.background =
            GradientDrawable().apply {
                cornerRadius = intDpToPxFloat(20)
                setColor(Theme.getColor(Theme.iililil))
            }

        walletBinding.walletCopy.setImageResource(R.drawable.ic_coin_copy)
        walletBinding.walletTitle.text =
            LocaleController.getString(R.string.tab_setting_wallect)
        walletBinding.walletBackupIcon.setImageResource(R.drawable.ic_tab_setting_arrow)
        walletBinding.walletBackupTitle.text =
            LocaleController.getString(R.string.back_up_wallet)

        walletBinding.buttonName1.text =
            LocaleController.getString(R.string.coin_arrive)
        walletBinding.buttonName2.text =
            LocaleController.getString(R.string.coin_send)
        walletBinding.buttonName3.text =
            LocaleController.getString(R.string.coin_history)

        linearView.addView(walletBinding.root, LayoutHelper.createLinear(-1, -2))

        // Starts hidden; refreshBanner at the end of createView and the appConfigUpdate
        // notification supply its data.
        val bannerView = BannerView(context)
        bannerView.visibility = View.GONE
        bannerView.setColors(Theme.iii1lll1, Theme.l11l11i)
        bannerView.setWHAspect(2.8070176f)
        bannerView.setMargins(20.dp, 20.dp)
        bannerView.setPadding(0, 24.dp, 0, 0)
        linearView.addView(bannerView, LayoutHelper.createLinear(-1, -2))

        // Added with height 0; ContentLinearLayout.onMeasure sets the real height of this frame
        // before the linear layout measures it.
        linearView.addView(layoutView, LayoutHelper.createLinear(-1, 0))
        val coinBinding = CoinListFragmentBinding.inflate(LayoutInflater.from(context))

        val flickerView = FlickerLoadingView(context)
        flickerView.setViewType(1)
        // The flicker view is passed to the empty view and also inserted as its first child. The
        // touch listener returns true, so this container consumes every touch it receives.
        val refreshLayout = StickerEmptyView(context, flickerView, 1)
        refreshLayout.setOnTouchListener { v, event -> true }
        refreshLayout.addView(flickerView, 0)
        coinBinding.coinListContainer.addView(
            refreshLayout,
            LayoutHelper.createLinear(-1, -1)
        )

        coinBinding.root.setPadding(20.dp, 0.dp, 20.dp, 0.dp)
        coinBinding.coinTitle.setTextColor(Theme.getColor(Theme.il1l1l1i))
        coinBinding.coinHideIcon.setCheckScaleExtend(0.3f)
        coinBinding.coinHideIcon.setDrawUnchecked(true)
        coinBinding.coinHideIcon.setDrawBackgroundAsArc(10)
        coinBinding.coinHideIcon.setDuration(100L)
        coinBinding.coinHideTitle.setTextColor(Theme.getColor(Theme.iiillli))
        refreshLayout.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        coinBinding.coinHideIcon.setColors(
            Theme.ii1ll11i,
            Theme.iilii1ii,
            Theme.ii1ii1ll
        )
        coinBinding.coinHideIcon.setChecked(hideSmallCoins, false)
        coinBinding.coinTitle.text = LocaleController.getString(R.string.coin_list_title)
        coinBinding.coinHideTitle.text = LocaleController.getString(R.string.coin_hide_small)
        // Pull-down refresh is off and only pull-up loading is on. Starting with noMoreData set to
        // true, refreshList later toggles this flag from the cache's token-loading state.
        coinBinding.coinRefresh.setEnableRefresh(false)
        coinBinding.coinRefresh.setEnableLoadMore(true)
        coinBinding.coinRefresh.setNoMoreData(true)
        // Pulling the list up reloads the wallet and its coins.
        coinBinding.coinRefresh.setOnLoadMoreListener { walletViewModel.refresh() }
        // The container and two of its parts start hidden; updateListVisibility and updateCoinList
        // decide later whether it shows.
        refreshLayout.i1lli1.visibility = View.GONE
        refreshLayout.illll1l1.visibility = View.GONE
        refreshLayout.visibility = View.GONE
        refreshLayout.i1iii11l(false)

        // Tapping the whole row flips the switch, not just the check icon.
        coinBinding.coinHide.setOnClickListener { toggleHideSmall(coinBinding) }

        // Items that match no factory fall back to DefaultItem. The single factory matches
        // WalletTokenInfo and builds a full-width CoinHoldingView with 16 dp vertical padding,
        // wrapped in TokenItemHolder.
        val adapter: MultiTypeAdapter = MultiTypeAdapter(DefaultItem())

        adapter.registerItemFactory(object : TypedAdapter<Any>(TypedAdapter.Matcher<Any> { item ->
            item is WalletTokenInfo
        }) {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val coinItemView = CoinHoldingView(parent.context)
                coinItemView.layoutParams =
                    RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                coinItemView.setPadding(
                    0,
                    16.dp,
                    0,
                    16.dp
                )
                val holder = TokenItemHolder(coinItemView, this@DeWalletFragment)
                return holder
            }
        })
        coinBinding.coinList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        coinBinding.coinList.adapter = adapter
        // From here on, tokenList forwards its changes to this adapter; clearViews detaches it
        // again.
        tokenList.setRecyclerAdapter(adapter)
        layoutView.addView(coinBinding.root, LayoutHelper.createLinear(-1, -1))

        // The outer FrameLayout is both the fragment view and the return value, so applyTheme's
        // background colour goes on it.
        fragmentView = wrapContainer

        this.walletBinding = walletBinding
        this.bannerView = bannerView
        this.listBinding = coinBinding
        this.coinListContainer = refreshLayout

        // The icon and its label share one listener, so either starts the same action; the same
        // holds for send.
        val onReceiveClick = View.OnClickListener { v -> onReceiveClick(v) }
        walletBinding.button1.setOnClickListener(onReceiveClick)
        walletBinding.buttonName1.setOnClickListener(onReceiveClick)

        val onSendClick = View.OnClickListener { v -> onSendClick(v) }
        walletBinding.button2.setOnClickListener(onSendClick)
        walletBinding.buttonName2.setOnClickListener(onSendClick)

        walletBinding.walletBackupContainer.setOnClickListener { v -> showBackupPrompt() }
        // The flows collected in onFragmentCreate may have emitted before the bindings existed,
        // when the bind methods returned early, so the current chain, wallet and banner data are
        // applied here.
        bindChain(walletViewModel.getState().value)
        bindWallet(walletViewModel.getWalletInfo().value)
        refreshBanner()
        return wrapContainer
    }

    /**
     * mutate() gives this button its own drawable state, so the colour filter does not change
     * other users of the same resource. The layers are a 50 dp shape with a 25 dp corner radius (a
     * full circle) and the icon inset 10 dp on each side, leaving it 30 dp across. A missing
     * resource clears the image.
     */
    private fun setActionButtonIcon(
        walletBinding: ImageView,
        id: Int,
        iconColor: Int,
        backgroundColor: Int
    ) {
        val drawable = ContextCompat.getDrawable(context, id)?.mutate()
        if (drawable != null) {
            drawable.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            val bg = GradientDrawable()
            bg.setSize(50.dp, 50.dp)
            bg.setColor(backgroundColor)
            bg.cornerRadius = intDpToPxFloat(25)
            walletBinding.setImageDrawable(
                LayerDrawable(
                    arrayOf(
                        bg,
                        InsetDrawable(drawable, 10.dp, 10.dp, 10.dp, 10.dp)
                    )
                )
            )
        } else {
            walletBinding.setImageDrawable(null)
        }
    }

    /**
     * 跳转备份助记词界面
     */
    private fun showBackupPrompt() {
        // The checks run in a set order: a cache that is not ready, an active lock (which opens a
        // tips page), a wallet that needs no backup, and a password that is not yet created (tips
        // page type 3) all stop here before any sheet opens.
        if (!isWalletReady()) {
            return
        }
        if (showLimitTipsIfLocked() || showInputErrorTipsIfLocked()) {
            return
        }
        val info = walletViewModel.getWalletInfo().value
        if (!info.needBackup()) {
            return
        }
        if (walletViewModel.needCreatePassword()) {
            val args = Bundle()
            args.putInt("type", 3)
            presentFragment(WalletTipsFragment(args))
            return
        }
        // Only one sheet at a time: a second tap while one is showing returns here.
        val context = context ?: return
        if (backupSheet != null) {
            return
        }
        val sheet = PasswordDialog(context)
        sheet.setOnDismissListener {
            if (backupSheet == sheet) {
                backupSheet = null
            }
        }

        sheet.setOnShowListener { dialog: DialogInterface ->
            sheet.inputField.requestFocus()
        }

        backupSheet = sheet
        // An empty password only shakes the sheet. Otherwise unlock starts once; the holder is
        // filled after the call because the callback has to exist before the job does, and
        // onFinish later uses it to recognise its own job.
        sheet.binding.sure.setOnClickListener { v: View ->
            val password = sheet.inputField.text.toString()
            if (password.isEmpty()) {
                sheet.shake()
            } else if (sendRequest == null) {
                val callbackHolder = PasswordCallbackHolder()
                val authSession = walletViewModel.unlock(
                    password,
                    PasswordCallback(this, sheet, callbackHolder, v.context)
                )
                callbackHolder.ref = authSession
                sendRequest = authSession
            }
        }
        sheet.show()
    }

    /**
     * 限额锁定期间显示提示页
     */
    private fun showLimitTipsIfLocked(): Boolean {
        // The value from getBalance() is read as an end time on the elapsedRealtime clock: with
        // now = 1,000,000 and a stored 1,060,000, the lock lasts another 60 s and tips page type 5
        // opens. Any value at or below now means no lock.
        if (walletViewModel.getBalance().value <= SystemClock.elapsedRealtime()) {
            return false
        }
        val args = Bundle()
        args.putInt("type", 5)
        presentFragment(WalletTipsFragment(args))
        return true
    }

    /**
     * 密码输错锁定期间显示提示页
     */
    private fun showInputErrorTipsIfLocked(): Boolean {
        // The same end-time test with getLatestBalance(). The tips page (type 4) also receives the
        // cached wrong-entry count, where null counts as 0.
        if (walletViewModel.getLatestBalance().value <= SystemClock.elapsedRealtime()) {
            return false
        }
        val wrongCount = walletViewModel.getCachedInfo().value.wrongCount ?: 0
        val args = Bundle()
        args.putInt("type", 4)
        args.putInt("error_count", wrongCount)
        presentFragment(WalletTipsFragment(args))
        return true
    }

    /**
     * A mutable box so PasswordCallback can see the job returned by unlock, which exists only
     * after the callback has been constructed.
     */
    private class PasswordCallbackHolder {
        var ref: Job? = null
    }

    /**
     * Handles the outcome of one unlock attempt from the backup sheet: success opens the backup
     * page, a wrong password either locks or counts down, and any other error shows a bulletin.
     */
    private class PasswordCallback(
        private val fragment: DeWalletFragment,
        private val sheet: PasswordDialog,
        private val holder: PasswordCallbackHolder,
        context: Context
    ) : SimpleDelayedDialog<String>(context, false) {
        override fun onResult(result: String?, error: Throwable?) {
            // A non-empty result closes the sheet and is handed to BackupFragment under the "key"
            // argument.
            if (!result.isNullOrEmpty()) {
                sheet.dismiss()
                fragment.openBackup(result)
            } else if (error is WrongCountException) {
                val remaining = error.count
                val wrongCount = error.total
                val lockedTime = error.remainMs
                // A positive remainMs means entry is locked: a one-button dialog shows count and
                // the formatted time, and the sheet is closed. Otherwise the sheet stays open and
                // shows total minus count in its warning line; with total 5 and count 2 that is 3.
                if (lockedTime > 0) {
                    val alertDialog = TipDialog(fragment.context)
                    // Shows only the largest non-zero unit. For 5,400,000 ms the hours are 1, the
                    // rest 1,800,000, so only the hour text appears; for 90,500 ms the hours are
                    // 0, the minutes 1 and the seconds 30, so the minute text appears. Under 1,000
                    // ms every unit is 0 and the millisecond branch uses lockedTime.
                    fun formatTime(time: Long): String {
                        var text = ""
                        val removeHour =
                            Math.max(0L, time) / (60 * 60 * 1000)//两个小时是7200000毫秒，再除以就能得到整数小时
                        val remainTime = time - removeHour * 60 * 60 * 1000// 减去小时
                        val min = Math.max(0L, remainTime) / (60 * 1000) // 毫秒转分钟
                        val xx =
                            (Math.max(0L, remainTime - min * 60 * 1000)) / (1000)//毫秒转秒，还剩毫秒
                        text += if (removeHour > 0) {
                            "${removeHour}${
                                LocaleController.formatString(
                                    R.string.de_time_hour,
                                    removeHour
                                )
                            }"
                        } else if (min > 0) {
                            "${min}${LocaleController.formatString(R.string.de_time_minute, min)}"
                        } else if (xx > 0) {
                            "${xx}${LocaleController.formatString(R.string.de_time_second, xx)}"
                        } else {
                            "${lockedTime}${
                                LocaleController.formatString(
                                    R.string.de_time_millisecond,
                                    lockedTime
                                )
                            }"
                        }
                        return text
                    }
                    alertDialog.setMessage(
                        LocaleController.formatString(
                            R.string.disable_remaining_input,
                            remaining,
                            formatTime(lockedTime)
                        )
                    )
                    // No title, no cancel button, and the confirm button only closes the dialog.
                    alertDialog.setTitle(null)
                    alertDialog.setCancelButton(null, null)
                    alertDialog.setConfirmButton(LocaleController.getString(R.string.de_know)) {
                        alertDialog.dismiss()
                    }
                    alertDialog.updateVisibility()
                    sheet.dismiss()
                } else {
                    sheet.binding.warn.text =
                        LocaleController.formatString(
                            R.string.remaining_input_count,
                            wrongCount - remaining
                        )
                    sheet.shake()
                }
            } else if (error != null) {
                // Any other failure, cancellation included, is shown as an error bulletin inside
                // the sheet, which stays open for another try.
                BulletinFactory.of(sheet.container, null)
                    .createErrorBulletin(
                        LocaleController.formatString(
                            R.string.error_need_retry,
                            error
                        )
                    ).show()
            }
        }

        /**
         * Clears the fragment's request only when it is still this attempt's job, so a late finish
         * from an older attempt cannot free the lock for a newer one.
         */
        override fun onFinish() {
            super.onFinish()
            if (holder.ref == fragment.sendRequest) {
                fragment.sendRequest = null
            }
        }
    }

    /**
     * 点击了发送操作
     */
    private fun onSendClick(v: View?) {
        // The same readiness and lock gates as the backup flow, without the backup check.
        if (!isWalletReady()) {
            return
        }
        if (showLimitTipsIfLocked() || showInputErrorTipsIfLocked()) {
            return
        }
        presentFragment(CoinSendFragment())
    }

    /**
     * 点击了充值操作
     */
    private fun onReceiveClick(v: View?) {
        // A missing password is checked before readiness and opens tips page type 0. Without a
        // non-empty address the tap does nothing; the chain icon and name may be null in the
        // arguments.
        if (!walletViewModel.hasPassword()) {
            val args = Bundle()
            args.putInt("type", 0)
            presentFragment(WalletTipsFragment(args))
            return
        }
        if (!isWalletReady()) {
            return
        }
        val info = walletViewModel.getWalletInfo().value
        val address = info.address
        val chain = walletViewModel.getState().value
        val args = Bundle()
        if (!address.isNullOrEmpty()) {
            args.putString("net_logo", chain?.icon?.url)
            args.putString("net_name", chain?.name)
            args.putString("address", address)
            presentFragment(ChainReceiveQrFragment(args))
        }
    }

    /**
     * Saves the wallet id for updateCoinList. The title shows the abbreviated address, with copy
     * on tap, only when an address exists and no backup is pending; otherwise it shows the generic
     * wallet title and tapping does nothing.
     */
    private fun bindWallet(value: WalletInfo?) {
        val binding = walletBinding ?: return
        this.walletId = value?.walletId
        val address = value?.address
        if (address.isNullOrEmpty() || value != null && value.needBackup()) {
            binding.walletTitle.text = LocaleController.getString(R.string.tab_setting_wallect)
            binding.walletCopy.visibility = View.GONE
            binding.walletTitleContainer.setOnClickListener(null)
        } else {
            binding.walletTitle.text = abbreviate(address)
            binding.walletCopy.visibility = View.VISIBLE
            binding.walletTitleContainer.setOnClickListener { v -> copyToClipboard(address) }
        }
        // The balance string is parsed, with null treated as zero. Trailing zeros are stripped
        // ("12.5000" becomes 12.5) before formatCurrency, and text that does not parse shows
        // "0.00".
        binding.walletNumber.text = runCatching {
            formatCurrency((value?.balance?.let { BigDecimal(it) } ?: BigDecimal.ZERO).stripTrailingZeros())
        }.getOrElse { "0.00" }
        // For a valid wallet the history button is shown; otherwise it is made INVISIBLE, not
        // GONE, so the three buttons keep their positions.
        if (value != null && value.isValid()) {
            binding.button3.visibility = View.VISIBLE
            binding.buttonName3.visibility = View.VISIBLE
            // 在浏览器中打开当前链上的钱包地址
            val onClickListener = View.OnClickListener { v: View ->
                val explorerUrl = AppConfig.getInstance().getTxHistoryUrl(value.chainId)
                // The address is read from the cache when tapped, while the chain id is the one
                // captured at bind time; the link is "<explorer url>/<address>", and nothing opens
                // if either part is null.
                val walletAddress = walletViewModel.getWalletInfo().value.address
                if (explorerUrl != null && walletAddress != null) {
                    LinkOpener.openUrl(v.context, "$explorerUrl/$walletAddress")
                }
            }
            binding.button3.setOnClickListener(onClickListener)
            binding.buttonName3.setOnClickListener(onClickListener)
        } else {
            binding.button3.visibility = View.INVISIBLE
            binding.buttonName3.visibility = View.INVISIBLE
        }

        // A pending backup shows the backup link at its natural width. Otherwise the link is
        // hidden with a width of 1 px while staying in the layout.
        if (value != null && value.needBackup()) {
            binding.walletBackupContainer.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.walletBackupContainer.visibility = View.VISIBLE
        } else {
            binding.walletBackupContainer.layoutParams.width = 1
            binding.walletBackupContainer.visibility = View.INVISIBLE
        }
    }

    /**
     * Saves the chain id for updateCoinList. With no chain the pill is hidden; otherwise the name
     * is set and the icon is loaded without animation.
     */
    private fun bindChain(value: ChainData?) {
        val binding = walletBinding ?: return
        boundChainId = value?.chainId
        if (value == null) {
            binding.walletChainContainer.visibility = View.GONE
            return
        }

        binding.walletChainContainer.visibility = View.VISIBLE
        binding.walletChainName.text = value.name
        getGlideForView(binding.walletChainIcon)?.load(value.icon?.url)?.dontAnimate()
            ?.into(binding.walletChainIcon)
    }

    private fun copyToClipboard(text: String) {
        // A bulletin appears only when the clipboard write reports success.
        if (AndroidUtilities.addToClipboard(text)) {
            BulletinFactory.of(this)
                .createSimpleBulletin(LocaleController.getString(R.string.de_copied))
                .show()
        }
    }

    /**
     * Closes any open backup sheet and cancels a running unlock with CancelReason, so its callback
     * does not act on a fragment that is gone.
     */
    override fun removeSelf() {
        backupSheet?.dismiss()
        sendRequest?.cancel(CancelReason())
    }

    private fun isWalletReady(): Boolean {
        return walletViewModel.isReady()
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.appConfigUpdate) {
            // Only the UPDATE_BANNER_WALLET flag in the first argument reloads the banners; a null flag counts as
            // 0.
            if (hasFlag((args[0] as Int?) ?: 0, Holder.UPDATE_BANNER_WALLET)) {
                // Re-reads the wallet banners from the app config every time.
                refreshBanner()
            }
        }
    }

    private fun refreshBanner() {
        bannerView?.setData(AppConfig.getInstance().getWalletBanners())
    }

    private fun openBackup(value: String) {
        val bundle = Bundle()
        bundle.putString("key", value)
        presentFragment(BackupFragment(bundle))
    }

    /**
     * notifyDataSetChanged rebinds every row, so TokenItemHolder recomputes each row's height
     * under the new switch state; the placeholder is updated after that.
     */
    private fun toggleHideSmall(binding: CoinListFragmentBinding) {
        hideSmallCoins = !hideSmallCoins
        binding.coinHideIcon.setChecked(hideSmallCoins, true)
        tokenList.notifyDataSetChanged()
        updateListVisibility()
    }

    /**
     * 判断列表中是否有可显示的币种
     */
    private fun hasVisibleTokens(): Boolean {
        // Returns false while no adapter is attached, before createView or after clearViews. With
        // hiding on, a null entry or the first token that passes tokenFilter returns true: tokens
        // held at 0.5 and 0.2, neither on the main chain, give false. With hiding off, any
        // non-empty list gives true.
        val adapter: RecyclerView.Adapter<*>? = listBinding?.coinList?.adapter
        if (adapter != null) {
            if (hideSmallCoins) {
                val size: Int = tokenList.size
                var i = 0
                while (i < size) {
                    val token = tokenList[i] as WalletTokenInfo? ?: return true
                    if (tokenFilter.apply(token)) {
                        return true
                    }
                    ++i
                }
            } else if (tokenList.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    fun updateListVisibility() {
        // While the cache is loading more, updateCoinList decides instead, since it also weighs
        // the refresh state and a chain change. Otherwise the container is visible exactly when no
        // token row would show.
        if (walletState != 0) {
            updateCoinList()
            return
        }
        if (hasVisibleTokens()) {
            coinListContainer?.let {
                it.i1iii11l(false)
                it.visibility = View.GONE
            }
        } else {
            coinListContainer?.let {
                it.visibility = View.VISIBLE
                it.i1iii11l(false)
            }
        }
    }

    /**
     * After the visibility update, settles the refresh layout. During a pull-down or pull-up
     * gesture, or while refreshing or loading, it keeps only the animation running while tokens
     * are still loading, and otherwise finishes it and clears noMoreData. When the layout is idle,
     * noMoreData follows isLoadingTokens.
     */
    fun refreshList() {
        updateListVisibility()
        listBinding?.coinRefresh?.let { refreshLayout ->
            if (refreshLayout.state === RefreshState.PullDownToRefresh
                || refreshLayout.state === RefreshState.ReleaseToRefresh
                || refreshLayout.state === RefreshState.RefreshReleased
                || refreshLayout.state === RefreshState.Refreshing
            ) {
                if (isLoadingTokens) {
                    refreshLayout.autoRefreshAnimationOnly()
                } else {
                    refreshLayout.setNoMoreData(false)
                    refreshLayout.finishRefresh()
                }
            } else if (refreshLayout.state === RefreshState.PullUpToLoad
                || refreshLayout.state === RefreshState.ReleaseToLoad
                || refreshLayout.state === RefreshState.LoadReleased
                || refreshLayout.state === RefreshState.Loading
            ) {
                if (isLoadingTokens) {
                    refreshLayout.autoLoadMoreAnimationOnly()
                } else {
                    refreshLayout.finishLoadMore()
                    refreshLayout.setNoMoreData(false)
                }
            } else {
                refreshLayout.setNoMoreData(isLoadingTokens)
            }
        }
    }

    /**
     * [WalletViewModel.isLoadingMore] 为真时返回 -1，否则返回 0
     */
    val walletState: Int
        get() = if (walletViewModel.isLoadingMore()) -1 else 0

    /**
     * 是否正在加载Token
     */
    val isLoadingTokens: Boolean
        get() = walletViewModel.isLoadingTokens()

    /**
     * The list counts as stale when the cache's wallet id differs from the one last bound, or when
     * the wallet is the same but the chain id differs. Either case, or no visible token, shows the
     * container.
     */
    fun updateCoinList() {
        val visible = hasVisibleTokens()
        val chainChanged = if (walletViewModel.getWalletInfo().value.walletId == walletId) {
            walletViewModel.getState().value?.chainId != boundChainId
        } else {
            true
        }
        // The check is true only when a refresh layout exists and is in one of the eight pull,
        // release, refreshing or loading states; a missing binding counts as idle.
        if (listBinding?.coinRefresh?.let { refreshLayout ->
                refreshLayout.state === RefreshState.PullDownToRefresh
                        || refreshLayout.state === RefreshState.ReleaseToRefresh
                        || refreshLayout.state === RefreshState.RefreshReleased
                        || refreshLayout.state === RefreshState.Refreshing
                        || refreshLayout.state === RefreshState.PullUpToLoad
                        || refreshLayout.state === RefreshState.ReleaseToLoad
                        || refreshLayout.state === RefreshState.LoadReleased
                        || refreshLayout.state === RefreshState.Loading
            } == true) {
            if (visible && !chainChanged) {
                coinListContainer?.let {
                    it.i1iii11l(false)
                    it.visibility = View.GONE
                }
            } else {
                coinListContainer?.let {
                    it.visibility = View.VISIBLE
                    it.i1iii11l(false)
                }
            }
        } else {
            // When idle, the list is up to date and has rows, the container is hidden.
            if (visible && !chainChanged) {
                coinListContainer?.let {
                    it.i1lli1(false, false)
                    it.visibility = View.GONE
                }
                listBinding?.coinRefresh?.let { refreshLayout ->
                    if (walletState == 1) {
                        if (refreshLayout.state !== RefreshState.PullDownToRefresh
                            && refreshLayout.state !== RefreshState.ReleaseToRefresh
                            && refreshLayout.state !== RefreshState.RefreshReleased
                            && refreshLayout.state !== RefreshState.Refreshing
                        ) {
                            refreshLayout.autoRefresh()
                        }
                    } else if (walletState == -1
                        && refreshLayout.state !== RefreshState.PullUpToLoad
                        && refreshLayout.state !== RefreshState.ReleaseToLoad
                        && refreshLayout.state !== RefreshState.LoadReleased
                        && refreshLayout.state !== RefreshState.Loading
                    ) {
                        refreshLayout.autoLoadMoreAnimationOnly()
                    }
                }
            } else {
                coinListContainer?.let {
                    it.visibility = View.VISIBLE
                    it.i1lli1(true, false)
                }
            }
        }
    }

    /**
     * Starts collecting three flows: new token items replace the list and update the placeholder,
     * and chain and wallet changes redraw the header. Also registers the state callback and the
     * app-config observer; onFragmentDestroy removes both.
     */
    override fun onFragmentCreate(): Boolean {
        launchCollect(walletViewModel.tokenItems) { items ->
            tokenList.setList(items)
            updateListVisibility()
        }
        launchCollect(walletViewModel.getState()) { chain ->
            bindChain(chain)
        }
        launchCollect(walletViewModel.getWalletInfo()) { info ->
            bindWallet(info)
        }
        walletViewModel.addCallback(walletStateObserver)
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.appConfigUpdate)
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        walletViewModel.removeCallback(walletStateObserver)
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.appConfigUpdate)
    }

    /**
     * Every resume asks for fresh data: when no chain has been loaded yet it loads the chain, and
     * otherwise it refreshes the wallet. While the cache is loading more, it only updates the
     * list.
     */
    override fun onResume() {
        super.onResume()
        if (walletViewModel.isLoadingMore()) {
            updateCoinList()
        } else if (walletViewModel.getState().value == null) {
            walletViewModel.loadChain()
        } else {
            walletViewModel.refresh()
        }
    }

    /**
     * Repeats the colour setup from createView against the current theme. The action-button
     * drawables are rebuilt, the chain icon background is re-tinted in place, the chain pill gets
     * a new shape, and each attached row that implements ThemeAware re-themes itself.
     */
    override fun applyTheme() {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        actionBar?.let { actionBar ->
            actionBar.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            actionBar.setItemsColor(Theme.getColor(Theme.l11l11i), false)
            actionBar.setItemsBackgroundColor(Theme.getColor(Theme.iilii1ii), false)
        }
        avatarView?.applyTheme()
        bannerView?.applyTheme()

        walletBinding?.let { walletBinding ->
            val textColor = Theme.getColor(Theme.il1l1l1i)
            val backgroundColor = Theme.getColor(Theme.iliiiill)

            walletBinding.walletTitle.setTextColor(Theme.getColor(Theme.iiillli))
            walletBinding.walletCopy.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.iiillli), PorterDuff.Mode.SRC_IN)

            walletBinding.walletChainName.setTextColor(textColor)
            walletBinding.walletNumber.setTextColor(textColor)

            walletBinding.walletBackupTitle.setTextColor(Theme.getColor(Theme.ililii1i))
            walletBinding.walletBackupIcon.colorFilter =
                PorterDuffColorFilter(Theme.getColor(Theme.ililii1i), PorterDuff.Mode.SRC_IN)

            setActionButtonIcon(
                walletBinding.button1,
                R.drawable.ic_coin_arrive,
                backgroundColor,
                textColor
            )
            setActionButtonIcon(
                walletBinding.button2,
                R.drawable.ic_coin_send,
                backgroundColor,
                textColor
            )
            setActionButtonIcon(
                walletBinding.button3,
                R.drawable.ic_coin_history,
                backgroundColor,
                textColor
            )

            walletBinding.buttonName1.setTextColor(textColor)
            walletBinding.buttonName2.setTextColor(textColor)
            walletBinding.buttonName3.setTextColor(textColor)

            walletBinding.walletChainIcon.background?.setTint(Theme.getColor(Theme.il1l1l1i))
            walletBinding.walletChainContainer.background =
                GradientDrawable().apply {
                    cornerRadius = intDpToPxFloat(20)
                    setColor(Theme.getColor(Theme.iililil))
                }
        }
        listBinding?.let { listBinding ->
            listBinding.coinTitle.setTextColor(Theme.getColor(Theme.il1l1l1i))
            listBinding.coinHideIcon.setColors(
                Theme.ii1ll11i,
                Theme.iilii1ii,
                Theme.ii1ii1ll
            )
            listBinding.coinHideTitle.setTextColor(Theme.getColor(Theme.iiillli))
            coinListContainer?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
            forEachViewHolder(listBinding.coinList) { viewHolder ->
                (viewHolder.itemView as? ThemeAware)?.applyTheme()
            }
            listBinding.coinFooter.applyTheme()
        }
    }

    /**
     * A NestedScrollView that gives its child the viewport height as the size of an UNSPECIFIED
     * height spec, which ContentLinearLayout reads to size the coin list, and that scrolls the
     * page itself before the inner list when content is swiped up.
     */
    class ScrollContainer(context: Context) : NestedScrollView(context) {
        /**
         * A scratch array reused on each nested pre-scroll to collect what the base class consumes
         * of the leftover distance.
         */
        val consumedSub = IntArray(2)

        override fun measureChildWithMargins(
            child: View,
            parentWidthMeasureSpec: Int,
            widthUsed: Int,
            parentHeightMeasureSpec: Int,
            heightUsed: Int
        ) {
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            // The width spec follows the usual margin-aware rule; only the height spec is custom.
            val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(
                parentWidthMeasureSpec, (paddingLeft
                        + paddingRight + lp.leftMargin + lp.rightMargin
                        + widthUsed), lp.width
            )
            val parentHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec)
            // The parent size is kept when non-zero. A zero size with mode UNSPECIFIED becomes
            // Int.MAX_VALUE, and any other zero stays 0. With a 1800 px parent and no margins or
            // padding, the child gets UNSPECIFIED with size 1800.
            val actualParentHeight = when {
                parentHeight != 0 -> parentHeight
                View.MeasureSpec.getMode(parentHeightMeasureSpec) == View.MeasureSpec.UNSPECIFIED -> Int.MAX_VALUE
                else -> 0
            }
            val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                max(0, actualParentHeight - lp.topMargin - lp.bottomMargin - paddingTop - paddingBottom), View.MeasureSpec.UNSPECIFIED
            )

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }

        /**
         * Left empty so that focus moving to a child does not scroll the page to that child, as
         * the base class would.
         */
        override fun requestChildFocus(child: View, focused: View) {}

        override fun onNestedPreScroll(
            target: View, dx: Int, dy: Int, consumed: IntArray, type: Int
        ) {
            // 向上滑动列表时先滚动外层，直到外层滚到底部
            if ((target is SmartRefreshLayout || target is RecyclerView) && childCount > 0) {
                // The outer scroll left is content height minus scroll offset minus viewport
                // height: 3000 - 500 - 1800 = 700. A swipe of dy = 1000 then scrolls the page 700
                // and offers the remaining 300 to the base class; whatever it consumes is added to
                // the total reported. Swipes down (dy < 0) go straight to the base class.
                val availableScrollHeight = getChildAt(0).height - getScrollY() - getHeight()
                if (dy > 0 && availableScrollHeight > 0) {
                    consumed[0] = 0
                    consumed[1] = min(availableScrollHeight, dy)
                    if (consumed[1] > 0) {
                        consumedSub[0] = 0
                        consumedSub[1] = 0
                        scrollBy(0, consumed[1])
                        super.onNestedPreScroll(target, dx, dy - consumed[1], consumedSub, type)
                        consumed[0] += consumedSub[0]
                        consumed[1] += consumedSub[1]
                        return
                    }
                }
            }
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
    }

    companion object

    /**
     * Binds one coin row and hides small coins by giving the row zero height rather than removing
     * it from the adapter.
     */
    private class TokenItemHolder(
        private val token: CoinHoldingView,
        private val fragment: DeWalletFragment,
    ) :
        BaseViewHolder<WalletTokenInfo>(token) {
        /**
         * Stores the item through the base setItem, which does not call back into the overridden
         * setItem, and then fills the row. The height is written only when it changes: 0 when
         * hiding is on and the token fails tokenFilter, otherwise WRAP_CONTENT.
         */
        fun bindToken(data: WalletTokenInfo) {
            super.setItem(data)
            token.setCoin(data)

            val desiredHeight =
                if (fragment.hideSmallCoins && !fragment.tokenFilter.apply(data)) {
                    0
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            if (desiredHeight != token.getLayoutParams().height) {
                token.getLayoutParams().height = desiredHeight
            }
        }

        /**
         * Every bind from the adapter goes through bindToken, so the row height is recomputed each
         * time a holder is reused.
         */
        override fun setItem(item: WalletTokenInfo) {
            bindToken(item)
        }
    }
}
