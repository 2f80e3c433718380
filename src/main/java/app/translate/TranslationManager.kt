/*
 * Queues message translations for one account, groups them by target language and sends one
 * translateText request per language. translateMessage is the entry point. It skips ineligible or
 * already translated messages and records the message in pendingLanguages. It then either enqueues
 * the message or parks it in waitingForOriginalLanguage until the resolveLanguage notification
 * calls translateMessage again. flushQueue turns each language queue into one request and stamps
 * every holder with the request id and a shared batch list. handleTranslateResult, posted to the
 * UI thread, later slices the flat result list back to messages by each holder's batchSize, while
 * the cancel methods and cleanup undo this state at each stage.
 */
package app.translate

import app.settings.AppSettings
import com.soldelio.translate.MessageKey
import com.soldelio.translate.MessageTranslator2
import com.soldelio.translate.TranslateControllerBase
import com.soldelio.translate.TranslateRequestDelegate
import com.soldelio.translate.TranslationManager as TranslateServer
import com.soldelio.translate.TranslationLanguages
import java.util.LinkedList
import kotlin.jvm.internal.Ref
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.MessageObject
import org.telegram.messenger.NotificationCenter
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.RestrictedLanguagesSelectActivity

/**
 * Translation manager for one account.
 *
 * Messages to translate are queued per target language and flushed together
 * into one translate request per language. Messages whose original language
 * is not known yet wait for the resolveLanguage notification first.
 *
 * Language detection is delegated to [TranslationLanguages].
 */
