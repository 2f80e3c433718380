/*
 * Builds the post-detail screen around a ConsultFeedController2. The feed item is looked up
 * through the ServerBus when the fragment is constructed, and the controller is made in
 * onFragmentCreate only if the item's peer has a linkname and msgId. createView binds the
 * controller to a MultiTypeAdapter whose row types are message groups, reply status and paging
 * state. Load-more runs through the refresh footer and the controller's callback, which also
 * requests the first comment page. Translation notifications refresh the affected rows, and the
 * bottom bar opens the channel or thread in a ChatActivity, shares the post or toggles like.
 */
package com.soldelio.home.consult

import adapter.BaseViewHolder
import adapter.ConcatList
import adapter.DefaultItem
import adapter.MultiTypeAdapter
import adapter.TypedAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.cards.CommentActionsView
import app.chat.messages.ConsultFeedController2
import app.chat.messages.ConsultFeedController2.MessageGroup
import app.settings.AppSettings
import app.ui.ListOverlay
import app.util.AddressCallback
import app.util.RecyclerViewUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.soldelio.compat.refresh.DeRefreshHeader
import com.soldelio.compat.telegram.ThemeCompatFragment
import com.soldelio.home.consult.view.ConsultFooterView
import com.soldelio.home.consult.view.ConsultMessageView
import com.soldelio.magic.ServerBus
import com.soldelio.view.LoadingRefreshFooter
import kotlin.jvm.internal.Ref
import org.telegram.messenger.MessageObject
import org.telegram.messenger.NotificationCenter
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ChatActivity
import org.telegram.ui.Components.FragmentContextView
import org.telegram.ui.Components.iiiiii11 as StickerEmptyView
import org.telegram.ui.Components.il1il1i as FlickerLoadingView
import org.telegram.ui.Components.i1lllll1_2

/**
 * A feed post's detail: the post, its media and its comments. The arguments name the feed list
 * ("server_name", its key on the ServerBus) and the post's position in it ("toke"); "name" is the
 * author shown as the title.
 */
