/*
 * Translates lists of Telegram formatted texts through a remote service while leaving selected
 * entities untranslated. translate either queues a request or launches an IO coroutine that splits
 * each text around kept entities and marks into EntitySegment pieces, sends only the translatable
 * pieces in batches through requestTranslation, then rebuilds one TL_textWithEntities per input
 * with fresh entities at their new offsets. activeJobs and pendingJobs are shared across threads
 * and guarded by the instance lock. At most four jobs run at once, and each job's completion
 * handler frees its slot and starts one queued request on the UI thread. cancel drops queued
 * requests and cancels the running job for a token.
 */
package com.soldelio.translate

import android.util.SparseArray
import address.cache.CaMarkSpan
import presenter.BaseChatPresenter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FileLog
import org.telegram.tgnet.TLRPC
import java.util.LinkedList
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Callers pass a tokenCode with each request; the same code keys activeJobs and is what cancel
 * matches against.
 */
class RemoteTranslateServer(private val limit: Int) : BaseChatPresenter() {

    private val api: TranslateApi = getService(TranslateApi::class.java)
    /**
     * Running jobs keyed by tokenCode; entries are added after launch and removed in the job's
     * completion handler.
     */
    private val activeJobs = SparseArray<Job>()
    /**
     * Requests waiting for a free slot; push adds at the head and poll takes from the head, so the
     * most recently queued request is started next.
     */
    private val pendingJobs = LinkedList<PendingJob>()

    /**
     * Holds every argument of translate so a queued request can be replayed unchanged.
     */
    data class PendingJob(
        val content: ArrayList<TLRPC.TL_textWithEntities>,
        val toLang: String,
        val tokenCode: Int,
        val userId: Int?,
        val translateContentCallback: TranslateCallback
    )

    /**
     * Receives the result of one translate call; onError is never called for cancellation.
     */
    interface TranslateCallback {
        fun onTranslated(translated: ArrayList<TLRPC.TL_textWithEntities>)
        fun onError(e: Throwable)
    }

    /**
     * Blocking call, run only from the IO coroutine; the returned strings line up by index with
     * list, and every failure, including a non-success HTTP status, surfaces as
     * InvalidLangException.
     */
    private fun requestTranslation(
        list: List<String>,
        toLang: String,
        userId: Int?
    ): Array<String> {
        try {

            val texts = JSONArray().apply {
                list.forEach {
                    put(it)
                }
            }

            // The id field is sent only when a userId was given.
            val requestBody = JSONObject().apply {
                put("texts", texts)
                put("target_lang", toLang)
                if (userId != null) {
                    put("id", userId)
                }
            }

            val response = api.translateMulti(requestBody).execute()

            if (response.isSuccessful) {
                // Results are read back in order from the "texts" array of the response body.
                val responseBody = response.body() as JSONObject
                val translatedTextsArray = responseBody.getJSONArray("texts")
                val size = translatedTextsArray.length()
                return Array(size) { i ->
                    translatedTextsArray[i].toString()
                }
            } else {
                throw InvalidLangException()
            }
        } catch (e: Throwable) {
            FileLog.e(e.message + "--ArticleViewer--")
            // Every caught error is logged and then rethrown as InvalidLangException, so callers
            // see one exception type.
            if (e is InvalidLangException) {
                throw e
            }
            throw InvalidLangException()
        }
    }


    /**
     * Removes every queued request with this token, then cancels its running job if there is one;
     * the cancelled job's completion handler still frees the slot and starts the next queued
     * request.
     */
    fun cancel(i: Int) {
        synchronized(this) {
            val iterator = pendingJobs.iterator()
            while (iterator.hasNext()) {
                val job = iterator.next()
                if (job.tokenCode == i) {
                    iterator.remove()
                }
            }

            activeJobs[i]?.cancel()
        }
    }

