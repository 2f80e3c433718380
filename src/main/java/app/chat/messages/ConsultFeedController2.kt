/*
 * Shows a consult feed item as a chat view: the chat is found from its link name, the messages
 * around a start message are loaded, and the replies are paged in after it. resolveLinkSuspend and
 * loadMessages run in the presenter scope but do all UI and MessagesController work on the main
 * thread, blocking on a CountDownLatch in the current LoadJob between steps. NotificationCenter
 * observers release that latch or record an error on the same job. updateMessages folds each
 * result into the sections of one ConcatList: the primary group, an optional replies status, the
 * orphan reply groups, and the paging footer. startLoading replaces any running job, while
 * requestLoadMore only starts when no job is set.
 */
package app.chat.messages

import android.util.SparseArray

import com.soldelio.api.server.ConsultFeedItem
import com.soldelio.api.server.ConsultFeedServer
import com.soldelio.api.server.FeedCallbackRequest

import app.util.AddressCallback

import presenter.BaseChatPresenter
import presenter.CancelledException

import adapter.ConcatList
import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter

import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ChatObject
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC

/**
 * currentAccount picks the NotificationCenter and MessagesController instances, chatLinkName is
 * resolved to the chat, startMessageId seeds the primary group and the built-in message ids, and
 * item supplies fallback content and the ids for requestCallback.
 */
