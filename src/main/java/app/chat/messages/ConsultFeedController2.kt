package app.chat.messages

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC

open class ConsultFeedController2 {

    private suspend fun emitChatSuspend(chat: TLRPC.Chat) {
        this.chatLazy.emit(chat)
    }

    /**
     * Resolves the chat by its link name, loads its messages around the start message
     * and shows them, if [job] is still the current load.
     */
    private suspend fun resolveLinkSuspend(scope: CoroutineScope, job: LoadJob, messagesController: MessagesController, applied: Ref.BooleanRef) {
        val loadJob = job

        // Created before switching to Main so the resolver callback always finds a latch to count
        // down, even if it fires at once.
        loadJob.latch = CountDownLatch(1)
        val objectRef = Ref.ObjectRef<TLObject?>()
        withContext(Dispatchers.Main) {
            if (paging.isLoading()) {
                paging.setHasMore(false)
                adapter.notifyItemRangeChanged(adapter.indexOf(paging), 1, null)
            }
            loadJob.done = true
            val searchListener = callback
            searchListener?.onStart()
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
        // A null latch skips the wait; false means three minutes passed without a count-down.
        if (countDownLatch?.await(3L, TimeUnit.MINUTES) == false) {
            throw TimeoutException("time out at resolve link name")
        }
        // The name may resolve to a user or to nothing; both end the load with an error naming the
        // link.
        val chat = (objectRef.element as? TLRPC.Chat) ?: run {
            this.requestCallbackOf(this.item.peer?.peerId, this.item.peer?.msgId)
            throw NullPointerException(LocaleController.formatString(R.string.de_no_chat, this.chatLinkName)) }
        // Checked after the resolve wait so a cancelled scope does not start a message request.
        if (!scope.isActive) {
            return
        }
        // A fresh latch, so the count-down from the resolve step cannot release the message wait.
        loadJob.latch = CountDownLatch(1)
        withContext(Dispatchers.Main) {
            val classGuid = ConnectionsManager.generateClassGuid()
            loadJob.classGuid = classGuid
            // Chats are addressed by negated id, e.g. chat 42 becomes peer -42; asks for 12
            // messages around startMessageId.
            messagesController.loadMessages(-chat.id, 0L, false, 12, startMessageId, 0, false, 0,
                classGuid, 10001, 0, 0, 0L, 0, 0, false)
        }
        val countDownLatch2 = loadJob.latch
        val awaitResult = countDownLatch2?.await(3L, TimeUnit.MINUTES)
        // A reported error is thrown before the timeout check, so it takes precedence.
        loadJob.error?.let { error -> throw RuntimeException(error.text ?: error.code.toString()) }
        if (awaitResult == false) {
            throw TimeoutException("time out at load message")
        }
        val messages = loadJob.messages
        if (messages != null && messages.size > 1) {
            // Ascending by id; lists of zero or one item are left as they are.
            messages.sortWith(MessageIdComparator())
        }
        val messageObject = loadJob.messages?.firstOrNull { messageObject2 -> messageObject2.id == this.startMessageId }
        if (messageObject == null) {
            this.requestCallbackOf(this.item.peer?.peerId, this.item.peer?.msgId)
            throw NullPointerException(LocaleController.getString(R.string.MessageNotFound))
        }
        withContext(Dispatchers.Main) {
            // A newer load has replaced this one
            if (currentJob !== loadJob) {
                return@withContext
            }
            // Tells the caller that this load's result was shown.
            applied.element = true
            currentJob = null
            chatLazy.emit(chat)
            appendMessages(chat, loadJob.messages, true)
            // Falls back to the chat's messages already held by the controller when the load added
            // nothing.
            if (items.isEmpty()) {
                appendMessages(chat, messagesOf(-chat.id), true)
            }
            loadCount += 1
            if (paging.isVisible()) {
                if (nextPage == null) {
                    paging.setHasMore(false)
                    adapter.notifyItemRangeChanged(adapter.indexOf(paging), 1, null)
                } else {
                    paging.setHasMore(true)
                    currentJob?.running = false
                    adapter.notifyItemRangeChanged(adapter.indexOf(paging), 1, null)
                }
            } else {
                paging.setHasMore(false)
                adapter.notifyItemRangeChanged(adapter.indexOf(paging), 1, null)
            }
            callback?.onResult(adapter, null)
            callback?.onFinish()
        }
    }

    /**
     * Orders by ascending message id.
     */
    class MessageIdComparator : Comparator<MessageObject> {
        override fun compare(o1: MessageObject, o2: MessageObject): Int {
            return compareValues(o1.id, o2.id)
        }
    }

    class MessageIdOrderComparator : Comparator<MessageObject> {
        override fun compare(o1: MessageObject, o2: MessageObject): Int {
            return compareValues(o1.id, o2.id)
        }
    }
}
