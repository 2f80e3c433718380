/*
 * Sends text to a server translation endpoint as a streamed POST and turns the streamed answer
 * back into Telegram text with entities. startTranslation resets per-call state and builds a new
 * stream. While the request body is built, selected message entities are replaced by bracketed
 * placeholder keys and recorded in placeholders. The stream handler collects content fragments in
 * pendingTexts until "[DONE]", then buildResult puts the original entity text back and the
 * listener is told on the UI thread. The request and response sides share placeholders,
 * pendingTexts and translateInfo, so each translation must start through startTranslation, which
 * also closes any previous stream.
 */
package app.translate5

import android.text.SpannableString
import com.soldelio.translate.ai.ChatGptInfoEvent
import com.soldelio.translate.ai.ChatGptMessageEventData
import com.soldelio.translate.ai.ErrorEvent
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.userconfig.UserConfigManager
import com.launchdarkly.eventsource.ConnectStrategy
import com.launchdarkly.eventsource.EventSource
import com.launchdarkly.eventsource.MessageEvent
import com.launchdarkly.eventsource.StreamClosedByCallerException
import com.launchdarkly.eventsource.StreamClosedByServerException
import com.launchdarkly.eventsource.background.BackgroundEventHandler
import com.launchdarkly.eventsource.background.BackgroundEventSource
import httpconfig.ConnectionSpecs
import okhttp3.Dns
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import network.engine.NexusHttpEngine
import java.net.InetAddress
import java.net.URI
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Comparator
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.MediaDataController
import org.telegram.messenger.MessageObject
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.l111l1i_2

/**
 * accountId selects the UserConfigManager that receives quota updates, path is appended to the
 * engine base URL, and batchSize is passed along with every quota value.
 */
