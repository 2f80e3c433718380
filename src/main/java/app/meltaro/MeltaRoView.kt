/*
 * Shows a draggable floating overlay made of a small face bubble and a larger coin panel, driven
 * by one shared progress value from 0 (folded) to 2 (expanded). An address loader fills the coin
 * panel through its callback. Callback events that arrive during a fold animation are parked in
 * pendingAction and replayed when the animation ends. ViewDragHelper moves either child, snaps it
 * to the nearest side on release, and the side, top offset, fold preference and first-show flag
 * are stored in the account's key-value storage. The idle timer reloads the address every five
 * minutes while the panel is not folded.
 */
package app.meltaro

import address.cache.AddressInfoLoader
import address.cache.BotChooserSheet
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import app.appid.UserLoader
import app.market.ShillingSheet
import app.util.AddressCallback
import app.util.NumberFormatUtils as UnitValue
import app.util.AddressCallback as UsersCallback
import com.soldelio.api.bean.TradeCallEntityInfo
import com.soldelio.api.server.AddressInfo
import com.soldelio.api.server.CryptoAddressInfoResponse
import com.soldelio.config.bean.ImageSt
import com.soldelio.home.trade.TradeDetailFragment
import com.soldelio.home.trade.bean.TokenCoinInfo
import com.soldelio.home.trade.view.ShillingListView
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import links.LinkOpener
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.Cells.iii1l11l_2
import org.telegram.ui.ChatActivity
import org.telegram.ui.Components.BulletinFactory
import storage.StorageHolder

/**
 * Subclasses get the touch, layout and animation logic and supply the rest. The dragHelper
 * property is declared after the init block, so it is still unset while init runs; init must not
 * call anything that reaches it, although the listeners it installs may, since they fire later.
 */