class ConsultFeedController2(
    val currentAccount: Int,
    val chatLinkName: String,
    val startMessageId: Int,
    val item: ConsultFeedItem
) : BaseChatPresenter() {

    /**
     * Incremented each time resolveLinkSuspend applies a result, so hasPageFlag becomes true after
     * the first applied load.
     */
    internal var pageFlag = 0

    /**
     * Lazy, so the service is looked up only when requestCallback first reaches the server.
     */
    private val serverS = lazy { getService(ConsultFeedServer::class.java) }

    private val server: ConsultFeedServer
        get() = serverS.value

    /**
     * Holds the sections in the order added in init: groups, repliesStatuses, orphanGroups, then
     * the paging footer. adapter.indexOf(paging) is used to refresh the footer row.
     */
    internal val adapter = ConcatList()
    /**
     * Holds at most the primary group, because updateMessages overwrites index 0 instead of
     * appending when the list is not empty.
     */
    internal val groups = ObservableListAdapter<MessageGroup>()
    /**
     * Has at most one entry, created only for a broadcast channel with a linked discussion (a
     * channel with has_link that is not a megagroup).
     */
    internal val repliesStatuses = ObservableListAdapter<RepliesStatus>()
    internal val orphanGroups = ObservableListAdapter<MessageGroup>()
    internal val paging = PagingState()

    private val messagesById = SparseArray<MessageObject>()
    private val groupByMessageId = SparseArray<MessageGroup>()
    /**
     * Keyed by groupId, or by localGroupId for compatByDe messages, so later pages can append to
     * groups that are already shown. All three maps are emptied when updateMessages replaces the
     * content.
     */
    private val groupsById = hashMapOf<Long, MessageGroup>()

    var callback: AddressCallback<ConcatList>? = null

    /**
     * The load in progress, shared with the notification observer and the continuations. It is set
     * to null once resolveLinkSuspend applies its result, and requestLoadMore refuses to start
     * while it is non-null.
     */
    internal var loadJob: LoadJob? = null

    private val notificationObserver = NotificationCenter.NotificationCenterDelegate { id, account, args ->
        if (id == NotificationCenter.messagesDidLoad) {
            // NotificationCenter may deliver off the UI thread, so the loaded-message arguments
            // are handed to LoadResultRunnable on the UI thread.
            AndroidUtilities.runOnUIThread { LoadResultRunnable(args, this)() }
        } else if (id == NotificationCenter.updateInterfaces) {
            // Re-reads the chat from the controller cache so chatLazy follows changes to the chat.
            chatLazy.value?.let {
                val chat = MessagesController.getInstance(account).getChat(it.id)
                scope.launch { emitChatSuspend(chat) }
            }
        } else if (id == NotificationCenter.loadingMessagesFailed) {
            // args[0] is the request guid; it is matched against the classGuid stored in
            // loadJob.messageId. The error is stored before countDown, so the waiting coroutine
            // sees it as soon as await returns.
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
     * With no replay and one extra buffer slot, requestCallback can emit the item without
     * suspending while the buffer has room.
     */
    val dispatcher = MutableSharedFlow<ConsultFeedItem>(extraBufferCapacity = 1)

    /**
     * The order of the addGroup and add calls fixes the section order in the list. The observers
     * added here are the ones destroy removes.
     */
    init {
        adapter.addGroup(groups)
        adapter.addGroup(repliesStatuses)
        adapter.addGroup(orphanGroups)
        adapter.add(paging)
        val center = NotificationCenter.getInstance(currentAccount)
        center.addObserver(notificationObserver, NotificationCenter.updateInterfaces)
        center.addObserver(notificationObserver, NotificationCenter.messagesDidLoad)
        center.addObserver(notificationObserver, NotificationCenter.loadingMessagesFailed)
    }

    /**
     * Builds local messages from the feed item when loading adds nothing. An empty imgs list
     * counts as absent and falls back to the cover image. Each image becomes one message with
     * consecutive ids sharing one localGroupId; for example, 3 images with startMessageId 50 give
     * ids 50, 51 and 52, each carrying the title. Without images, a single title-only message is
     * built. The first id always equals startMessageId, so updateMessages accepts it as the
     * primary message.
     */
    internal fun builtinMessage(dialogId: Long): List<MessageObject>? {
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

    /**
     * Merges messages into the groups. With replaceCurrent, all state and paging are reset first.
     * A message is then kept only if it is the start message or its group was already registered
     * in groupsById during this pass, which only the start message's primary group can do.
     * Otherwise each message goes to an existing group or to a new orphan group. paging.offset
     * grows by the messages placed in non-primary groups, and hasMore compares that offset with
     * the start message's repliesCount.
     */
    internal fun updateMessages(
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

            paging.limit = Int.MAX_VALUE
            paging.hasMore = false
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
                // Tracks the smallest id seen, including duplicates skipped later. For example,
                // with limit 120 and page ids 118, 95 and 101, limit ends at 95.
                limit = min(limit, it.id)
            }

            it.updateTranslation(
                false,
                MessageObject.MESSAGE_CONSULT_FEED_TRANSLATE or MessageObject.TRANSLATABLE_OP_SET
            )

            messagesById.put(it.id, it)

            // First looks among groups from earlier passes, using localGroupId for compatByDe
            // messages without a valid groupId.
            var group = if (it.hasValidGroupId()) groupsById[it.groupId] else {
                // de compat
                if (it.compatByDe && it.localGroupId != 0L) {
                    groupsById[it.localGroupId]
                } else {
                    null
                }
            }

            if (group == null) {
                // The start message always opens a new primary group, which replaces any group
                // already at index 0.
                if (it.id == startMessageId) {
                    group = MessageGroup(true).apply {
                        if (it.hasValidGroupId()) {
                            groupsById[it.groupId] = this
                            // de compat
                        } else if (it.compatByDe && it.localGroupId != 0L) {
                            groupsById[it.localGroupId] = this
                        }

                        if (!groups.isEmpty()) {
                            groups[0] = this
                        } else {
                            groups.add(this)
                        }
                        messages.add(it)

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
                        // The replies count on the start message drives both the status row and
                        // paging.total.
                        repliesStatus?.count = it.repliesCount

                        repliesCount = it.repliesCount

                        updatedGroups.add(this)
                    }
                } else {
                    // Groups created in this pass are looked up in newGroupsById, so messages of
                    // one album on the same page share a group. Messages with no usable group id
                    // each get their own group.
                    group = if (it.hasValidGroupId()) {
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
                        MessageGroup(false).also { newGroup ->
                            newOrphanGroups.add(newGroup)
                            updatedGroups.add(newGroup)
                        }
                    }

                    // Skips duplicates of a message already placed in a group created during this
                    // pass.
                    if (group.messages.contains(it)) {
                        return@forEach
                    }
                    group.messages.add(it)
                }
            } else {
                // For a group already shown, the message is appended and that group's row is
                // refreshed in place.
                if (group.messages.contains(it)) {
                    return@forEach
                }
                group.messages.add(it)
                if (!updatedGroups.contains(group)) {
                    updatedGroups.add(group)
                }
                adapter.notifyRangeChanged(
                    adapter.indexOf(group), 1, null
                )
            }

            groupByMessageId.put(it.id, group)

            // Only messages in reply groups count toward the offset; the primary group does not.
            if (!group.primary) {
                updatedOffset += 1
            }
        }

        // Each touched group is sorted by ascending id before new groups are appended after the
        // existing orphan groups.
        updatedGroups.forEach { it.sortMessages() }
        orphanGroups.addAll(newOrphanGroups)
        // Registered only after the loop, so orphan groups are found through groupsById only from
        // the next pass on.
        groupsById.putAll(newGroupsById)

        paging.offset += updatedOffset

        // total changes only when the start message was in this list. For example, with total 30
        // and offset 28, two more reply messages make offset 30 and hasMore false.
        repliesCount?.let {
            paging.total = it
        }

        paging.hasMore = paging.offset < paging.total
        paging.limit = limit
    }

    /**
     * Needs both ids. Emits the item on dispatcher and then reports it to the server in the
     * presenter scope. It is called before throwing when the chat or the start message cannot be
     * found.
     */
    private fun requestCallback(
        feedId: Long?,
        itemId: Long?,
    ) {
        if (feedId == null || itemId == null) return
        scope.launch(context) {
            dispatcher.emit(item)
            server.fallCallback(FeedCallbackRequest(feedId, itemId))
        }
    }


    private suspend fun emitChatSuspend(chat: TLRPC.Chat) {
        this.chatLazy.emit(chat)
    }

    /**
     * Resolves the chat by its link name, loads its messages around the start message
     * and shows them, if [job] is still the current load.
     */
    private suspend fun resolveLinkSuspend(scope: CoroutineScope, job: LoadJob, messagesController: MessagesController, applied: Ref.BooleanRef) {
        val loadJob = job

        // The latch is created before the main-thread block, so the resolver callback always has
        // one to count down.
        loadJob.latch = CountDownLatch(1)
        val objectRef = Ref.ObjectRef<TLObject?>()
        withContext(Dispatchers.Main) {
            if (paging.loading) {
                paging.hasMore = false
                adapter.notifyRangeChanged(adapter.indexOf(paging), 1, null)
            }
            // Marks the job done at the start of resolving, which makes isLoadCancelled true and
            // isLoading false while this job is current.
            loadJob.done = true
            val searchListener = callback
            searchListener?.onStart()
            // Uses the cached peer if there is one and releases the latch at once; otherwise it
            // waits for the asynchronous name resolution.
            objectRef.element = messagesController.getUserOrChat(chatLinkName)
            if (objectRef.element == null) {
                messagesController.userNameResolver.resolve(chatLinkName) {
                    objectRef.element = messagesController.getUserOrChat(chatLinkName)
                    val countDownLatch = loadJob.latch
                    countDownLatch?.countDown()
                }
            } else {
                val countDownLatch = loadJob.latch
                countDownLatch?.countDown()
            }
        }
        val countDownLatch = loadJob.latch
        // Blocks this thread for up to 3 minutes. A latch set to null by cancel skips the wait.
        if (countDownLatch?.await(3L, TimeUnit.MINUTES) == false) {
            throw TimeoutException("time out at resolve link name")
        }
        // A resolved peer that is not a chat is treated the same as one that was not found.
        val chat = (objectRef.element as? TLRPC.Chat) ?: run {
            this.requestCallback(this.item.peer?.peerId, this.item.peer?.msgId)
            throw NullPointerException(LocaleController.formatString(R.string.de_no_chat, this.chatLinkName)) }
        if (!scope.isActive) {
            return
        }
        loadJob.latch = CountDownLatch(1)
        withContext(Dispatchers.Main) {
            // The fresh guid lets the loadingMessagesFailed observer tell this request apart from
            // other loads. -chat.id is used as the dialog id.
            val classGuid = ConnectionsManager.generateClassGuid()
            loadJob.messageId = classGuid
            messagesController.loadMessages(-chat.id, 0L, false, 12, startMessageId, 0, false, 0,
                classGuid, 10001, 0, 0, 0, 0, 0, false)
        }
        val countDownLatch2 = loadJob.latch
        val awaitResult = countDownLatch2?.await(3L, TimeUnit.MINUTES)
        // The error is checked before the timeout, because a failure also counts the latch down,
        // so await returns true.
        loadJob.error?.let { error -> throw RuntimeException(error.text ?: error.code.toString()) }
        if (awaitResult == false) {
            throw TimeoutException("time out at load message")
        }
        val messages = loadJob.messages
        // Sorted by ascending id before the start message is searched for and before
        // updateMessages processes the list.
        if (messages != null && messages.size > 1) {
            messages.sortWith(MessageIdComparator())
        }
        val messageObject = loadJob.messages?.firstOrNull { messageObject2 -> messageObject2.id == this.startMessageId }
        if (messageObject == null) {
            this.requestCallback(this.item.peer?.peerId, this.item.peer?.msgId)
            throw NullPointerException(LocaleController.getString(R.string.MessageNotFound))
        }
        withContext(Dispatchers.Main) {
            // A newer load has replaced this one
            if (this@ConsultFeedController2.loadJob !== loadJob) {
                return@withContext
            }
            // Marks the result as applied, for the ChatCancelHandler given the same ref in
            // startLoading.
            applied.element = true
            // Clearing the job lets requestLoadMore start the next page.
            this@ConsultFeedController2.loadJob = null
            chatLazy.emit(chat)
            updateMessages(chat, loadJob.messages, true)
            // Falls back to the feed item's own messages (its title and images) when the load added
            // nothing.
            if (groups.isEmpty()) {
                updateMessages(chat, builtinMessage(-chat.id), true)
            }
            pageFlag += 1
            // Paging stays enabled only when a primary group exists. Setting running to false then
            // lets canRetry return true. Every branch refreshes the footer row.
            if (paging.hasMore) {
                if (getFirstGroup() == null) {
                    paging.hasMore = false
                    adapter.notifyRangeChanged(adapter.indexOf(paging), 1, null)
                } else {
                    paging.hasMore = true
                    loadJob.running = false
                    adapter.notifyRangeChanged(adapter.indexOf(paging), 1, null)
                }
            } else {
                paging.hasMore = false
                adapter.notifyRangeChanged(adapter.indexOf(paging), 1, null)
            }
            callback?.onResult(adapter, null)
            callback?.onFinish()
        }
    }


    /** liest Chat‑History */
    private suspend fun loadMessages(
        jobRef   : Ref.ObjectRef<LoadJob>,
        chat     : TLRPC.Chat,
        stateRef : Ref.BooleanRef
    ) {
        // Set before the continuation runs, so a result or failure that arrives right away has a
        // latch to release.
        jobRef.element.latch = CountDownLatch(1)

        withContext(Dispatchers.Main) {
            LoadChatMessagesContinuation(
                jobRef,
                this@ConsultFeedController2,
                chat
            )()
        }
        // null, wenn kein Latch gesetzt ist; false bei Zeitüberschreitung
        val ok = jobRef.element.latch?.await(3, TimeUnit.MINUTES)

        // As in resolveLinkSuspend, an error is checked before the timeout.
        jobRef.element.error?.let { throw RuntimeException(it.text ?: it.code.toString()) }
        if (ok == false) throw TimeoutException("time out at load message")

        // ↓↓↓ hier: sort
        // Newest first, like the pages before: each page holds older comments than the last.
        jobRef.element.messages?.apply { if (size > 1) sortWith(app.chat.messages.MessageIdComparator()) }

        // The sorted page, or an empty list on a null result, is applied on the main thread
        // together with stateRef.
        withContext(Dispatchers.Main) {
            ChatLoadResultContinuation(
                stateRef,
                this@ConsultFeedController2,
                jobRef,
                chat,
                jobRef.element.messages ?: emptyList()
            )()
        }
    }

    /**
     * Removes the three observers registered in init.
     */
    override fun destroy() {
        super.destroy()
        val center = NotificationCenter.getInstance(currentAccount)
        center.removeObserver(notificationObserver, NotificationCenter.updateInterfaces)
        center.removeObserver(notificationObserver, NotificationCenter.messagesDidLoad)
        center.removeObserver(notificationObserver, NotificationCenter.loadingMessagesFailed)
    }

    /**
     * Cancels the previous job, which also releases its latch. The new job is installed before the
     * launch, so the observer and the identity check in resolveLinkSuspend see it.
     */
    fun startLoading() {
        loadJob?.cancel()
        val job = LoadJob()
        loadJob = job

        val messagesController = MessagesController.getInstance(currentAccount)
        val completed = Ref.BooleanRef()

        val launched = scope.launch(context) {
            resolveLinkSuspend(this, job, messagesController, completed)
        }
        launched.invokeOnCompletion(ChatCancelHandler(completed, this, job))
        job.job = launched
    }

    fun hasPageFlag() = pageFlag != 0

    /**
     * With no current job, the elvis default makes the second term false, so the result reduces to
     * !paging.hasMore.
     */
    fun canRetry() = !paging.hasMore || !(loadJob?.running ?: true)

    fun bindAdapter(adapter: MultiTypeAdapter) {
        this.adapter.setAdapter(adapter)
    }

    fun getChat() = chatLazy.value

    fun isEndReached() = !paging.hasMore

    /**
     * False when there is no job; otherwise true until resolveLinkSuspend sets done.
     */
    fun isLoading() = loadJob?.let { !it.done } ?: false

    fun getFirstGroup(): MessageGroup? = groups.firstOrNull()

    fun isLoadCancelled() = loadJob?.done == true

    /**
     * Negated, as in the dialog id passed to loadMessages.
     */
    fun getChatId() = chatLazy.value?.let { -it.id.toLong() }

    fun hasNoOrphanGroups() = orphanGroups.isEmpty()

    /**
     * Returns null when the chat is unknown, the current job is done, there is no further page,
     * there is no primary group, or a job is already set. jobRef is shared with the coroutine and
     * DialogCancelHandler so they all refer to the same job.
     */
    fun requestLoadMore(): Job? {
        val chat = getChat() ?: return null

        if (isLoadCancelled()) return null
        // Loading more needs the primary group in place and paging.hasMore set.
        if (!paging.hasMore || getFirstGroup() == null) return null

        val jobRef = Ref.ObjectRef<LoadJob>()
        jobRef.element = loadJob
        if (jobRef.element != null) return null

        val job = LoadJob()
        jobRef.element = job
        loadJob = job

        val completed = Ref.BooleanRef()

        val launched = scope.launch(context) {
            loadMessages(jobRef, chat, completed)
        }
        launched.invokeOnCompletion(DialogCancelHandler(completed, this, jobRef))
        jobRef.element.job = launched
        return launched
    }

    /**
     * offset counts reply messages applied so far. When loading is true at the start of a resolve,
     * the footer is switched off.
     */
    class PagingState {
        var offset = 0

        var hasMore = false
        var loading = false

        // total message quantity
        var total = Int.MAX_VALUE

        // smallest loaded message id
        var limit = Int.MAX_VALUE
    }

    /**
     * primary marks the group opened by the start message; all other groups are orphan reply
     * groups.
     */
    class MessageGroup(
        val primary: Boolean,
        val messages: LinkedList<MessageObject> = LinkedList(),
    ) {

        val firstMessage: MessageObject?
            get() = messages.firstOrNull()

        // sort ascending by id
        fun sortMessages() {
            if (messages.size > 1) {
                messages.sortWith(Comparator { o1, o2 -> o1.id - o2.id })
            }
        }

        /**
         * Compares with ==, the same test messages.contains uses.
         */
        fun containsMessage(messageObject: MessageObject): Boolean {
            return messages.firstOrNull {
                it == messageObject
            } != null
        }

        /**
         * Lists the message ids, for example "[50,51,52]".
         */
        override fun toString(): String {
            val builder = StringBuilder()
            builder.append("[")
            var first = true
            for (message in messages) {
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

    /**
     * Per-load state shared between the coroutine, the notification observer and the
     * continuations. messages is read once the latch returns, and messageId holds the classGuid of
     * the pending request.
     */
    class LoadJob {
        var messages: ArrayList<MessageObject>? = null

        var job: Job? = null
        var latch: CountDownLatch? = null

        var messageId: Int? = null

        var error: TLRPC.TL_error? = null

        var running = true
        var done = false

        /**
         * Counts the latch down to zero, so any thread waiting on it returns at once.
         */
        private fun releaseLatch(latch: CountDownLatch?) {
            latch ?: return

            while (latch.count > 0) {
                latch.countDown()
            }
        }

        /**
         * Cancels the coroutine, using CancelledException by default. It clears the guid so that
         * later failure notifications no longer match this job, then releases the latch and drops
         * it.
         */
        fun cancel(
            exception: CancellationException = CancelledException(),
        ) {
            job?.cancel(exception)
            job = null
            messageId = null
            releaseLatch(latch)
            latch = null
        }
    }

    data class RepliesStatus(var count: Int = 0)

    /**
     * Orders by ascending id.
     */
    class MessageIdComparator : Comparator<MessageObject> {
        override fun compare(o1: MessageObject, o2: MessageObject): Int {
            return compareValues(o1.id, o2.id)
        }
    }

    /**
     * Gives the same ascending-id order as MessageIdComparator.
     */
    class MessageIdOrderComparator : Comparator<MessageObject> {
        override fun compare(o1: MessageObject, o2: MessageObject): Int {
            return compareValues(o1.id, o2.id)
        }
    }

}