    fun translate(
        content: ArrayList<TLRPC.TL_textWithEntities>,
        toLang: String,
        tokenCode: Int,
        userId: Int?,
        translateContentCallback: TranslateCallback
    ) {
        synchronized(this) {
            // Four running jobs is the cap; further requests wait in pendingJobs until a
            // completion handler starts them.
            if (activeJobs.size() >= 4) {
                pendingJobs.push(
                    PendingJob(
                        content,
                        toLang,
                        tokenCode,
                        userId,
                        translateContentCallback
                    )
                )
                return
            }
        }

        // The custom handler swallows uncaught failures, so errors reach the caller only through
        // invokeOnCompletion below.
        val job: Job =
            GlobalScope.launch(Dispatchers.IO + ExceptionHandler(CoroutineExceptionHandler.Key)) {

                // Each input text adds one or more segments, and the first segment of each input
                // always has keepOriginal false; reassembly relies on this to emit exactly one
                // output per input, in the same order.
                val segments = LinkedList<EntitySegment>()


                for (original in content) {
                    // A null or empty text becomes a single untranslatable segment.
                    if (original.text.isNullOrEmpty()) {
                        segments += EntitySegment(
                            keepOriginal = false,
                            rawText = original.text,
                            originalEntity = null
                        )
                        continue
                    }


                    // original.entities is copied before marks are added, so the input message is
                    // left unchanged; a match of 3..7 becomes a DECAEntity with offset 3 and
                    // length 5.
                    val matches = CaMarkSpan.findMarks(original.text)
                    val entities = if (matches.isNotEmpty()) {
                        original.entities.toMutableList().also {
                            matches.forEach { match ->
                                it += DECAEntity().apply {
                                    offset = match.first
                                    length = match.last - match.first + 1
                                }
                            }
                        }
                    } else {
                        original.entities
                    }

                    // Only these entity types are kept; every other entity type is not carried
                    // into the output, and its text is translated with the surrounding text.
                    val exclude: List<TLRPC.MessageEntity> = entities.filter {
                        it is TLRPC.TL_messageEntityBotCommand ||
                                it is TLRPC.TL_messageEntityHashtag ||
                                it is TLRPC.TL_messageEntityEmail ||
                                it is TLRPC.TL_messageEntityUrl ||
                                it is TLRPC.TL_messageEntityBankCard ||
                                it is TLRPC.TL_messageEntityPhone ||
                                it is TLRPC.TL_messageEntityTextUrl ||
                                it is TLRPC.TL_messageEntityMentionName ||
                                it is TLRPC.TL_inputMessageEntityMentionName ||
                                it is TLRPC.TL_messageEntityCode ||
                                it is TLRPC.TL_messageEntityPre ||
                                it is TLRPC.TL_messageEntityMention ||
                                it is TLRPC.TL_messageEntityCashtag ||
                                it is DECAEntity
                    }


                    val sorted = exclude.sortedWith(compareBy { it.offset })

                    // Entities that overlap a mark are dropped; marks themselves are always kept
                    val abs = arrayListOf<TLRPC.MessageEntity>()
                    // The overlap test uses an inclusive range reaching one past the entity end,
                    // so an entity at offset 0 with length 4 is dropped by a mark starting at
                    // index 4.
                    for (entity in sorted) {
                        val protect: Boolean =
                            entity !is DECAEntity && matches.any { it.first in entity.offset..entity.offset + entity.length || it.last in entity.offset..entity.offset + entity.length }
                        if (!protect) {
                            abs.add(entity)
                        }
                    }


                    val filtered = mutableListOf<TLRPC.MessageEntity>()
                    // Greedy pass over entities sorted by offset: after keeping one covering 2..6
                    // (end 7), an entity at offset 5 is skipped and one at offset 7 is kept.
                    var lastEntityEnd = 0
                    for (e in abs) {
                        if (e.offset >= lastEntityEnd) {
                            filtered += e
                            lastEntityEnd = e.offset + e.length
                        }
                    }

                    var continuesText = false
                    // With no kept entities the whole text is one segment and is translated as a
                    // unit.
                    if (filtered.isEmpty()) {
                        segments += EntitySegment(
                            keepOriginal = false,
                            rawText = original.text,
                            originalEntity = null
                        )
                        continue
                    }


                    // Recorded so that a failed split can be rolled back to this point.
                    val segmentsBefore = segments.size
                    try {
                        // Example: "Hi @bob ok" with a mention at offset 3, length 4 yields "Hi "
                        // with keepOriginal false, then "@bob" carrying the entity and " ok", both
                        // continuing the same message.
                        var cursor = 0
                        for (entity in filtered) {
                            if (cursor < entity.offset) {
                                segments += EntitySegment(
                                    keepOriginal = continuesText,
                                    rawText = original.text.substring(cursor, entity.offset),
                                    originalEntity = null
                                )
                                continuesText = true
                                cursor = entity.offset
                            }
                            segments += EntitySegment(
                                keepOriginal = continuesText,
                                rawText = original.text.substring(
                                    cursor,
                                    cursor + entity.length
                                ),
                                originalEntity = entity
                            )
                            continuesText = true
                            cursor += entity.length
                        }

                        if (cursor < original.text.length) {
                            segments += EntitySegment(
                                keepOriginal = continuesText,
                                rawText = original.text.substring(cursor, original.text.length),
                                originalEntity = null
                            )
                        }
                    } catch (e: Exception) {
                        // An out-of-range offset or length makes substring throw; the partial
                        // segments of this text are removed and the text falls back to one
                        // segment.
                        while (segments.size > segmentsBefore) {
                            segments.removeLast()
                        }
                        segments += EntitySegment(
                            keepOriginal = false,
                            rawText = original.text,
                            originalEntity = null
                        )
                    }
                }

                // Collects only translatable segment texts, already trimmed of edge whitespace, in
                // segment order; the same order is used to read the results back.
                val translatedTexts = ArrayList<String>(segments.size)
                segments.forEach { segment ->
                    if (segment.translatable) {
                        translatedTexts.add(segment.text!!)
                    }
                }


                // At most 100 texts go in one request and results overwrite the same positions;
                // 250 texts are sent as 0-100, 100-200 and 200-250.
                val batchSize = 100
                var index = 0
                while (index < translatedTexts.size) {
                    val end = if (translatedTexts.size - index > batchSize) {
                        index + batchSize
                    } else {
                        translatedTexts.size
                    }
                    val batch = translatedTexts.subList(index, end)

                    val translated = requestTranslation(batch, toLang, userId)
                    for (i in index until end) {
                        val j = i - index
                        translatedTexts[i] = translated[j]
                    }
                    index = end
                }


                val translatedList = ArrayList<TLRPC.TL_textWithEntities>(segments.size)
                val stringBuilder = StringBuilder()
                val list = LinkedList<TLRPC.MessageEntity>()
                // idx advances once per translatable segment, matching the order of
                // translatedTexts.
                var idx = 0
                var hasPre = false
                for (node in segments) {
                    // Whitespace removed before translation is put back around the result, so "Hi
                    // " becomes the translation followed by one space.
                    var text = if (node.translatable) {
                        buildString {
                            if (node.leadingSpace != null) {
                                append(node.leadingSpace)
                            }
                            append(translatedTexts[idx++])

                            if (node.trailingSpace != null) {
                                append(node.trailingSpace)
                            }
                        }
                    } else {
                        node.text?.let { (node.leadingSpace ?: "") + it + (node.trailingSpace ?: "") }
                    }

                    // A segment that does not continue the previous text closes the collected message
                    if (!node.keepOriginal && hasPre) {
                        translatedList += TLRPC.TL_textWithEntities().apply {
                            this.text =
                                stringBuilder.toString()
                            this.entities.addAll(list)
                        }
                        stringBuilder.clear()
                        list.clear()
                    }

                    // A segment whose text ended up empty loses its entity.
                    var mappedEntity = if (text.isNullOrEmpty() || node.mappedEntity == null) {
                        null
                    } else {
                        node.mappedEntity
                    }
                    if (mappedEntity != null && node.originalEntity != null) {
                        mappedEntity.disableFree = node.originalEntity.disableFree
                        mappedEntity.networkType = node.originalEntity.networkType
                        mappedEntity.url = node.originalEntity.url
                        mappedEntity.language = if (node.translatable) {
                            toLang
                        } else {
                            node.originalEntity.language
                        }
                        // The new entity starts at the current end of the message being built and
                        // spans the whole segment text, including restored whitespace.
                        mappedEntity.offset = stringBuilder.length
                        mappedEntity.length = text?.length ?: 0
                    }


                    if (!text.isNullOrEmpty()) {
                        stringBuilder.append(text)
                    }
                    if (mappedEntity != null) {
                        list.add(mappedEntity)
                    }
                    hasPre = true
                }

                // The last collected message is emitted here, since no later segment closes it.
                if (hasPre) {
                    translatedList += TLRPC.TL_textWithEntities().apply {
                        text = stringBuilder.toString()
                        entities.addAll(list)
                    }
                }

                // If the job was cancelled after the last request, this throws
                // CancellationException and the callback is skipped.
                ensureActive()
                translateContentCallback.onTranslated(translatedList)
            }

        // Runs on success, failure or cancellation; only a non-cancellation failure is passed to
        // onError.
        job.invokeOnCompletion {
            if (it !is CancellationException && it != null) {
                translateContentCallback.onError(it)
            }

            synchronized(this@RemoteTranslateServer) {
                activeJobs.remove(tokenCode)
                val job = pendingJobs.poll()
                if (job != null) {
                    // The queued request is replayed on the UI thread through translate, which
                    // checks the cap again.
                    AndroidUtilities.runOnUIThread {
                        translate(
                            job.content,
                            job.toLang,
                            job.tokenCode,
                            job.userId,
                            job.translateContentCallback
                        )
                    }
                }
            }
        }

        synchronized(this) {
            // The completion handler may already have run and removed this token; registering a
            // finished job afterwards would leave an entry that counts against the cap and is
            // never removed.
            if (!job.isCompleted) activeJobs.put(tokenCode, job)
        }

    }