class AiTranslator(
    private val accountId: Int,
    private val path: String,
    private val batchSize: Int
) : Translator {
    /**
     * Content fragments in arrival order; they are joined only at "[DONE]" and cleared by
     * startTranslation.
     */
    private val pendingTexts: MutableList<String> = mutableListOf()
    /**
     * Maps each placeholder key to its original entity text and the entity it stands for.
     * mutableMapOf keeps insertion order, which restoreEntities and the request keyList both
     * depend on.
     */
    private val placeholders = mutableMapOf<String, Pair<String, TLRPC.MessageEntity>>()
    private var pendingList: ArrayList<String>? = null
    /**
     * Set by startTranslation and read when the stream finishes and when quota info arrives.
     */
    private var translateInfo: TranslateInfo? = null
    private var listener: TranslateListener? = null
    /**
     * The stream currently in use; the wrapper handler in newStreamCall compares its own source
     * against this to tell a stale stream from the live one.
     */
    private var call: BackgroundEventSource? = null

    /**
     * 流式调用：将各 message 事件 data 中 delta 的 content 依次拼接，
     * 收到 [DONE] 后再解析为最终结果
     */
    private val streamCallback: BackgroundEventHandler = object : BackgroundEventHandler {
        override fun onComment(id: String?) {

        }

        // Runs on the event source's background thread, which is why every listener call is posted
        // with runOnUIThread; events other than message, info and error are ignored.
        override fun onMessage(
            event: String?,
            messageEvent: MessageEvent?
        ) {
            FileLog.d("AiTranslator event:$event messageEvent:$messageEvent")
            if (messageEvent?.eventName == "message") {
                if (messageEvent.data == "[DONE]") {
                    val result = StringBuilder()
                    for (s in pendingTexts) {
                        result.append(s)
                    }

                    // Read into a local so the null check holds while the value is used, even if
                    // startTranslation replaces the field meanwhile.
                    val info = translateInfo
                    if (info == null) {
                        AndroidUtilities.runOnUIThread {
                            listener?.onError(Exception("lost param translate info"))
                        }
                    } else {
                        try {
                            FileLog.d("AiTranslator EVENT_DONE result:$result")
                            // buildResult can throw, for example on a batch answer that is not
                            // valid JSON or has the wrong length; the catch below turns that into
                            // onError.
                            val output = buildResult(result, info)
                            AndroidUtilities.runOnUIThread {
                                // SIMPLE carries spanned text; SAMPLE and SEQUENCE are wrapped in
                                // a TL_messages_translateResult, with one entry or the whole list.
                                if (output.kind == TranslationOutput.SIMPLE) {
                                    FileLog.d("AiTranslator EVENT_DONE out put ${output.text}")
                                    listener?.onTranslated(output.text, null)
                                } else {
                                    val data = TLRPC.TL_messages_translateResult()
                                    if (output.kind == TranslationOutput.SAMPLE) {
                                        FileLog.d("AiTranslator EVENT_DONE out put ${output.entities[0].text}")
                                        data.result.add(output.entities[0])
                                    } else if (output.kind == TranslationOutput.SEQUENCE) {
                                        if (BuildVars.LOGS_ENABLED) {
                                            for ((i, entity) in output.entities.withIndex()) {
                                                FileLog.d("AiTranslator EVENT_DONE out put $i ${entity.text}")
                                            }
                                        }
                                        data.result = output.entities
                                    }
                                    // The text argument is empty whenever structured data is
                                    // supplied.
                                    listener?.onTranslated("", data)
                                }
                            }
                        } catch (e: Throwable) {
                            AndroidUtilities.runOnUIThread {
                                listener?.onError(Exception(e.message))
                            }
                        }
                    }

                    // The stream is closed after the result is handled, whether it succeeded or
                    // not.
                    cancel()
                } else {
                    try {
                        // Each other message is parsed as a chat-completion chunk, and only
                        // non-empty delta content of the first choice is kept. A malformed chunk
                        // is logged and skipped, so one bad chunk does not end the stream.
                        val cb: ChatGptMessageEventData =
                            Gson().fromJson(messageEvent.data, ChatGptMessageEventData::class.java)
                        if (cb.choices.size > 0) {
                            val content = cb.choices[0].delta.content
                            if (content != null && content.isNotEmpty()) {
                                pendingTexts.add(cb.choices[0].delta.content)
                            }
                        }
                    } catch (e: JsonSyntaxException) {
                        FileLog.e(e)
                    }
                }
            } else if (messageEvent?.eventName == "info") {
                // Info events carry the remaining and limit quota counts, which are stored on the
                // UI thread. A negative remainder stops the stream: remain -1 cancels and reports
                // TranslateCancelledException, while remain 0 lets it go on.
                try {
                    val cb: ChatGptInfoEvent =
                        Gson().fromJson(messageEvent.data, ChatGptInfoEvent::class.java)
                    FileLog.d("AiTranslator infoEvent:$cb")
                    val remain = cb.remainCount
                    val limit = cb.limitCount
                    AndroidUtilities.runOnUIThread { reportProgress(remain, limit) }
                    if (remain < 0) {
                        cancel()
                        AndroidUtilities.runOnUIThread {
                            listener?.onError(TranslateCancelledException())
                        }
                    }
                } catch (e: JsonSyntaxException) {
                    FileLog.e(e)
                }
            } else if (messageEvent?.eventName == "error") {
                try {
                    // The server's error code and toast are joined into one message, so err_code
                    // 403 with toast "quota" becomes "403 quota". The stream is not closed here.
                    val event: ErrorEvent =
                        Gson().fromJson(messageEvent.data, ErrorEvent::class.java)
                    AndroidUtilities.runOnUIThread { reportErrorEvent(event) }
                } catch (e: JsonSyntaxException) {
                    FileLog.e(e)
                }
            }
        }

        private fun reportErrorEvent(event: ErrorEvent) {
            listener?.onError(Exception("${event.err_code} ${event.toast}"))
        }

        // Does nothing without a supportTranslator; otherwise both counts are stored under that
        // translator's id together with batchSize.
        private fun reportProgress(remain: Int, limit: Int) {
            translateInfo?.supportTranslator?.let {
                val manager = UserConfigManager.getOrCreate(accountId)
                manager.setSenderRemain(it.id, remain, batchSize)
                manager.setSenderLimit(it.id, limit, batchSize)
            }
        }

        // Streams built in newStreamCall never reach this, because their wrapper overrides
        // onClosed to close only its own source.
        override fun onClosed() {
            cancel()
        }

        override fun onOpen() {

        }

        // Stream-closed exceptions, from either the caller or the server, are treated as normal
        // ends and not reported. Any other error closes the current call and reaches the listener.
        override fun onError(e: Throwable) {
            cancel()
            FileLog.d("AiTranslator ai onError:$e")
            if (e !is StreamClosedByCallerException && e !is StreamClosedByServerException) {
                AndroidUtilities.runOnUIThread {
                    listener?.onError(e)
                }
            }
        }
    }

    /**
     * The client is built on first use and then reused by this instance; each AiTranslator
     * instance builds its own.
     */
    private val httpClientLazy: Lazy<OkHttpClient> = lazy(HttpClientProvider)

    /**
     * The URI is fixed on first use, so later changes to the engine base URL are not seen by this
     * instance.
     */
    private val uriLazy: Lazy<URI> = lazy {
        URI.create(readServerUrl() + this@AiTranslator.path)
    }

    /**
     * Building the body runs buildContent, which fills placeholders. That is why startTranslation
     * clears the map before calling this. The returned source is not started yet.
     */
    private fun newStreamCall(info: TranslateInfo): BackgroundEventSource {
        val body: RequestBody = buildRequestJson(info).toString().toRequestBody("application/json".toMediaType())
        val fdRequest = ConnectStrategy.http(getUri())
            .httpClient(getHttpClient())
            .methodAndBody("POST", body)
        // The handler captures this var, so its callbacks see the built source even though it is
        // assigned only after build.
        var source: BackgroundEventSource? = null
        val handler = object : BackgroundEventHandler by streamCallback {
            // Closes only this stream, so a late close of a replaced stream cannot shut down the
            // newer call.
            override fun onClosed() {
                source?.close()
            }

            override fun onError(e: Throwable) {
                // A replaced stream closes only itself; its error is not the new call's.
                if (source === call) streamCallback.onError(e) else source?.close()
            }
        }
        val built = BackgroundEventSource.Builder(handler, EventSource.Builder(fdRequest)).build()
        source = built
        return built
    }

    private fun getHttpClient(): OkHttpClient = httpClientLazy.value

    override fun setListener(translateListener: TranslateListener) {
        this.listener = translateListener
    }

    fun getAccountId(): Int {
        return accountId
    }

    /**
     * Order matters: state is cleared, the old stream is closed, and the new stream is built,
     * which refills placeholders. onStart is then posted, and the call is started last.
     */
    override fun startTranslation(translateInfo: TranslateInfo) {
        placeholders.clear()
        pendingList = null
        pendingTexts.clear()
        this.translateInfo = translateInfo

        call?.close()
        call = newStreamCall(translateInfo)
        AndroidUtilities.runOnUIThread {
            listener?.onStart()
        }
        startCall()
    }

    /**
     * Chooses the output shape from the request. A single request text gives SAMPLE and several
     * give SEQUENCE. Without request texts, msgToTranslate gives SIMPLE spanned text. For several
     * texts the answer must be a JSON object whose "data" array matches the request size: 3 texts
     * with 2 answers throws "we need 3, but only 2".
     */
    private fun buildResult(result: StringBuilder, info: TranslateInfo): TranslationOutput {
        val msgToTranslate = info.msgToTranslateRequest
        val output: TranslationOutput
        if (msgToTranslate != null && msgToTranslate.text.isNotEmpty()) {
            if (msgToTranslate.text.size == 1) {
                // restoreEntities rewrites result in place, so the text is read afterwards to get
                // the original entity text back at the new offsets.
                val entities = restoreEntities(result)
                output = TranslationOutput(TranslationOutput.SAMPLE)
                val sample = TLRPC.TL_textWithEntities()
                sample.text = result.toString()
                sample.entities = entities
                output.entities.add(sample)
            } else {
                val jsonArray = JSONObject(result.toString()).getJSONArray("data")
                if (jsonArray.length() != msgToTranslate.text.size) {
                    throw RuntimeException("we need ${msgToTranslate.text.size}, but only ${jsonArray.length()}")
                }
                output = TranslationOutput(TranslationOutput.SEQUENCE)
                for (i in 0 until jsonArray.length()) {
                    val textResult = StringBuilder(jsonArray.getString(i))
                    val text = TLRPC.TL_textWithEntities()
                    // Entities are restored before the text is taken, for the same in-place
                    // reason.
                    text.entities = restoreEntities(textResult)
                    text.text = textResult.toString()
                    output.entities.add(text)
                }
            }
        } else {
            // Placeholders are restored before the SpannableString is made, so entity offsets
            // match the final text.
            val entities = restoreEntities(result)

            val spannable = SpannableString(result)
            MessageObject.addEntitiesToText(
                spannable,
                entities,
                true,
                true,
                false,
                true
            )
            val spanned = MessageObject.replaceAnimatedEmoji(
                spannable,
                entities,
                l111l1i_2.il11l1l.fontMetricsInt
            )
            output = TranslationOutput(TranslationOutput.SIMPLE)
            output.text = spanned
        }

        return output
    }

    private fun readServerUrl(): String = NexusHttpEngine.getBaseUrl()

    private fun startCall() {
        call?.start()
    }

    /**
     * The error code is not used; any stop just closes the stream.
     */
    override fun onStop(errorCode: Int) {
        cancel()
    }

    /**
     * Closes the stream but keeps the reference, so startCall after cancel acts on a closed
     * source.
     */
    fun cancel() {
        call?.close()
    }

    /**
     * Makes a fresh entity of the same type for the types maskEntities keeps. It copies offset,
     * length, url, language, flags and collapsed, plus user_id for mention names, and returns null
     * for any other type. restoreEntities later changes offset and length on these copies, not on
     * the request's own entities.
     */
    private fun copyEntity(entity: TLRPC.MessageEntity): TLRPC.MessageEntity? {
        val newEntity = when (entity) {
            is TLRPC.TL_messageEntityBotCommand -> TLRPC.TL_messageEntityBotCommand()
            is TLRPC.TL_messageEntityEmail -> TLRPC.TL_messageEntityEmail()
            is TLRPC.TL_messageEntityUrl -> TLRPC.TL_messageEntityUrl()
            is TLRPC.TL_messageEntityBankCard -> TLRPC.TL_messageEntityBankCard()
            is TLRPC.TL_messageEntityPhone -> TLRPC.TL_messageEntityPhone()
            is TLRPC.TL_messageEntityTextUrl -> TLRPC.TL_messageEntityTextUrl()
            is TLRPC.TL_messageEntityMentionName -> TLRPC.TL_messageEntityMentionName().apply {
                user_id = entity.user_id
            }

            is TLRPC.TL_inputMessageEntityMentionName -> TLRPC.TL_inputMessageEntityMentionName().apply {
                user_id = entity.user_id
            }

            is TLRPC.TL_messageEntityCode -> TLRPC.TL_messageEntityCode()
            is TLRPC.TL_messageEntityPre -> TLRPC.TL_messageEntityPre()
            is TLRPC.TL_messageEntityMention -> TLRPC.TL_messageEntityMention()
            is TLRPC.TL_messageEntityCashtag -> TLRPC.TL_messageEntityCashtag()
            is TLRPC.TL_messageEntityHashtag -> TLRPC.TL_messageEntityHashtag()
            else -> null
        }
        if (newEntity != null) {
            newEntity.offset = entity.offset
            newEntity.length = entity.length
            newEntity.url = entity.url
            newEntity.language = entity.language
            newEntity.flags = entity.flags
            newEntity.collapsed = entity.collapsed
        }
        return newEntity
    }

    /**
     * buildContent must run before keyList is filled, because it is what fills placeholders. The
     * id falls back to 0 when there is no supportTranslator.
     */
    private fun buildRequestJson(info: TranslateInfo): JSONObject {
        val content = buildContent(info)
        FileLog.d("AiTranslator ai request $content")
        val keyList = JSONArray()
        placeholders.forEach { (key, _) ->
            keyList.put(key)
        }
        val obj = JSONObject().apply {
            put("id", info.supportTranslator?.id ?: 0)
            put("content", content)
            put("targetLanguage", info.toLang)
            put("keyList", keyList)
        }
        return obj
    }

    /**
     * One request text is sent as a masked string. Several are sent as a JSON string
     * {"data":[...]}, each masked with its index so keys differ between texts. Without request
     * texts, msgToTranslate is masked using entities from MediaDataController.
     */
    private fun buildContent(
        info: TranslateInfo,
    ): String = if (info.msgToTranslateRequest != null && info.msgToTranslateRequest.text.isNotEmpty()) {
        if (info.msgToTranslateRequest.text.size == 1) {
            val sample = info.msgToTranslateRequest.text[0]
            maskEntities(sample.text, sample.entities, true, null)
        } else {
            val obj = JSONObject()
            val data = JSONArray()

            for (i in 0 until info.msgToTranslateRequest.text.size) {
                val sample = info.msgToTranslateRequest.text[i]
                data.put(maskEntities(sample.text, sample.entities, true, i))
            }

            obj.put("data", data)

            obj.toString()
        }
    } else {
        val msgArray = arrayOf(info.msgToTranslate)
        // Entities here come from UserConfig.selectedAccount, not from this translator's
        // accountId.
        val entities = MediaDataController.getInstance(UserConfig.selectedAccount).getEntities(
            msgArray,
            true
        )
        val text = msgArray[0].toString()
        maskEntities(text, entities, false, null)
    }

    /**
     * Replaces each kept entity span with a placeholder and records it in placeholders. Entities
     * of other types stay as plain text inside the string.
     */
    private fun maskEntities(
        text: String,
        entities: ArrayList<TLRPC.MessageEntity>,
        isMsgToTranslate: Boolean,
        index: Int?
    ): String {
        val copy = mutableListOf<TLRPC.MessageEntity>()
        entities.forEach { e ->
            if (e is TLRPC.TL_messageEntityBotCommand
                || e is TLRPC.TL_messageEntityHashtag
                || e is TLRPC.TL_messageEntityEmail
                || e is TLRPC.TL_messageEntityUrl
                || e is TLRPC.TL_messageEntityBankCard
                || e is TLRPC.TL_messageEntityPhone
                || e is TLRPC.TL_messageEntityTextUrl
                || e is TLRPC.TL_messageEntityMentionName
                || e is TLRPC.TL_inputMessageEntityMentionName
                || e is TLRPC.TL_messageEntityCode
                || e is TLRPC.TL_messageEntityPre
                || e is TLRPC.TL_messageEntityMention
                || e is TLRPC.TL_messageEntityCashtag
            ) {
                copy.add(e)
            }
        }
        // Entities are sorted by offset first so the overlap check below can work in one pass.
        val sorted = copy.sortedWith(EntityOffsetComparator())
        var start = 0
        var nextList = mutableListOf<TLRPC.MessageEntity>()
        for (e in sorted) {
            // An entity is kept only if it starts at or after the end of the entities kept so far,
            // is not negative, and its end fits in the text. For example, with (0,5) then (3,2),
            // start becomes 5 and the second entity is skipped.
            if (e.offset < start || e.offset < 0 || e.offset + e.length > text.length) {
                continue
            }
            start = e.offset + e.length
            nextList.add(e)
        }
        // Only request texts work on copies; the msgToTranslate path keeps the entities
        // MediaDataController returned.
        if (isMsgToTranslate) {
            val copyEntities = ArrayList<TLRPC.MessageEntity>(nextList.size)
            nextList.forEach { e ->
                val newEntity = copyEntity(e)
                if (newEntity != null) {
                    copyEntities.add(newEntity)
                }
            }

            nextList = copyEntities
        }
        val chunkBuilder = StringBuilder()
        var position = 0
        for (i in 0 until nextList.size) {
            val entity = nextList[i]
            if (position < entity.offset) {
                val cut = text.substring(position, entity.offset)
                chunkBuilder.append(cut)
                position = entity.offset
            }
            val entityText = text.substring(entity.offset, entity.offset + entity.length)
            val digest = MessageDigest.getInstance("MD5").digest(entityText.toByteArray(Charsets.UTF_8))
            // placeholder: first 8 hex chars of the MD5 of the entity text, then entity and text index
            val placeholder = "[" + digest.joinToString(separator = "") { "%02x".format(it) }
                .take(8) + "$i${index ?: ""}]"
            chunkBuilder.append(placeholder)
            placeholders[placeholder] = entityText to entity
            // Since overlapping entities were dropped, position now equals the end of this entity.
            position += entity.length
        }

        // Any text after the last entity is copied unchanged; with no entities the whole text
        // comes back.
        if (position < text.length) {
            val cut = text.substring(position)
            chunkBuilder.append(cut)
        }

        return chunkBuilder.toString()
    }

    private fun restoreEntities(text: StringBuilder): ArrayList<TLRPC.MessageEntity> {
        val newEntities = ArrayList<TLRPC.MessageEntity>()
        var lastIndex = 0
        placeholders.forEach { (placeholder, value) ->
            val index = text.indexOf(placeholder, lastIndex)
            if (index != -1) {
                val content = value.first
                val entity = value.second
                text.replace(index, index + placeholder.length, content)
                entity.offset = index
                entity.length = content.length
                newEntities.add(entity)
                lastIndex = index + content.length
            }
        }

        return newEntities
    }

    /**
     * Callbacks already posted still run but reach no listener.
     */
    fun detachListener() {
        this.listener = null
    }

    fun getBatchSize(): Int = batchSize

    fun getPath(): String = this.path

    private fun getUri(): URI = uriLazy.value

    /**
     * Uses 30-second connect, read and write timeouts, the pool from ConnectionSpecs.create() and
     * ProxyDnsLookup for name resolution.
     */
    private object HttpClientProvider : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectionPool(ConnectionSpecs.create())
            // Every interceptor of the shared engine client is added to this builder as well.
            NexusHttpEngine.getClient().interceptors.forEach { builder.addInterceptor(it) }
            builder.dns(ProxyDnsLookup)
            return builder.build()
        }
    }

    private object ProxyDnsLookup : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            // NexusHttpEngine's dns is used when it is set. Otherwise lookup falls back to the
            // system's.
            val resolver = NexusHttpEngine.getDns()
            return if (resolver != null) {
                resolver.lookup(hostname)
            } else {
                Dns.SYSTEM.lookup(hostname)
            }
        }
    }

    /**
     * Orders entities by ascending offset. It casts blindly, so anything that is not a
     * MessageEntity throws ClassCastException. sortedWith is stable, so entities with equal
     * offsets keep their input order and the first one wins the overlap check.
     */
    private class EntityOffsetComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            val e1 = o1 as TLRPC.MessageEntity
            val e2 = o2 as TLRPC.MessageEntity
            return compareValues(e1.offset, e2.offset)
        }
    }

    /**
     * kind decides which field the [DONE] handler reads: text for SIMPLE, the single first entity
     * for SAMPLE, and the whole list, one entry per request text, for SEQUENCE.
     */
    class TranslationOutput(val kind: Int) {
        var text: CharSequence = ""
        val entities: ArrayList<TLRPC.TL_textWithEntities> = ArrayList()

        companion object {
            const val SIMPLE = 0
            const val SAMPLE = 1
            const val SEQUENCE = 2
        }
    }
}
