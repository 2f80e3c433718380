package app.chat.messages

import android.util.SparseArray

import com.soldelio.api.server.ConsultFeedItem
import com.soldelio.api.server.ConsultFeedServer
import com.soldelio.api.server.FeedCallbackRequest

import app.util.AddressCallback as RemarkCallback
import app.util.runOnMainThread

import presenter.BaseChatPresenter
import presenter.CancelledException as PresenterCancellationException

import adapter.ConcatList
import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter

import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import org.telegram.messenger.ChatObject
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.tgnet.TLRPC

class ConsultFeedController2(
    val currentAccount: Int,
    val chatLinkName: String,
    val startMessageId: Int,
    val item: ConsultFeedItem
) : BaseChatPresenter() {

    private var pageFlag = 0

    private val scope = CoroutineScope(EmptyCoroutineContext)

    private val serverS = lazy { getService(ConsultFeedServer::class.java) }

    private val server: ConsultFeedServer
        get() = serverS.value

    /**
     * Row order is primary groups, then the replies row, then orphan groups, then the paging row.
     */
    private val adapter = ConcatList()
    private val groups = ObservableListAdapter<MessageGroup>()
    private val repliesStatuses = ObservableListAdapter<RepliesStatus>()
    private val orphanGroups = ObservableListAdapter<MessageGroup>()
    private val paging = PagingState()

    private val messagesById = SparseArray<MessageObject>()
    private val groupByMessageId = SparseArray<MessageGroup>()
    private val groupsById = hashMapOf<Long, MessageGroup>()

    var callback: RemarkCallback? = null

    private var loadJob: LoadJob? = null

    private val notificationObserver = NotificationCenter.NotificationCenterDelegate { id, account, args ->
        if (id == NotificationCenter.messagesDidLoad) {
            // Load results are handled on the main thread.
            runOnMainThread(LoadResultRunnable(args, this))
        } else if (id == NotificationCenter.updateInterfaces) {
            chatLazy.value?.let {
                val chat = MessagesController.getInstance(account).getChat(it.id)
                scope.launch(block = EmitChatSuspend(this, chat))
            }
        } else if (id == NotificationCenter.loadingMessagesFailed) {
            val guid = args[0] as Int
            loadJob?.let { job ->
                if (job.messageId == guid) {
                    job.error = args[2] as? TLRPC.TL_error
                    job.latch?.countDown()
                }
            }
        }
    }

    val chatLazy = MutableStateFlow<TLRPC.Chat?>(null)

    /**
     * The single buffer slot lets emit return while a collector is still busy with the previous
     * item.
     */
    val dispatcher = MutableSharedFlow<ConsultFeedItem>(extraBufferCapacity = 1)

    init {
        adapter.addList(groups)
        adapter.addList(repliesStatuses)
        adapter.addList(orphanGroups)
        adapter.add(paging)
        val center = NotificationCenter.getInstance(currentAccount)
        center.addObserver(notificationObserver, NotificationCenter.updateInterfaces)
        center.addObserver(notificationObserver, NotificationCenter.messagesDidLoad)
    }

    private fun builtinMessage(dialogId: Long): List<MessageObject>? {
        // An empty image list falls back to the cover as a single image.
        var imgs = item.content?.imgs
        if (imgs?.isEmpty() == true) {
            imgs = null
        }
        if (imgs == null) {
            imgs = item.content?.cover?.let { listOf(it) }
        }
        val title = item.content?.title

        val hasImgs = !imgs.isNullOrEmpty()

        // Returns null when there are no images and the title is null or empty.
        if (!hasImgs && title?.isEmpty() != false) return null

        val list = LinkedList<MessageObject>()

        var messageId = startMessageId

        if (hasImgs) {
            // All image messages share one local group id and take consecutive ids. Three images
            // with startMessageId 100 become 100, 101 and 102.
            val localGroupId = System.currentTimeMillis()
            imgs?.forEach { img ->
                list.add(
                    MessageObject(
                        currentAccount, dialogId, messageId, title, img
                    ).apply {
                        this.localGroupId = localGroupId
                    }
                )
                messageId += 1
            }
        } else {
            list.add(
                MessageObject(
                    currentAccount, dialogId, messageId, title, null
                )
            )
        }

        return list
    }

    private fun updateMessages(
        chat: TLRPC.Chat?,
        list: List<MessageObject>?,
        replaceCurrent: Boolean,
    ) {

        if (replaceCurrent) {
            groups.clear()
            repliesStatuses.clear()
            orphanGroups.clear()

            groupsById.clear()
            groupByMessageId.clear()
            messagesById.clear()

            // These values restore the Int.MAX_VALUE sentinels before the new list is applied.
            paging.limit = Int.MAX_VALUE
            paging.endReached = false
            paging.offset = 0
            paging.total = Int.MAX_VALUE
        }

        var limit = paging.limit

        var updatedOffset = 0

        var repliesCount: Int? = null

        val updatedGroups = LinkedList<MessageGroup>()

        val newOrphanGroups = LinkedList<MessageGroup>()
        val newGroupsById = hashMapOf<Long, MessageGroup>()

        list?.forEach {
            if (replaceCurrent) {
                // On a full replace the group maps were just cleared, so a message is kept only if
                // it is the start message or belongs to a group the start message registered
                // earlier in this same pass. Group members listed before the start message are
                // dropped.
                val validGroupId = it.id == startMessageId ||
                        (it.hasValidGroupId() && groupsById[it.groupId] != null)
                // de compat
                val validGroupId2 = it.compatByDe &&
                        it.localGroupId != 0L &&
                        groupsById[it.localGroupId] != null
                if (!validGroupId && !validGroupId2) {
                    return@forEach
                }
            } else {
                // When appending, limit follows the smallest id seen. For example, ids 40, 37 and
                // 39 with limit Int.MAX_VALUE leave limit at 37.
                limit = min(limit, it.id)
            }

            it.updateTranslation(
                false,
                MessageObject.MESSAGE_CONSULT_FEED_TRANSLATE or MessageObject.TRANSLATABLE_OP_SET
            )

            messagesById.put(it.id, it)

            // The server group id wins. The local group id is used only for compatByDe messages
            // with a non-zero localGroupId.
            var group = if (it.hasValidGroupId()) groupsById[it.groupId] else {
                // de compat
                if (it.compatByDe && it.localGroupId != 0L) {
                    groupsById[it.localGroupId]
                } else {
                    null
                }
            }

            if (group == null) {
                if (it.id == startMessageId) {
                    group = MessageGroup(true).apply {
                        if (it.hasValidGroupId()) {
                            groupsById[it.groupId] = this
                            // de compat
                        } else if (it.compatByDe && it.localGroupId != 0L) {
                            groupsById[it.localGroupId] = this
                        }

                        // The primary group always sits at index 0 of groups, replacing any
                        // earlier one.
                        if (!groups.isEmpty()) {
                            groups[0] = this
                        } else {
                            groups.add(this)
                        }
                        messageGroup.add(it)

                        // The replies row is created once, and only for a channel with a linked
                        // chat that is not a megagroup. Later passes reuse the existing row.
                        val repliesStatus = if (repliesStatuses.isEmpty()) {
                            if (chat != null && ChatObject.isChannel(chat) &&
                                chat.has_link && !chat.megagroup
                            ) {
                                RepliesStatus().also {
                                    repliesStatuses.add(it)
                                }
                            } else {
                                null
                            }
                        } else repliesStatuses.firstOrNull()
                        repliesStatus?.count = it.repliesCount

                        repliesCount = it.repliesCount

                        updatedGroups.add(this)
                    }
                } else {
                    group = if (it.hasValidGroupId()) {
                        // Groups created in this pass live in newGroupsById, so later messages
                        // with the same id join them. They are merged into groupsById only after
                        // the loop.
                        newGroupsById[it.groupId] ?: run {
                            MessageGroup(false).also { newGroup ->
                                newGroupsById[it.groupId] = newGroup
                                newOrphanGroups.add(newGroup)
                                updatedGroups.add(newGroup)
                            }
                        }
                        // de compat
                    } else if (it.compatByDe && it.localGroupId != 0L) {
                        newGroupsById[it.localGroupId] ?: run {
                            MessageGroup(false).also { newGroup ->
                                newGroupsById[it.localGroupId] = newGroup
                                newOrphanGroups.add(newGroup)
                                updatedGroups.add(newGroup)
                            }
                        }
                    } else {
                        // A message with no usable group id always gets its own orphan group.
                        MessageGroup(false).also { newGroup ->
                            newOrphanGroups.add(newGroup)
                            updatedGroups.add(newGroup)
                        }
                    }

                    // Skipping duplicates here keeps them from being counted in updatedOffset or
                    // mapped twice.
                    if (group.messageGroup.contains(it)) {
                        return@forEach
                    }
                    group.messageGroup.add(it)
                }
            } else {
                if (group.messageGroup.contains(it)) {
                    return@forEach
                }
                group.messageGroup.add(it)
                if (!updatedGroups.contains(group)) {
                    updatedGroups.add(group)
                }
                // An existing group grows in place, so only its single row is refreshed.
                adapter.notifyRangeChanged(
                    adapter.indexOf(group), 1, null
                )
            }

            groupByMessageId.put(it.id, group)

            // The offset counts only messages outside the primary group. Three new orphan messages
            // add 3.
            if (!group.primary) {
                updatedOffset += 1
            }
        }

        // Sorting happens once per touched group, after all inserts, so each group ends ascending
        // by id.
        updatedGroups.forEach { it.sortMessages() }
        orphanGroups.addAll(newOrphanGroups)
        groupsById.putAll(newGroupsById)

        paging.offset += updatedOffset

        // The total comes from the start message's replies count, and only when that message was
        // seen in this pass.
        repliesCount?.let {
            paging.total = it
        }

        paging.endReached = paging.offset < paging.total
        paging.limit = limit
    }

    private fun requestCallback(
        feedId: Long?,
        itemId: Long?,
    ) {
        // No callback is sent unless both ids are present.
        if (feedId == null || itemId == null) return
        viewScope.launch(launchContext) {
            dispatcher.emit(item)
            server.fallCallback(FeedCallbackRequest(feedId, itemId))
        }
    }

    override fun destroy() {
        super.destroy()
        val center = NotificationCenter.getInstance(currentAccount)
        center.removeObserver(notificationObserver, NotificationCenter.updateInterfaces)
        center.removeObserver(notificationObserver, NotificationCenter.messagesDidLoad)
    }

    fun startLoading() {
        // Any earlier load is cancelled before the new job replaces it.
        loadJob?.cancel()
        val job = LoadJob()
        loadJob = job

        val messagesController = MessagesController.getInstance(currentAccount)
        val completed = Ref.BooleanRef()

        val launched = viewScope.launch(
            launchContext,
            block = ResolveLinkSuspend(job, this, messagesController, completed)
        )
        // The handler receives the completed flag and the job, which lets it tell a finished run
        // from a cancelled one.
        launched.invokeOnCompletion(DialogCancelHandler(completed, this, job))
        job.job = launched
    }

    fun hasPageFlag() = pageFlag != 0

    fun canRetry() = !paging.endReached || !(loadJob?.running ?: true)

    fun bindAdapter(adapter: MultiTypeAdapter) {
        this.adapter.bind(adapter)
    }

    fun getChat2() = chatLazy.value

    fun isEndReached() = paging.loading

    fun isLoading() = loadJob?.let { !it.done } ?: false

    fun getFirstGroup(): MessageGroup? = groups.firstOrNull()

    fun isLoadCancelled() = loadJob?.done == true

    /**
     * A chat id is negated to form its dialog id.
     */
    fun getChatId() = chatLazy.value?.let { -it.id.toLong() }

    fun hasNoOrphanGroups() = orphanGroups.isEmpty()

    fun requestLoadMore(): Job? {
        val chat = getChat2() ?: return null

        if (isLoadCancelled()) return null
        // Loading more needs the primary group in place and paging.endReached set.
        if (!paging.endReached || getFirstGroup() == null) return null

        val jobRef = Ref.ObjectRef<LoadJob>()
        jobRef.element = loadJob
        // Only one load job may be held at a time.
        if (jobRef.element != null) return null

        val job = LoadJob()
        jobRef.element = job
        loadJob = job

        val completed = Ref.BooleanRef()

        val launched = viewScope.launch(
            launchContext,
            block = LoadMessagesContinuation(jobRef, this, chat, completed)
        )
        launched.invokeOnCompletion(LoadMoreCancelHandler(completed, this, jobRef))
        jobRef.element.job = launched
        return launched
    }

    class PagingState {
        var offset = 0

        var endReached = false
        var loading = false

        // total message quantity
        var total = Int.MAX_VALUE

        // smallest loaded message id
        var limit = Int.MAX_VALUE
    }

    class MessageGroup(
        val primary: Boolean,
        val messageGroup: LinkedList<MessageObject> = LinkedList(),
    ) {

        val firstMessage: MessageObject?
            get() = messageGroup.firstOrNull()

        // sort ascending by id
        fun sortMessages() {
            if (messageGroup.size > 1) {
                messageGroup.sortWith(Comparator { o1, o2 -> o1.id - o2.id })
            }
        }

        fun containsMessage(messageObject: MessageObject): Boolean {
            // This check compares messages with equals, not by id.
            return messageGroup.firstOrNull {
                it == messageObject
            } != null
        }

        override fun toString(): String {
            val builder = StringBuilder()
            builder.append("[")
            var first = true
            for (message in messageGroup) {
                if (!first) {
                    builder.append(",")
                } else {
                    first = false
                }
                builder.append(message.id)
            }
            builder.append("]")
            return builder.toString()
        }
    }

    class LoadJob {
        var messages: ArrayList<MessageObject>? = null

        var job: Job? = null
        var latch: CountDownLatch? = null

        var messageId: Int? = null

        var error: TLRPC.TL_error? = null

        var running = true
        var done = false

        private fun releaseLatch(latch: CountDownLatch?) {
            latch ?: return

            // The latch is counted down to zero so that any waiter wakes whatever count it was
            // created with.
            while (latch.count > 0) {
                latch.countDown()
            }
        }

        fun cancel(
            exception: CancellationException = PresenterCancellationException(),
        ) {
            job?.cancel(exception)
            job = null
            // Clearing messageId means later failure notifications no longer match this job.
            messageId = null
            releaseLatch(latch)
            latch = null
        }
    }

    data class RepliesStatus(var count: Int = 0)

}