class ConsultDetailFragment(args: Bundle?) : ThemeCompatFragment(args),
    NotificationCenter.NotificationCenterDelegate, CommentActionsView.OnMenuItemClickListener {

    var contextView: FragmentContextView? = null
    var overlayContextView: FragmentContextView? = null
    var refreshHeader: RefreshHeader? = null
    var footer: RefreshFooter? = null
    /**
     * ConsultLayout's constructor must set this, because createView dereferences it with !! right
     * after building the layout.
     */
    var recyclerView: RecyclerView? = null
    var refreshLayout: SmartRefreshLayout? = null
    var placeholderView: FlickerLoadingView? = null
    var statusView: StickerEmptyView? = null
    var bottomBar: CommentActionsView? = null

    /** Whether the messages are shown translated. */
    var isAutoTranslate = AppSettings.isConsultFeedTranslate()
        private set

    /** The reply button was tapped before the post was shown: the discussion opens once it is. */
    var isPendingScroll = false
        private set

    /** The chat about to open; cleared when it opens or another is asked for. */
    var lastDialogId: Long? = null

    /**
     * Resolved during construction: if the server registered under server_name is not a
     * FeedItemCallback, this is null and no controller is ever made.
     */
    private val feedItems = ServerBus.getOrCreate().getServer(arguments?.getString("server_name"))?.get()
        as? ConsultFeedFragment.FeedItemCallback
    /**
     * A missing toke argument becomes -1, which is passed to getFeedItem unchanged.
     */
    private val item = feedItems?.getFeedItem(arguments?.getInt("toke", -1) ?: -1)
    private var feedController: ConsultFeedController2? = null

    fun getFeedController(): ConsultFeedController2? = feedController

    /**
     * Account-level events observed from onFragmentCreate to onFragmentDestroy; the translation
     * setting event is global and registered separately.
     */
    private val translationEvents = intArrayOf(
        NotificationCenter.consultFeedTranslateStart, NotificationCenter.consultFeedTranslate,
        NotificationCenter.consultFeedTranslateFailed, NotificationCenter.consultFeedTranslateCancel,
    )

    fun isFinishingFragment() = isFinished

    fun createRefreshHeader(context: Context): RefreshHeader = DeRefreshHeader(context)

    fun createFooter(context: Context): RefreshFooter = LoadingRefreshFooter(context)

    override fun onFragmentCreate(): Boolean {
        val peer = item?.peer
        val linkName = peer?.linkname
        val msgId = peer?.msgId
        // Needs the item, its linkname and its msgId; if any is missing, feedController stays null
        // and every feedController?. call in this class does nothing.
        if (item != null && linkName != null && msgId != null) {
            feedController = ConsultFeedController2(currentAccount, linkName, msgId.toInt(), item)
        }
        // Each observer added here is removed in onFragmentDestroy on the same centre.
        translationEvents.forEach { notificationCenter.addObserver(this, it) }
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.consultFeedTranslateSetting)
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        feedController?.destroy()
        translationEvents.forEach { notificationCenter.removeObserver(this, it) }
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.consultFeedTranslateSetting)
    }

    override fun createActionBar(context: Context): ActionBar {
        return super.createActionBar(context).apply { setTitle(arguments?.getString("name")) }
    }

    override fun createView(context: Context): View {
        val layout = ConsultLayout(context, this)
        fragmentView = layout
        val list = recyclerView!!
        list.layoutManager = ConsultLayoutManager(context, list, this)
        list.itemAnimator = null
        val adapter = MultiTypeAdapter(DefaultItem())
        adapter.registerItemFactory(object : TypedAdapter<MessageGroup>(MessageGroup::class.java) {
            // Groups with primary set get their own view type and render as ConsultFooterView with
            // a chat click listener; all other groups render as ConsultMessageView with a photo
            // click listener.
            private val primaryType = addMatcher { it.primary }

            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
                if (viewType == primaryType) {
                    val view = ConsultFooterView(parent.context)
                    view.onMessageClickListener = ConsultChatClickListener(this@ConsultDetailFragment, view)
                    ConsultDetailListCallback(view, this@ConsultDetailFragment)
                } else {
                    val view = ConsultMessageView(parent.context)
                    view.onMessageClickListener = ConsultPhotoClickListener(this@ConsultDetailFragment, view)
                    ConsultDetailDataCallback(view, this@ConsultDetailFragment)
                }.also { it.itemView.layoutParams = RecyclerView.LayoutParams(-1, -2) }
        })
        adapter.registerItemFactory(RepliesAdapter(ConsultFeedController2.RepliesStatus::class.java))
        adapter.registerItemFactory(object : TypedAdapter<ConsultFeedController2.PagingState>(ConsultFeedController2.PagingState::class.java) {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
                LinkStateCallback(ListOverlay(parent.context), this@ConsultDetailFragment)
        })
        list.adapter = adapter

        refreshLayout?.apply {
            // Pull-to-refresh is off; only loading more at the bottom is enabled.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            // Without a controller, finishLoadMore ends the footer's loading state at once.
            setOnLoadMoreListener { feedController?.requestLoadMore() ?: finishLoadMore() }
        }
        bottomBar?.onMenuItemClickListener = this
        statusView?.visibility = View.GONE

        feedController?.let { controller ->
            controller.callback = object : AddressCallback<ConcatList> {
                override fun onResult(result: ConcatList?, error: Throwable?) {
                    // Errors reach the i1lllll1_2 chain only while the view is a FrameLayout, with
                    // "unknown" used when the error has no message.
                    val container = fragmentView as? FrameLayout ?: return
                    if (error != null) {
                        i1lllll1_2.l11i111(container, null).i11ll(error.message ?: "unknown").ll1llil()
                    }
                }

                override fun onFinish() {
                    // Every load's end stops the footer and marks it finished once the controller
                    // reports no more pages.
                    refreshLayout?.finishLoadMore()
                    refreshLayout?.setNoMoreData(!controller.paging.hasMore)
                    // The first comments load as soon as the post is shown.
                    if (controller.hasNoOrphanGroups() && controller.paging.hasMore) {
                        controller.requestLoadMore()
                    }
                }
            }
            controller.bindAdapter(adapter)
            // chatLazy values update the reply action, and each dispatcher value is removed from
            // the feed list this screen was opened from.
            launchCollect(controller.chatLazy) { bottomBar?.updateReplyVisibility(it) }
            launchCollect(controller.dispatcher) { feedItems?.removeFeedItem(it) }
            // Starts last, after the callback, adapter and collectors it reports to are in place.
            controller.startLoading()
        }
        applyTheme()
        return layout
    }

    /**
     * Recolours the background and bottom bar, then passes each bound view holder to
     * ItemViewReleaser.
     */
    override fun applyTheme() {
        fragmentView?.setBackgroundColor(Theme.getColor(Theme.iliiiill))
        bottomBar?.applyTheme()
        recyclerView?.let { RecyclerViewUtils.forEachViewHolder(it, ItemViewReleaser) }
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        // Notifications that arrive before the list exists are ignored.
        val list = recyclerView ?: return
        when (id) {
            // A message's translation starts, fails or is cancelled: its row's state; done: its text.
            NotificationCenter.consultFeedTranslateStart, NotificationCenter.consultFeedTranslateFailed,
            NotificationCenter.consultFeedTranslateCancel ->
                RecyclerViewUtils.forEachViewHolder(list, MessageRefreshNotifier(args[0] as MessageObject, list))
            NotificationCenter.consultFeedTranslate ->
                RecyclerViewUtils.forEachViewHolder(list, MessageUpdateNotifier(args[0] as MessageObject, list))
            NotificationCenter.consultFeedTranslateSetting -> {
                isAutoTranslate = AppSettings.isConsultFeedTranslate()
                // min and max start at the Int extremes and are handed to TranslationRangeUpdater;
                // unless it lowers min to 0 or above and raises max to at least min, the check
                // below fails and nothing is refreshed.
                val min = Ref.IntRef().apply { element = Int.MAX_VALUE }
                val max = Ref.IntRef().apply { element = Int.MIN_VALUE }
                RecyclerViewUtils.forEachViewHolder(list, TranslationRangeUpdater(list, min, max, this))
                // Refreshes one contiguous range with payload -2: a min of 3 and a max of 7 notify
                // five items starting at position 3.
                if (min.element in 0..max.element) {
                    list.adapter?.notifyItemRangeChanged(min.element, max.element - min.element + 1, -2)
                }
            }
        }
    }

    /** Opens the channel at the post in the host's chat; with a thread, the post's comments. */
    private fun openChat(thread: Boolean) {
        // Requires both the channel and the first group's first message; if either is missing,
        // nothing opens.
        val chat = feedController?.getChat() ?: return
        val post = feedController?.getFirstGroup()?.firstMessage ?: return
        val args = Bundle().apply {
            putLong("chat_id", chat.id)
            putInt("message_id", post.id)
            if (thread) putInt("thread_id", post.id)
        }
        // The dialog id is the negated chat id, so chat 123 becomes -123.
        val dialogId = -chat.id
        val activity = ChatActivity(args)
        // Recorded before the chat is created, replacing any earlier chat that was about to open.
        lastDialogId = dialogId
        // The chat opens once its messages have loaded.
        notificationCenter.addObserver(
            MessagesLoadedObserver(activity.classGuid, PresentChatRunnable(arrayOf(false), this, dialogId, activity), this, activity),
            NotificationCenter.messagesDidLoad
        )
        // The activity is created here without being presented; the observer registered above
        // waits for its messagesDidLoad.
        activity.onFragmentCreate()
    }

    fun onRequestDiscussion() {
        // Clears the request that onReplyClick remembered, then opens the comment thread.
        isPendingScroll = false
        openChat(true)
    }

    override fun onViewOriginalClick(view: View) {
        openChat(false)
    }

    override fun onReplyClick(view: View) {
        // Before the first group has loaded, the tap is only remembered in isPendingScroll.
        if (feedController?.getFirstGroup() == null) {
            isPendingScroll = true
        } else {
            onRequestDiscussion()
        }
    }

    override fun onShareClick(view: View) {
        // Only messages without compatByDe are forwarded; if none remain, or there is no first
        // group, nothing happens.
        val messages = feedController?.getFirstGroup()?.messages?.filter { !it.compatByDe } ?: return
        if (messages.isEmpty()) return
        // The container is passed only when the view is a FrameLayout; otherwise null is passed.
        ModelFactory().forwardMessages(null, fragmentView as? FrameLayout, ArrayList(messages))
    }

    override fun onLikeClick(view: View) {
        // Liking only flips the button's selected state; nothing else happens here.
        view.isSelected = !view.isSelected
    }
}