abstract class MeltaRoView(
    context: Context,
) : FrameLayout(context) {

    private val selectedAccount = UserConfig.selectedAccount

    /**
     * The first call to setProcess marks the face as seen and stores that, so the flag is written
     * at most once per instance. The init block makes that first call.
     */
    private val faceView = object : AbstractBubbleView(context) {
        override fun setProcess(process: Float) {
            super.setProcess(process)
            if (!faceShowed) {
                faceShowed = true
                val mmkv = StorageHolder.getStorage(selectedAccount).mmkv()
                mmkv?.putBoolean("face_showed", true)?.apply()
            }
        }
    }
    /**
     * Its progress is inverted relative to the face: 1 means hidden and 0 means fully shown, as
     * the update listener in setExpanded shows.
     */
    private val coinView = MeltaRoView2(context)

    private var animator: ValueAnimator? = null
    /**
     * Ranges from 0 to 2. From 0 to 1 only the face moves; from 1 to 2 only the coin panel moves.
     * 0 is folded and 2 is expanded.
     */
    private var animProgress = 0f
    /**
     * The end value of the running animation. isIdle reads it while an animation runs, so a fold
     * in progress already counts as idle.
     */
    private var targetProgress = 0f

    private val addressRequest = AddressInfoLoader()

    private var parentFragment: BaseFragment? = null

    /**
     * The address last taken from a span. Empty or null means no address is selected; expanding is
     * then refused and loader results are bound as empty.
     */
    private var inputAddress: String? = null

    private var expanded = true
    /**
     * Starts true so the init call to setLastAutoFolder writes to storage only when the stored
     * value is false.
     */
    private var autoFolder = true
    private var attachRight: Boolean = true

    /**
     * The face view gets half this slop in onInterceptTouchEvent. For example, a slop of 16 px
     * becomes 8 px.
     */
    private var touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    private var currentSlop = touchSlop
    /**
     * -1 marks that no gesture is in progress; ACTION_UP and ACTION_CANCEL reset both values to
     * -1.
     */
    private var downX = -1
    private var downY = -1
    private var pointerId = 0
    private var touchedChild: View? = null

    /**
     * Stops the five-minute runnable from being posted twice. Every post and removal goes through
     * scheduleIdleTimer.
     */
    private var idleTimerPending = false

    // Reloads the address info while the coin view stays unfolded.
    private val idleRunnable = Runnable {
        idleTimerPending = false
        // The runnable reschedules itself only while not folded, so the refresh repeats every five
        // minutes until the panel folds.
        if (!isIdle()) {
            addressRequest.refreshAddress()
            scheduleIdleTimer()
        }
    }

    // 0: replay onStart, 1: replay onResult once the running animation has ended.
    private var pendingAction = -1
    /**
     * Holds the response and error for action 1 until runPendingAction hands them back to the
     * callback.
     */
    private var pendingResult: Pair<CryptoAddressInfoResponse?, Throwable?>? = null

    /**
     * The top offset shared by both children. It is clamped in onLayout, updated by drags, and
     * stored under drag_appoint_top.
     */
    private var savedTop = 0
    /**
     * The captured child's position, written during a drag and reapplied in onLayout so a layout
     * pass does not move the dragged child.
     */
    private var capturedLeft = 0
    private var capturedTop = 0

    private var prefsSavePending = false

    private var faceShowed: Boolean = false

    init {
        addressRequest.callback = object : AddressCallback<CryptoAddressInfoResponse> {
            override fun onResult(response: CryptoAddressInfoResponse?, e: Throwable?) {
                // A background refresh of an address that is already bound only rebinds when the
                // response matches the current input. Otherwise the shown data stays as it is, and
                // a stale response cannot clear the panel.
                if (addressRequest.isRefreshing && !coinView.isAddressEmpty()) {
                    val tokenAddress = response?.addrInfo?.tokenInfo?.tokenAddress
                    if (tokenAddress != null && TextUtils.equals(inputAddress, tokenAddress)) {
                        coinView.bindAddress(inputAddress, response?.addrInfo, response?.shillingCount ?: 0L)
                    }
                } else if (!inputAddress.isNullOrEmpty()) {
                    pendingAction = -1
                    pendingResult = null
                    val tokenAddress = response?.addrInfo?.tokenInfo?.tokenAddress
                    if (tokenAddress != null && TextUtils.equals(inputAddress, tokenAddress)) {
                        coinView.bindAddress(inputAddress, response?.addrInfo, response?.shillingCount ?: 0L)
                    } else {
                        coinView.bindAddress(inputAddress, null, 0L)
                    }
                } else if (isAnimatingNow() && isIdle() && pendingAction == 0) {
                    pendingAction = 1
                    pendingResult = Pair(response, e)
                } else {
                    pendingAction = -1
                    pendingResult = null
                    coinView.bindAddress(null, null, 0L)
                }
                // This runs after every branch, so the timer is re-evaluated and hideFolder is
                // called even when the result was parked.
                scheduleIdleTimer()
                onFinish()
            }

            override fun onFinish() {
                coinView.hideFolder()
            }

            override fun onStart() {
                // The else branch is reached only when there is no address, an animation is
                // running, and it targets the folded state. Only then is onStart postponed as
                // action 0. Otherwise the empty state is shown at once, unless a refresh of an
                // already bound address is running.
                if (!inputAddress.isNullOrEmpty() || !isAnimatingNow() || !isIdle()) {
                    if (!addressRequest.isRefreshing || coinView.isAddressEmpty()) {
                        pendingAction = -1
                        pendingResult = null
                        coinView.showEmptyState()
                    }
                } else {
                    pendingAction = 0
                    pendingResult = null
                }
            }
        }
        // Restores the side, top offset, first-show flag and fold preference. A missing
        // face_showed key counts as already shown.
        val mmkv = StorageHolder.getStorage(selectedAccount).mmkv()
        if (mmkv != null) {
            attachRight = mmkv.getBoolean("drag_attach_right", true)
            run {
                savedTop = mmkv.getInt("drag_appoint_top", 0)
            }
            faceShowed = mmkv.getBoolean("face_showed", true)

            setLastAutoFolder(mmkv.getBoolean("folder_auto", true))
        }
        // The face is added second so it is drawn above the coin panel and found first by
        // findTopChildUnder where they overlap.
        addView(coinView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(faceView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        coinView.onMeltaRoViewClickListener = object : MeltaRoView2.MeltaRoListener {
            override fun onFolderTap() {
                setExpanded(false, true, true)
            }

            override fun onUserTap(count: Long) {
                // Taps are ignored when no address is selected.
                val address = inputAddress ?: return
                val chatId: Long?
                if (parentFragment is ChatActivity) {
                    val chat = (parentFragment as ChatActivity).getCurrentChat()
                    if (chat != null) {
                        // Group chats are passed as negative ids, private chats as the user id,
                        // and any screen other than ChatActivity as null.
                        chatId = -chat.id
                    } else {
                        val user = (parentFragment as ChatActivity).getCurrentUser()
                        chatId = user?.id
                    }
                } else {
                    chatId = null
                }
                val sheet = ShillingSheet(context, address, count, chatId)
                sheet.listener = (object : ShillingListView.OnCallEntityClickListener {
                    override fun onCallEntityClick(view: View, info: TradeCallEntityInfo) {
                        val callName = info.linkname
                        // An entry without a link name cannot be opened. The sheet is closed and a
                        // bulletin is shown instead, but only when a fragment is attached.
                        if (callName.isNullOrEmpty()) {
                            if (parentFragment != null) {
                                sheet.dismiss()
                                AndroidUtilities.runOnUIThread {
                                    BulletinFactory.of(parentFragment)
                                        .i11ll(LocaleController.getString(R.string.no_link_name))
                                        .show()
                                }
                            }
                            return
                        }
                        // Builds the link from the link name and, when present, the first call
                        // message id. For example, name plus id 42 ends in name/42.
                        val url = StringBuilder("https://t.me/")
                            .append(callName)
                        val msgId = info.firstCallMsgId
                        if (msgId != null) {
                            url.append('/')
                            url.append(msgId.toLong())
                        }
                        LinkOpener.openUrl(view.context, url.toString())
                        sheet.dismiss()
                    }
                })
                sheet.show()
            }

            override fun onAddressTap(addressInfo: AddressInfo) {
                val tokenInfo = addressInfo.tokenInfo
                val ca = tokenInfo?.tokenAddress ?: return
                val storage = StorageHolder.getStorage(selectedAccount)
                val mmkv = storage.addressMmkv()
                // Looks up a user id saved for this token address in the address storage. With no
                // saved id, the bot chooser opens directly.
                val userId: Long? = if (mmkv != null && mmkv.containsKey(ca)) {
                    mmkv.getLong(ca, 0L)
                } else {
                    null
                }
                if (userId != null) {
                    UserLoader.requestUsers(selectedAccount, 1, listOf(
                        Pair(userId, 0L)),
                        object : UsersCallback<HashMap<Long, TLObject?>> {
                            override fun onResult(result: HashMap<Long, TLObject?>?, e: Throwable?) {
                                // If the saved id does not resolve to a user, the bot chooser is
                                // used as well. If it does, that user's chat opens with the token
                                // address passed as input_ca.
                                val user = result?.get(userId) as? TLRPC.User
                                if (user == null) {
                                    val fragment = parentFragment
                                    fragment?.let { BotChooserSheet(context, addressInfo, it).show() }
                                } else {
                                    val bundle = Bundle()
                                    bundle.putLong("user_id", user.id)
                                    bundle.putString("input_ca", ca)
                                    parentFragment?.presentFragment(ChatActivity(bundle))
                                }
                            }

                            override fun onFinish() {
                            }

                            override fun onStart() {
                            }
                        }
                    )
                } else {
                    val fragment = parentFragment
                    fragment?.let { BotChooserSheet(context, addressInfo, it).show() }
                }
            }

            override fun onAddressOpen(addressInfo: AddressInfo) {
                val text = addressInfo.tokenInfo?.tokenAddress
                if (text.isNullOrEmpty()) {
                    return
                }
                // The copy confirmation is shown only when the clipboard write succeeds and a
                // fragment is attached.
                if (!AndroidUtilities.addToClipboard(text)) {
                    return
                }
                parentFragment?.let {
                    BulletinFactory.of(it)
                        .l1li1l(LocaleController.getString(R.string.copy_ca))
                        .show()
                }
            }

            override fun onAddressAction(addressInfo: AddressInfo) {
                val info = addressInfo.tokenInfo ?: return
                val fragment = parentFragment ?: return
                // Missing name and address become empty strings and a missing chain id becomes 0,
                // so the detail screen always gets a complete object.
                val tokenInfo = TokenCoinInfo(
                    info.name ?: "",
                    ImageSt().also { it.url = info.tokenLogo },
                    info.tokenAddress ?: "",
                    info.chainId?.toLong() ?: 0,
                    hasSubscribed = info.hasSubscribed
                )
                val tradeDetailFragment = TradeDetailFragment(tokenInfo)
                tradeDetailFragment.setListener(object : TradeDetailFragment.SelectionListener {
                    override fun onSelectionChanged(checked: Boolean) {
                        // Writes the subscription change back into the same token info the panel
                        // holds, so the panel's data follows the detail screen's toggle.
                        info.hasSubscribed = checked
                    }
                })
                fragment.presentFragment(tradeDetailFragment)
            }
        }
        faceView.setOnClickListener {
            // Tapping the face expands the panel. Because fold is false and expanded is false,
            // ensureAddress shows the no-address bulletin when nothing is selected.
            setExpanded(false, false, true)
        }
        coinView.setPadding(
            UnitValue.dpToPx(12),
            0,
            UnitValue.dpToPx(12),
            0
        )
        coinView.setClipToPadding(false)
        // An empty listener makes the panel clickable, so taps on its empty areas are handled
        // here.
        coinView.setOnClickListener {
            // Consumes clicks so they do not reach the views below.
        }
        coinView.setProcess(1f)
        // A face that was never shown starts at progress 1. That first setProcess call also stores
        // the flag.
        faceView.setProcess(if (faceShowed) 0f else 1f)
    }

    fun getParentFragment(): BaseFragment? = parentFragment

    /**
     * Stores and loads the span's text even when it is null or empty. The face quivers only when a
     * real address arrives while the overlay is visible, folded and not animating.
     */
    fun updateFromSpan(view: iii1l11l_2?) {
        val text = view?.loadingCAMarkSpan?.text
        inputAddress = text
        addressRequest.loadAddress(text)
        if (!text.isNullOrEmpty() && hasChild() && isIdle() && !faceView.isAnimating() && !isAnimatingNow()) {
            faceView.quiver()
        }
    }

    /**
     * Returns true when the overlay is folded or folding. With no visible child, it always counts
     * as idle.
     */
    fun isIdle(): Boolean {
        if (!hasChild()) {
            return true
        }
        if (animator?.isRunning == true) {
            return targetProgress == 0f
        }
        return animProgress == 0f
    }

    fun isAutoFolder(): Boolean = autoFolder

    /**
     * Animates toward progress 0 (fold true) or 2 (fold false). The animation passes through 1
     * when it must cross the midpoint, so the face and panel phases play one after the other. For
     * example, unfolding from 0.4 runs 0.4 → 1 → 2, and folding from 1.5 runs 1.5 → 1 → 0. Nothing
     * happens while a child is being dragged, or, when unfolding, if no address is selected.
     */
    fun setExpanded(expanded: Boolean, fold: Boolean, animate: Boolean) {
        if (!fold && !ensureAddress(!expanded)) {
            return
        }
        if (dragHelper.getCapturedView() != null) {
            return
        }
        this.expanded = expanded
        if (animate) {
            val next: ValueAnimator
            if (fold) {
                // Because && binds tighter than ||, this returns when a fold is already running,
                // or when the progress is already 0 whether or not an animation runs.
                if (isAnimatingNow() && targetProgress == 0f || animProgress == 0f) {
                    return
                }
                animator?.cancel()
                targetProgress = 0f
                val current = animProgress
                if (current > 1f) {
                    next = ValueAnimator.ofFloat(current, 1.0f, 0f)
                } else {
                    next = ValueAnimator.ofFloat(current, 0f)
                }
            } else {
                if (isAnimatingNow() && targetProgress == 2.0f || animProgress == 2.0f) {
                    return
                }
                animator?.cancel()
                targetProgress = 2.0f
                val current = animProgress
                if (current < 1f) {
                    next = ValueAnimator.ofFloat(current, 1.0f, 2.0f)
                } else {
                    next = ValueAnimator.ofFloat(current, 2.0f)
                }
            }
            next.addUpdateListener { animation ->
                val progress = animation?.animatedValue as? Float
                if (progress != null) {
                    animProgress = progress
                    // Below 1 only the face moves and the panel stays hidden. From 1 to 2 the face
                    // stays full and the panel opens as 2 minus progress. For example, 1.25 gives
                    // the coin view 0.75.
                    if (progress < 1f) {
                        faceView.setProcess(progress)
                        coinView.setProcess(1f)
                    } else if (progress <= 2f) {
                        faceView.setProcess(1f)
                        coinView.setProcess(2f - progress)
                    }
                }
            }
            // A mutable flag shared by both listeners. Cancelling an animator also ends it, so the
            // end listener uses this flag to skip parked events for an animation that was
            // replaced, while the idle timer is still re-evaluated.
            val cancel = Ref.BooleanRef()
            next.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) {
                    cancel.element = true
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            next.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancel.element) {
                        runPendingAction()
                    }
                    scheduleIdleTimer()
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            // 600 ms covers the whole run, including both phases when the animation passes through
            // 1.
            next.setDuration(600)
            next.start()
            animator = next
        } else {
            // Without animation, the state jumps straight to the end values. Nothing parked is
            // replayed here, because only the animation end listeners call runPendingAction.
            animator?.cancel()
            if (fold) {
                animProgress = 0f
                targetProgress = 0f
                coinView.setProcess(1f)
                faceView.setProcess(0f)
            } else {
                animProgress = 2.0f
                targetProgress = 2.0f
                coinView.setProcess(0f)
                faceView.setProcess(1f)
            }
            scheduleIdleTimer()
        }
        // Folding stores the expanded argument as the fold preference: the panel's fold tap passes
        // false. An unfold with expanded false, as the face tap does, stores true.
        if (targetProgress == 0f) {
            setLastAutoFolder(this.expanded)
        } else if (!this.expanded) {
            setLastAutoFolder(true)
        }
    }

    /**
     * A child hidden with INVISIBLE still counts; only GONE counts as absent.
     */
    fun hasChild(): Boolean {
        return faceView.visibility != View.GONE || coinView.visibility != View.GONE
    }

    /**
     * Skips the face phase. It jumps to progress 1 and opens only the panel over 300 ms. It shows
     * no bulletin when the address is missing and leaves the fold preference unchanged.
     */
    fun expandWithAnimation() {
        if (!ensureAddress(false)) {
            return
        }
        animator?.cancel()
        expanded = true
        targetProgress = 2f
        animProgress = 1f
        val animation = ValueAnimator.ofFloat(1f, 2f).also {
            it.addUpdateListener { animation ->
                val progress = animation.animatedValue as? Float
                if (progress != null) {
                    animProgress = progress
                    faceView.setProcess(1f)
                    coinView.setProcess(2f - progress)
                }
            }
            val cancel = Ref.BooleanRef()
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) {
                    cancel.element = true
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancel.element) {
                        runPendingAction()
                    }
                    scheduleIdleTimer()
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            it.setDuration(300)
        }
        animation.start()
        animator = animation
    }

    fun isAnimatingNow() = animator?.isRunning == true

    override fun computeScroll() {
        // Keeps the release snap animation moving frame by frame until ViewDragHelper reports it
        // has settled.
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // ViewDragHelper gets the first chance to intercept. The manual slop check below catches a
        // drag earlier, especially on the face.
        if (dragHelper.shouldInterceptTouchEvent(ev)) {
            return true
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x.toInt()
                downX = x
                val y = ev.y.toInt()
                downY = y
                pointerId = ev.getPointerId(0)
                touchedChild = dragHelper.findTopChildUnder(x, y)
                currentSlop = if (touchedChild == faceView && faceView.visibility != View.GONE) {
                    touchSlop / 2
                } else {
                    touchSlop
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val num = ev.pointerCount
                for (i in 0 until num) {
                    val pid = ev.getPointerId(i)
                    if (pid != pointerId) {
                        continue
                    }
                    // Once the tracked pointer moves past the slop on either axis over a child,
                    // the child is captured here, and returning true steals the rest of the
                    // gesture from that child.
                    if (abs(downX - ev.x.toInt()) > currentSlop || abs(downY - ev.y.toInt()) > currentSlop) {
                        if (touchedChild != null) {
                            dragHelper.captureChildView(touchedChild!!, ev.getPointerId(pid))
                            return true
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                downY = -1
                downX = downY
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout places the children first; the code below then overrides their positions.
        super.onLayout(changed, left, top, right, bottom)

        val capturedView = dragHelper.getCapturedView()
        if (capturedView == null) {
            if (faceView.visibility != GONE) {
                val newLeft = if (attachRight) {
                    // With attachRight, the child is placed flush with the right padding. The
                    // outer maxOf keeps a child wider than the space on the left padding.
                    maxOf(paddingLeft, width - faceView.width - paddingRight)
                } else {
                    paddingLeft
                }
                // Clamps the shared top into the padded area. For example, with a height of 1000,
                // a face height of 100 and no padding, a saved top of 950 becomes 900.
                val top = maxOf(
                    paddingTop,
                    minOf(savedTop, height - faceView.height - paddingBottom)
                )
                // Only the face's clamp is written back to savedTop and stored; the panel's clamp
                // applies to this layout only.
                if (savedTop != top) {
                    savedTop = top
                    schedulePrefsSave()
                }
                setViewLeft(faceView, newLeft)
                setViewTop(faceView, top)
                faceView.setBounds(width, height, faceView.left, faceView.top)
            }
            if (coinView.visibility != GONE) {
                val newLeft = if (attachRight) {
                    maxOf(paddingLeft, width - coinView.width - paddingRight)
                } else {
                    paddingLeft
                }
                val top = maxOf(
                    paddingTop,
                    minOf(savedTop, height - coinView.height - paddingBottom)
                )
                setViewLeft(coinView, newLeft)
                setViewTop(coinView, top)
                coinView.setBounds(width, height, coinView.left, coinView.top)
                // The pivot's x is the attached edge. Its y is the remaining offset to the saved
                // top. For example, a saved top of 900, a panel height of 300 and a parent height
                // of 1000 put the panel top at 700 and the pivot y at 200.
                coinView.setPivot(if (attachRight) coinView.width.toFloat() else -coinView.paddingStart.toFloat(), (savedTop - coinView.top).toFloat())
            }
        } else {
            // During a drag, reapplies the position from onViewPositionChanged, because
            // super.onLayout would otherwise snap the captured child back.
            setViewLeft(capturedView, capturedLeft)
            setViewTop(capturedView, capturedTop)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only when the FrameLayout does not use the event itself does it go to the drag helper.
        // Once a child is captured, the parent is asked not to take the gesture away.
        if (super.onTouchEvent(event)) {
            return true
        }
        dragHelper.processTouchEvent(event)
        if (dragHelper.getCapturedView() != null) {
            parent?.requestDisallowInterceptTouchEvent(true)
            return true
        }
        return false
    }

    private val dragHelper = ViewDragHelper.create(
        this,
        object : ViewDragHelper.Callback() {

            // The panel's most recent drag position, kept until the drag fully settles. It stays
            // null while the face is dragged.
            private var lastView : View? = null
            private var lastTop : Int = 0

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Dragging is refused while any fold or unfold animation runs, and for children
                // that are INVISIBLE or GONE.
                return (animator == null || !animator!!.isRunning) && child.visibility == VISIBLE
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                // Returning the full size on both axes makes ViewDragHelper treat both directions
                // as draggable.
                return width
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return height
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                // Keeps the child fully inside the padded bounds on both axes.
                return maxOf(paddingLeft, minOf(width - child.width - paddingRight, left))
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return maxOf(paddingTop, minOf(height - child.height - paddingBottom, top))
            }

            override fun onViewDragStateChanged(state: Int) {
                // After the snap animation settles, the panel's last top becomes the shared top
                // and its pivot is recomputed with the same rule as in onLayout.
                if (state == ViewDragHelper.STATE_IDLE) {
                    val savedView = lastView ?: return
                    if (savedView == faceView) {
                        return
                    }
                    val top = lastTop
                    if (savedTop != top) {
                        savedTop = top
                        schedulePrefsSave()
                    }
                    if (savedView != coinView) {
                        return
                    }
                    coinView.setPivot(
                        if (attachRight) coinView.width.toFloat() else -coinView.paddingStart
                            .toFloat(),
                        (savedTop - coinView.top).toFloat()
                    )
                }
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int
            ) {
                // Only children that implement DraggableChild are tracked. The side is taken from
                // canDrag on every move, so the side where the drag ends is the side that is
                // stored.
                if (changedView is DraggableChild) {
                    changedView.setBounds(width, height, left, top)
                    attachRight = changedView.canDrag()
                    capturedLeft = left
                    capturedTop = top

                    // The face updates savedTop live. The panel's top is held in lastTop until the
                    // drag goes idle.
                    if (changedView == faceView) {
                        lastView = null
                        savedTop = changedView.top
                    } else {
                        lastView = changedView
                        lastTop = changedView.top
                    }
                    schedulePrefsSave()
                }
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                // Snaps to whichever side holds the child's center and keeps the vertical
                // position. For example, with a width of 1080, a child width of 200 and a left of
                // 500, the center of 600 is past 540, so the child settles at 880.
                val half = width / 2
                val center = releasedChild.left + releasedChild.width / 2
                val finalLeft = if (center < half) {
                    0
                } else {
                    width - releasedChild.width
                }
                settleCapturedAt(finalLeft, releasedChild.top)
            }
        })

    fun setParentFragment(fragment: BaseFragment?) {
        this.parentFragment = fragment
    }

    companion object

    /**
     * Moves the view without a layout pass and keeps its measured width. setViewTop does the same
     * vertically.
     */
    private fun setViewLeft(view: View, left: Int) {
        val viewWidth = view.width
        view.left = left
        view.right = left + viewWidth
    }

    private fun setViewTop(view: View, top: Int) {
        val viewHeight = view.height
        view.top = top
        view.bottom = top + viewHeight
    }

    /**
     * Writes to storage only when the value actually changes.
     */
    private fun setLastAutoFolder(fold: Boolean) {
        if (autoFolder == fold) {
            return
        }
        autoFolder = fold
        val storage = StorageHolder.getStorage(selectedAccount)
        val mmkv = storage.mmkv()
        if (mmkv != null) {
            mmkv.putBoolean("folder_auto", fold)?.apply()
        }
    }

    private fun scheduleIdleTimer() {
        // The timer runs only while the overlay is not folded and the loader is not busy;
        // otherwise any pending run is removed.
        if (addressRequest.isBusy() || isIdle()) {
            idleTimerPending = false
            removeCallbacks(idleRunnable)
        } else if (!idleTimerPending) {
            idleTimerPending = true
            postDelayed(idleRunnable, 5 * 60 * 1000L)
        }
    }

    /**
     * Returns false when no address is selected. The flag only decides whether the user is told
     * with an error bulletin.
     */
    private fun ensureAddress(flag: Boolean): Boolean {
        if (TextUtils.isEmpty(inputAddress)) {
            if (flag) {
                parentFragment?.let {
                    BulletinFactory.of(it)
                        .createSimpleBulletin(R.raw.error, LocaleController.getString(R.string.no_ca_select))
                        .show()
                }
            }
            return false
        }
        return true
    }

    /**
     * Calls within one second are merged into one write, which stores the side and top values
     * current at the moment it runs.
     */
    private fun schedulePrefsSave() {
        if (prefsSavePending) {
            return
        }
        prefsSavePending = true
        AndroidUtilities.runOnUIThread({
            prefsSavePending = false
            val mmkv = StorageHolder.getStorage(selectedAccount).mmkv()
            mmkv?.edit()
                ?.putBoolean("drag_attach_right", attachRight)
                ?.putInt("drag_appoint_top", savedTop)
                ?.apply()
        }, 1000L)
    }

    /**
     * Replays at most one parked event through the loader callback and then clears it. A parked
     * onStart now takes the callback's immediate branch, because it runs from the end listener.
     */
    private fun runPendingAction() {
        val action = pendingAction
        val resultWrapper = pendingResult
        if (action != 0) {
            if (action == 1) {
                addressRequest.callback?.onResult(
                    resultWrapper?.first,
                    resultWrapper?.second
                )
            }
        } else {
            addressRequest.callback?.onStart()
        }
        pendingAction = -1
        pendingResult = null
    }

    /**
     * Starts the snap animation; the invalidate makes computeScroll run and carry it on.
     */
    private fun settleCapturedAt(left: Int, top: Int) {
        if (dragHelper.settleCapturedViewAt(left, top)) {
            invalidate()
        }
    }

    /**
     * The contract a child must meet to be tracked during drags: it receives the parent size and
     * its own position on each move, and answers canDrag to choose the side it attaches to.
     */
    interface DraggableChild {
        fun canDrag(): Boolean

        fun setBounds(width: Int, height: Int, left: Int, top: Int)
    }
}