    // Marks a span found by CaMarkSpan; such text is passed through untranslated
    class DECAEntity : TLRPC.MessageEntity() {
        override fun getObjectSize(): Int = 0
    }

    // Ignores coroutine failures; errors are reported through the completion handler
    class ExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }

    /**
     * Thrown by requestTranslation for every failure it catches, not only for a rejected target
     * language.
     */
    class InvalidLangException : Exception("TO_LANG_INVALID")

    /**
     * One piece of an input text: either text around entities or the text covered by one kept
     * entity, with its edge whitespace split off.
     */
    class EntitySegment(
        val keepOriginal: Boolean,        // false = segment starts a new message text
        rawText: String?,
        val originalEntity: TLRPC.MessageEntity?
    ) {

        /**
         * A fresh entity of the same type whose offset and length are set during reassembly; only
         * the mention-name types copy extra data here, and DECAEntity or any other type maps to
         * null.
         */
        val mappedEntity: TLRPC.MessageEntity? = when (originalEntity) {
            is TLRPC.TL_messageEntityBotCommand -> TLRPC.TL_messageEntityBotCommand()
            is TLRPC.TL_messageEntityEmail -> TLRPC.TL_messageEntityEmail()
            is TLRPC.TL_messageEntityUrl -> TLRPC.TL_messageEntityUrl()
            is TLRPC.TL_messageEntityBankCard -> TLRPC.TL_messageEntityBankCard()
            is TLRPC.TL_messageEntityPhone -> TLRPC.TL_messageEntityPhone()
            is TLRPC.TL_messageEntityTextUrl -> TLRPC.TL_messageEntityTextUrl()
            is TLRPC.TL_messageEntityMentionName -> TLRPC.TL_messageEntityMentionName().apply {
                user_id = originalEntity.user_id
            }

            is TLRPC.TL_inputMessageEntityMentionName -> TLRPC.TL_inputMessageEntityMentionName().apply {
                user_id = originalEntity.user_id
            }

            is TLRPC.TL_messageEntityCode -> TLRPC.TL_messageEntityCode()
            is TLRPC.TL_messageEntityPre -> TLRPC.TL_messageEntityPre()
            is TLRPC.TL_messageEntityMention -> TLRPC.TL_messageEntityMention()
            is TLRPC.TL_messageEntityCashtag -> TLRPC.TL_messageEntityCashtag()
            is TLRPC.TL_messageEntityHashtag -> TLRPC.TL_messageEntityHashtag()
            else -> null
        }

        /**
         * True only for non-blank text that has no mapped entity and is not a mark.
         */
        val translatable: Boolean

        /**
         * Whitespace cut from the ends by init and restored around the text during reassembly;
         * null when there was none.
         */
        var leadingSpace: String? = null
        var trailingSpace: String? = null

        // Text without its leading and trailing whitespace, unless it is empty or blank
        val text: String?

        init {
            var isTranslatable = false
            var trimmed = rawText
            if (!rawText.isNullOrEmpty()) {
                var start = 0
                var end = rawText.length - 1

                // Only space, newline and no-break space count as whitespace; a tab stays part of
                // the text.
                fun isSpace(c: Char) =
                    c == ' ' || c == '\n' || c == '\u00A0'

                while (start < rawText.length && isSpace(rawText[start])) {
                    start++
                }
                // All-whitespace text skips trimming and stays untranslatable.
                if (start != rawText.length) {
                    if (start != 0) {
                        leadingSpace = rawText.substring(0, start)
                    }
                    while (end > start && isSpace(rawText[end])) {
                        end--
                    }

                    // Example: raw "  ok \n" gives start 2 and end 3, so leadingSpace is two
                    // spaces, trailingSpace is " \n" and text is "ok".
                    if (end != rawText.length - 1) {
                        trailingSpace = rawText.substring(end + 1, rawText.length)
                    }

                    isTranslatable = (mappedEntity == null && originalEntity !is DECAEntity)
                    trimmed = rawText.substring(start, end + 1)
                }
            }
            translatable = isTranslatable
            text = trimmed
        }
    }
}