class TranslationManager(account: Int, translateServer: TranslateServer, requestDelegate: TranslateRequestDelegate) :
    TranslateControllerBase(account, translateServer, requestDelegate) {
    /**
     * An entry is added before the message is queued. It is removed when its response is handled,
     * when it is cancelled or on cleanup, so its presence is what isTranslating reports.
     */
    private val pendingLanguages = HashMap<PendingTranslation, String>() // message -> target language

    /**
     * setKeyFromMessage overwrites its dialogId and messageId before each lookup, so a lookup
     * needs no new object. Because one instance is shared, lookups must not overlap across
     * threads.
     */
    private val lookupKey = PendingTranslation("", null) // Reusable lookup key, avoids allocation per call

    /**
     * Every put stores a new non-null PendingTranslation, which the !! in both cancel loops
     * depends on.
     */
    private val waitingForOriginalLanguage = HashMap<MessageObject, PendingTranslation?>() // waiting for resolveLanguage callback

    /**
     * Set by enqueue when it posts flushRunnable and cleared at the start of flushQueue, so at
     * most one flush is posted at a time.
     */
    private var flushScheduled = false // a batch flush is pending

    /**
     * Filled by enqueue and emptied at the end of each flush; items that cancel removes from here
     * are simply never sent.
     */
    private val queuedByLanguage = HashMap<String, LinkedList<PendingTranslation?>>() // target_lang -> messages

    /**
     * Registered on the UI thread from init; it forwards every notification to onResolveLanguage,
     * which filters by id.
     */
    private val resolveObserver = NotificationCenter.NotificationCenterDelegate { id, account, args ->
        onResolveLanguage(this, id, account, args)
    }

    /**
     * Posted by enqueue; one instance is kept so every post runs the same flushQueue pass for this
     * manager.
     */
    private val flushRunnable = Runnable { flushQueue(this) }

    init {
        // Registration is posted to the UI thread rather than done in the constructor, so
        // resolveLanguage callbacks only arrive after that posted task has run.
        AndroidUtilities.runOnUIThread(Runnable { addResolveObserver(this) })
    }

    /**
     * One message bound for one target language. Its MessageKey part carries the message's dialog
     * and id, or zeros when message is null; the last MessageKey argument is always 0 here.
     */
    class PendingTranslation(toLang: String, message: MessageObject?) :
        MessageKey(if (message != null) message.getDialogId() else 0, if (message != null) message.getId() else 0, 0) {
        val toLanguage: String = toLang
        val message: MessageObject? = message
        /**
         * Set by flushQueue to the sendRequest result and reset to null on cancel or failure;
         * handleTranslateResult treats only holders still carrying the request's id as live.
         */
        var requestId: Int? = null // network request identifier
        /**
         * One list object shared by every holder of the request. Cancel removes holders from it
         * and cancels the network request only once it becomes empty.
         */
        var batch: LinkedList<PendingTranslation?>? = null // all items in the same network request (for cancel)
        /**
         * Set by flushQueue from the extracted text count. handleTranslateResult advances its
         * result offset by this even for skipped holders, which keeps the slices aligned.
         */
        var batchSize: Int = 0 // number of texts this message contributes to the request


        /**
         * Mutates the key in place; used on lookupKey so map lookups reuse one object.
         */
        fun setKeyFromMessage(messageObject: MessageObject?) {
            dialogId = if (messageObject != null) messageObject.getDialogId() else 0
            messageId = messageObject?.getId() ?: 0
        }
    }

    /// --- Cancel all pending/in-flight translations of a specific message ---
    /// Removes message from queued (not yet sent) or cancels in-flight request.
    fun cancelTranslations(dialogId: Long, messageId: Int) {
        // 1. Drop messages waiting for the resolveLanguage callback (no request sent yet)
        val waitingIter: MutableIterator<MutableMap.MutableEntry<MessageObject, PendingTranslation?>> =
            waitingForOriginalLanguage.entries.iterator()
        // A message still waiting for its language has no pendingLanguages entry and no request
        // yet, so removing it here is all that is needed.
        while (waitingIter.hasNext()) {
            val entry: MutableMap.MutableEntry<MessageObject, PendingTranslation?> = waitingIter.next()
            val msg: MessageObject? = entry.value!!.message
            if (msg != null && msg.getDialogId() == dialogId && msg.getId() == messageId) {
                waitingIter.remove()
            }
        }

        // 2. Cancel items in queuedByLanguage (accumulated, not yet sent)
        for (queue: LinkedList<PendingTranslation?> in queuedByLanguage.values) {
            val iter: MutableIterator<PendingTranslation?> = queue.iterator()
            while (iter.hasNext()) {
                val pt: PendingTranslation? = iter.next()
                val msg: MessageObject? = if (pt != null) pt.message else null
                if (msg != null && msg.getDialogId() == dialogId && msg.getId() == messageId) {
                    iter.remove()
                }
            }
        }

        // 3. Cancel pendingLanguages entries (queued or already in flight)
        val pendingIter: MutableIterator<MutableMap.MutableEntry<PendingTranslation, String>> =
            pendingLanguages.entries.iterator()
        while (pendingIter.hasNext()) {
            val entry: MutableMap.MutableEntry<PendingTranslation, String> = pendingIter.next()
            // Matching uses the message's own dialog and id rather than the map key.
            val msg: MessageObject? = if (entry.key.message != null) entry.key.message else null
            if (msg != null && msg.getDialogId() == dialogId && msg.getId() == messageId) {
                val batch: LinkedList<PendingTranslation?>? = entry.key.batch
                // A holder with a non-empty batch has already been sent in a request that may be
                // shared with other messages.
                if (batch != null && !batch.isEmpty()) {
                    batch.remove(entry.key)
                    // Example: for a batch of A and B, cancelling A leaves [B], so the request
                    // stays alive for B. A's requestId becomes null, making handleTranslateResult
                    // skip A's slice, and cancelling B later empties the batch and cancels the
                    // request.
                    if (batch.isEmpty()) {
                        // Last item in batch, cancel entire network request
                        if (entry.key.requestId != null) {
                            mParentServer.cancelRequest(entry.key.requestId!!)
                        }
                        entry.key.requestId = null
                        pendingIter.remove()
                        // Posted for every removed entry, whether queued or in flight, so views
                        // can drop their in-progress state.
                        notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateCancel, entry.key.message)
                    } else {
                        // Batch has other items, just remove this item mapping
                        entry.key.requestId = null
                        pendingIter.remove()
                        notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateCancel, entry.key.message)
                    }
                } else {
                    // No batch, single network request, cancel
                    if (entry.key.requestId != null) {
                        // Reached by holders that are still queued; flushQueue sets batch and
                        // requestId together, and the null check covers holders that have no
                        // request yet.
                        mParentServer.cancelRequest(entry.key.requestId!!)
                    }
                    entry.key.requestId = null
                    pendingIter.remove()
                    notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateCancel, entry.key.message)
                }
            }
        }
    }

    /// --- Cancel all pending/in-flight translations for a specific dialog ---
    /// Removes from queued (not yet sent) and cancels in-flight requests.
    override fun cancelTranslations(dialogId: Long) {
        // 1. Drop messages waiting for the resolveLanguage callback (no request sent yet)
        val waitingIter: MutableIterator<MutableMap.MutableEntry<MessageObject, PendingTranslation?>> =
            waitingForOriginalLanguage.entries.iterator()
        // Same three stages as the per-message cancel, but any message of the dialog matches, so
        // all of a chat's work is dropped in one pass.
        while (waitingIter.hasNext()) {
            val entry: MutableMap.MutableEntry<MessageObject, PendingTranslation?> = waitingIter.next()
            val msg: MessageObject? = entry.value!!.message
            if (msg != null && msg.getDialogId() == dialogId) {
                waitingIter.remove()
            }
        }

        // 2. Cancel items in queuedByLanguage (accumulated, not yet sent)
        for (queue: LinkedList<PendingTranslation?> in queuedByLanguage.values) {
            val iter: MutableIterator<PendingTranslation?> = queue.iterator()
            while (iter.hasNext()) {
                val pt: PendingTranslation? = iter.next()
                val msg: MessageObject? = if (pt != null) pt.message else null
                if (msg != null && msg.getDialogId() == dialogId) {
                    iter.remove()
                }
            }
        }

        // 3. Cancel pendingLanguages entries (queued or already in flight)
        val pendingIter: MutableIterator<MutableMap.MutableEntry<PendingTranslation, String>> =
            pendingLanguages.entries.iterator()
        while (pendingIter.hasNext()) {
            val entry: MutableMap.MutableEntry<PendingTranslation, String> = pendingIter.next()
            val msg: MessageObject? = if (entry.key.message != null) entry.key.message else null
            if (msg != null && msg.getDialogId() == dialogId) {
                val batch: LinkedList<PendingTranslation?>? = entry.key.batch
                if (batch != null && !batch.isEmpty()) {
                    batch.remove(entry.key)
                    if (batch.isEmpty()) {
                        // Last item in batch, cancel entire network request
                        if (entry.key.requestId != null) {
                            mParentServer.cancelRequest(entry.key.requestId!!)
                        }
                        entry.key.requestId = null
                        pendingIter.remove()
                        notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateCancel, entry.key.message)
                    } else {
                        // Batch has other items, just remove this item mapping
                        entry.key.requestId = null
                        pendingIter.remove()
                        notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateCancel, entry.key.message)
                    }
                } else {
                    // No batch, single request, cancel directly
                    if (entry.key.requestId != null) {
                        mParentServer.cancelRequest(entry.key.requestId!!)
                    }
                    entry.key.requestId = null
                    pendingIter.remove()
                    notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateCancel, entry.key.message)
                }
            }
        }
    }

    // Queue a message for the next per-language batch flush
    private fun enqueue(pt: PendingTranslation?) {
        // The queue key is the target language, so messages bound for different languages always
        // end up in separate requests.
        val targetLang: String = pt!!.toLanguage
        var queue: LinkedList<PendingTranslation?>? = queuedByLanguage.get(targetLang)
        if (queue == null) {
            queue = LinkedList<PendingTranslation?>()
            queuedByLanguage.put(targetLang, queue)
        }
        queue.add(pt)

        // Only the first enqueue after a flush posts flushRunnable; later calls just append to the
        // queue until that flush runs.
        if (!flushScheduled) {
            flushScheduled = true
            // Messages queued before the scheduled run are flushed together.
            AndroidUtilities.runOnUIThread(flushRunnable, translateDelay)
        }
    }

    // True when translation is enabled and the original language is not restricted.
    fun canTranslate(messageObject: MessageObject): Boolean {
        // Reads the stored originalLanguage; translateMessage calls this only on the branch where
        // that language is already known.
        return AppSettings.isConsultFeedTranslate()
                && !RestrictedLanguagesSelectActivity.getRestrictedLanguages().contains(messageObject.messageOwner.originalLanguage)
    }

    // Translate one message. `toLang` is the target language; the default is
    // TranslateServer.getTargetLanguage(). Ineligible messages are ignored.
    fun translateMessage(messageObject: MessageObject, toLang: String = TranslateServer.getTargetLanguage()) {
        // Messages that isTranslatable rejects and an empty target are dropped without any
        // notification.
        if (!TranslateServer.isTranslatable(messageObject) || toLang.isEmpty()) return

        lookupKey.setKeyFromMessage(messageObject)
        // A non-null value means this message already has work queued, in flight, or started with
        // an undetermined language.
        val existing: String? = pendingLanguages.get(lookupKey)
        if (existing != null) {
            // Same target means the existing work already covers this call.
            if (existing == toLang) return
            // A different target cancels the old work, so the message is translated only once, to
            // the new language.
            cancelTranslations(messageObject.getDialogId(), messageObject.getId())
            // If an entry for this key survived the cancel, the new request is not started.
            if (pendingLanguages.get(lookupKey) != null) return
        }

        // Already translated to this target, so no request is sent. The translated notification is
        // reposted unless language already equals toLang.
        if (messageObject.isTranslated && messageObject.messageOwner.translatedToLanguage == toLang) {
            if (messageObject.language == toLang) return
            notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslate, messageObject)
            return
        }

        val pendingTranslation: PendingTranslation = PendingTranslation(toLang, messageObject)

        val originalLanguage: String? = messageObject.messageOwner.originalLanguage
        if (originalLanguage == null || originalLanguage.isEmpty()) {
            // Detection is already running; this call returns without registering in
            // waitingForOriginalLanguage.
            if (TranslationLanguages.isDetecting(messageObject)) {
                return
            }
            // When detectLanguage returns true, the message is parked until resolveLanguage, and
            // onResolveLanguage then calls translateMessage again with this same target.
            if (TranslationLanguages.detectLanguage(messageObject, messagesStorage, false)) {
                waitingForOriginalLanguage.put(messageObject, pendingTranslation)
                return
            }
            // Language could not be detected; mark it undetermined and translate anyway
            pendingLanguages.put(pendingTranslation, toLang)
            notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateStart, pendingTranslation.message)

            // Storing a non-empty value means a later translateMessage for this message takes the
            // known-language branch instead of detecting again.
            messageObject.messageOwner.originalLanguage = "und"
            messagesStorage.updateMessageCustomParams(messageObject.getDialogId(), messageObject.messageOwner)
        } else {
            // Skips when translation is off, the source language is restricted, or it already
            // equals the target, e.g. originalLanguage "en" with toLang "en".
            if (!canTranslate(messageObject) || messageObject.messageOwner.originalLanguage == toLang) {
                return
            }
            pendingLanguages.put(pendingTranslation, toLang)
            notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateStart, pendingTranslation.message)
        }

        // Both language branches end here; a parked message reaches this only on the second call
        // from onResolveLanguage.
        enqueue(pendingTranslation)
    }

    // True while a translation for this message is queued or in flight.
    fun isTranslating(messageObject: MessageObject): Boolean {
        // Covers queued, in-flight and undetermined-language messages alike, but not those in
        // waitingForOriginalLanguage, which are not in pendingLanguages.
        lookupKey.setKeyFromMessage(messageObject)
        return pendingLanguages.containsKey(lookupKey)
    }

    // Drop all pending state and cancel in-flight requests.
    override fun cleanup() {
        waitingForOriginalLanguage.clear()
        queuedByLanguage.clear()
        // Holders of one batch share a requestId, so the set cancels each request once; three
        // holders on request 7 give a single cancelRequest(7).
        val cancelledRequests: HashSet<Int?> = HashSet<Int?>()
        for (pendingTranslation: PendingTranslation? in pendingLanguages.keys) {
            val requestId: Int? = pendingTranslation!!.requestId
            if (requestId != null && !cancelledRequests.contains(requestId)) {
                mParentServer.cancelRequest(requestId)
                cancelledRequests.add(requestId)
            }
        }
        pendingLanguages.clear()
    }

    /**
     * The helpers take the manager explicitly and hold the resolve, flush and response logic.
     */
    companion object {
        // Delay before queued messages are flushed into requests.
        private val translateDelay: Long = 0L

        /**
         * Called once, from the runnable that init posts to the UI thread.
         */
        private fun addResolveObserver(manager: TranslationManager) {
            manager.notificationCenter!!.addObserver(
                manager.resolveObserver,
                NotificationCenter.resolveLanguage
            )
        }

        // --- Flush queued messages: merge by target language, send per-language batch ---
        private fun flushQueue(manager: TranslationManager) {
            // Cleared first so that any message enqueued after this flush starts posts a new
            // flush.
            manager.flushScheduled = false
            for (queueEntry: MutableMap.MutableEntry<String, LinkedList<PendingTranslation?>> in manager.queuedByLanguage.entries) {
                val targetLang: String = queueEntry.key
                val toTranslateMessageHolders: LinkedList<PendingTranslation?> = queueEntry.value

                // Queues emptied by cancel are skipped, so no empty request is sent.
                if (toTranslateMessageHolders.isEmpty()) continue

                val request: TLRPC.TL_messages_translateText = TLRPC.TL_messages_translateText()
                val totalContentSize: Ref.IntRef = Ref.IntRef()
                // Texts are appended in queue order, so each holder's texts form one contiguous
                // run. For example, A with 2 texts and B with 3 give request texts 0–1 for A and
                // 2–4 for B.
                for (pendingTranslation: PendingTranslation? in toTranslateMessageHolders) {
                    val messageObject: MessageObject? = pendingTranslation!!.message
                    // A holder without a message contributes zero texts but stays in the queue and
                    // still gets the request id.
                    if (messageObject == null) {
                        pendingTranslation.batchSize = 0
                        continue
                    }
                    val result = MessageTranslator2.extractTexts(messageObject)
                    pendingTranslation.batchSize = result.size
                    totalContentSize.element += result.size
                    request.text.addAll(result)
                }
                request.to_lang = targetLang

                // The id sits in an array so the callback, built before sendRequest returns, reads
                // the value stored afterwards. Its handling is posted to the UI thread, where this
                // flush is running, so it runs only after the id and requestIds are set.
                val verifyId: IntArray = IntArray(1)
                verifyId[0] = manager.mParentServer.sendRequest(
                    request,
                    TranslateServer.getInstance(manager.currentAccount).getTranslatorId()
                ) { response: TLObject?, error: TLRPC.TL_error? ->
                    onTranslateResponse(
                        toTranslateMessageHolders,
                        totalContentSize,
                        verifyId,
                        manager,
                        targetLang,
                        response,
                        error
                    )
                }
                // A copy shared by all holders of this request, separate from the queue list the
                // response handler walks; cancel shrinks only this copy.
                val batch: LinkedList<PendingTranslation?> = LinkedList<PendingTranslation?>(toTranslateMessageHolders)
                for (pendingTranslation: PendingTranslation? in toTranslateMessageHolders) {
                    pendingTranslation!!.requestId = verifyId[0]
                    pendingTranslation.batch = batch
                }
            }
            // All queues are dropped after sending; holders stay reachable through
            // pendingLanguages and their batch until the response arrives.
            manager.queuedByLanguage.clear()
        }

        private fun onResolveLanguage(manager: TranslationManager, id: Int, account: Int, args: Array<out Any?>) {
            if (id == NotificationCenter.resolveLanguage) {
                // The first argument is cast to the MessageObject whose language was resolved; any
                // other type makes the cast throw.
                val messageObject: MessageObject = args[0] as MessageObject
                // Removing before calling translateMessage keeps the message from being parked
                // twice; messages cancelled meanwhile are no longer here and are ignored.
                val pending: PendingTranslation? = manager.waitingForOriginalLanguage.remove(messageObject)
                if (pending != null) {
                    // translateMessage will now take the fast path (language already resolved)
                    manager.translateMessage(messageObject, pending.toLanguage)
                }
            }
        }

        private fun onTranslateResponse(
            toTranslateMessageHolders: LinkedList<PendingTranslation?>,
            totalContentSize: Ref.IntRef,
            verifyId: IntArray,
            manager: TranslationManager,
            targetLang: String,
            response: TLObject?,
            error: TLRPC.TL_error?
        ) {
            // Manager pending state is mutated on the UI thread only.
            AndroidUtilities.runOnUIThread(Runnable {
                handleTranslateResult(
                    error,
                    response,
                    toTranslateMessageHolders,
                    totalContentSize,
                    verifyId,
                    manager,
                    targetLang
                )
            })
        }

        private fun handleTranslateResult(
            error: TLRPC.TL_error?,
            response: TLObject?,
            toTranslateMessageHolders: LinkedList<PendingTranslation?>,
            totalContentSize: Ref.IntRef,
            verifyId: IntArray,
            manager: TranslationManager,
            targetLang: String
        ) {
            // On a transport error or missing response, every holder still tied to this request is
            // cleared and reported failed. Holders cancelled earlier carry a null requestId and
            // are skipped.
            if (error != null || response == null) {
                NotificationCenter.getGlobalInstance().postNotificationName(
                    NotificationCenter.showBulletin,
                    1,
                    error?.text ?: "unknow"
                )
                for (pendingTranslation2: PendingTranslation? in toTranslateMessageHolders) {
                    if (pendingTranslation2!!.requestId != verifyId[0]) continue
                    pendingTranslation2.requestId = null
                    pendingTranslation2.batchSize = 0
                    manager.pendingLanguages.remove(pendingTranslation2)
                    if (pendingTranslation2.message != null) {
                        manager.notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateFailed, pendingTranslation2.message)
                    }
                }
                return
            }

            if (response is TLRPC.TL_messages_translateResult) {
                val translateResult: TLRPC.TL_messages_translateResult = response
                val resultList = translateResult.result

                // Exactly one translation must come back per sent text; with any other count the
                // offsets would pair translations with the wrong messages, so the whole batch
                // fails.
                if (resultList.size != totalContentSize.element) {
                    NotificationCenter.getGlobalInstance().postNotificationName(
                        NotificationCenter.showBulletin, 1,
                        "need " + totalContentSize.element + ", but only " + translateResult.result.size
                    )
                    for (pendingTranslation2: PendingTranslation? in toTranslateMessageHolders) {
                        if (pendingTranslation2!!.requestId != verifyId[0]) continue
                        pendingTranslation2.requestId = null
                        pendingTranslation2.batchSize = 0
                        manager.pendingLanguages.remove(pendingTranslation2)
                        if (pendingTranslation2.message != null) {
                            manager.notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateFailed, pendingTranslation2.message)
                        }
                    }
                    return
                }

                // Walks holders in the order their texts were added. For example, A (2 texts,
                // cancelled) and B (3 texts) make B take results 2, 3 and 4.
                var resultOffset: Int = 0
                for (holder: PendingTranslation? in toTranslateMessageHolders) {
                    // Cancelled holders still occupy result slots, so their batchSize is skipped
                    // over rather than handed to the next holder.
                    if (holder!!.requestId != verifyId[0]) { resultOffset += holder.batchSize; continue }
                    val size: Int = holder.batchSize
                    val segmentTranslations: ArrayList<TLRPC.TL_textWithEntities> = ArrayList<TLRPC.TL_textWithEntities>()
                    for (ti: Int in 0..<size) {
                        segmentTranslations.add(resultList.get(resultOffset++))
                    }
                    // Removed before applying, so isTranslating is already false when the outcome
                    // notification is posted.
                    manager.pendingLanguages.remove(holder)
                    if (holder.message != null) {
                        // The stored target and flag are written only when applyTranslations
                        // accepts the slice; otherwise the message is reported failed and left as
                        // it was.
                        if (MessageTranslator2.applyTranslations(holder.message, segmentTranslations)) {
                            holder.message.messageOwner.translatedToLanguage = targetLang
                            holder.message.messageOwner.translatedTextFlag = 0

                            // Messages flagged compatByDe get the translation in memory, but it is
                            // not written to storage.
                            if (!holder.message.compatByDe) {
                                manager.messagesStorage
                                    .updateMessageCustomParams(
                                        holder.message.getDialogId(),
                                        holder.message.messageOwner
                                    )
                            }

                            manager.notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslate, holder.message)
                        } else {
                            manager.notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateFailed, holder.message)
                        }
                    }
                }
            } else {
                // Any other response type fails the batch the same way a transport error does.
                NotificationCenter.getGlobalInstance().postNotificationName(
                    NotificationCenter.showBulletin,
                    1,
                    "type error"
                )
                for (pendingTranslation2: PendingTranslation? in toTranslateMessageHolders) {
                    if (pendingTranslation2!!.requestId != verifyId[0]) continue
                    pendingTranslation2.requestId = null
                    pendingTranslation2.batchSize = 0
                    manager.pendingLanguages.remove(pendingTranslation2)
                    if (pendingTranslation2.message != null) {
                        manager.notificationCenter!!.postNotificationName(NotificationCenter.consultFeedTranslateFailed, pendingTranslation2.message)
                    }
                }
            }
        }
    }
}
