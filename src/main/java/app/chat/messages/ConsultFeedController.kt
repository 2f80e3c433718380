/*
 * Pages a consult feed from ConsultFeedServer into an ObservableListAdapter, stores the adapter's
 * current list and cursor as JSON in a per-feedType cache file, and translates item titles whose
 * detected language differs from the target language. loadFeed runs a single job tracked in
 * activeLoad. It fetches on the scope's context, switches to Dispatchers.Main to update the
 * adapter, cursor and callbacks, then saves the cache, and its completion handler reports
 * failures. detectLanguage is called per adapter position: it runs LanguageDetector, re-enters
 * itself from the detection callbacks, and queues qualifying items into pendingItems, which
 * translatePending drains as one batch request. cancelAll cancels the translation jobs and clears
 * their queues.
 */
package app.chat.messages

import adapter.MultiTypeAdapter
import adapter.ObservableListAdapter
import app.util.AddressCallback as RemarkCallback
import com.soldelio.api.bean.FeedContent
import com.soldelio.api.server.ConsultFeedItem
import com.soldelio.api.server.ConsultFeedServer
import com.soldelio.api.server.FeedRequest
import com.soldelio.api.server.TranslateRequest
import com.soldelio.easygson.GsonUtils
import com.soldelio.translate.TranslationManager
import com.google.gson.annotations.SerializedName
import errors.ApiException
import presenter.BaseChatPresenter
import presenter.CancelledException as JobCancelledException
import java.io.File
import java.util.HashSet
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.telegram.messenger.FileLog
import org.telegram.messenger.LanguageDetector
import org.telegram.messenger.UserConfig
import org.telegram.ui.RestrictedLanguagesSelectActivity

/**
 * accountId selects the UserConfig whose cache directory holds the cache file, and feedType is
 * both sent in every FeedRequest and used as the cache file key.
 */
class ConsultFeedController(private val accountId: Int, val feedType: Int) : BaseChatPresenter() {
    /**
     * Set to the refresh flag when a load starts, so it is true only while a refresh is running;
     * loadFeed relies on this to tell a running refresh from a running page append.
     */
    private var loading: Boolean = false
    /**
     * Page token from the last response, sent for non-refresh loads; the value "end" means the
     * server has no further pages.
     */
    private var cursor: String? = null
    private var canLoadMore = false
    var callback: RemarkCallback<ObservableListAdapter<ConsultFeedItem>>? = null

    private val server: ConsultFeedServer by lazy { getService(ConsultFeedServer::class.java) }

    /**
     * The one feed load in flight; loadFeed checks it to ignore or replace concurrent loads, and
     * it is cleared on Main when the load finishes.
     */
    private var activeLoad: Job? = null
    fun hasActiveLoad() = activeLoad != null

    /**
     * Items waiting for a LanguageDetector callback; detectLanguage skips them so detection is not
     * started twice.
     */
    private val detectingItems = HashSet<ConsultFeedItem>()
    /**
     * Items queued for or inside a translation request, checked by detectLanguage so an item is
     * not queued twice.
     */
    private val pendingTranslation = HashSet<ConsultFeedItem>()
    /**
     * Queue collected for the next translation batch; translatePending swaps in a fresh list when
     * it drains it.
     */
    private var pendingItems = LinkedList<ConsultFeedItem>()
    /**
     * True from scheduling a batch until that batch drains the queue, so items detected meanwhile
     * join it instead of starting another job.
     */
    private var translationRunning = false
    /**
     * Translation jobs only, kept so cancelAll can cancel them.
     */
    private val loadJobs = LinkedList<Job>()

    private val feedAdapter = ObservableListAdapter<ConsultFeedItem>()

    fun getFeedItem(position: Int): ConsultFeedItem? {
        if (position < 0 || position >= feedAdapter.size) {
            return null
        }
        return feedAdapter.get(position) as ConsultFeedItem
    }

    /**
     * The cache is keyed by feedType, so controllers with different feed types keep separate
     * files.
     */
    private fun cacheFileFor(cacheKey: String): File? {
        // Without a cache directory caching is off: reads return null and saves do nothing.
        val dir = UserConfig.getInstance(accountId).fileCacheDir ?: return null
        return File(dir, "consult_feed_$cacheKey")
    }

    private fun readCacheFile(cacheKey: String): String? {
        val file = cacheFileFor(cacheKey) ?: return null
        if (!file.exists()) {
            return null
        }
        val builder = StringBuilder()
        // readLine drops line separators, so a multi-line file comes back joined into one line.
        file.bufferedReader().use { reader ->
            var line = reader.readLine()
            while (line != null) {
                builder.append(line)
                line = reader.readLine()
            }
        }
        return builder.toString()
    }

    /**
     * content is evaluated on the caller's thread; a null or empty result deletes the file,
     * otherwise the file is created synchronously and the write happens in a launched coroutine.
     */
    private fun saveCacheFile(cacheKey: String, content: () -> String?) {
        val file = cacheFileFor(cacheKey) ?: return
        val data = content()
        if (data.isNullOrEmpty()) {
            file.delete()
        } else {
            if (!file.exists() && !file.createNewFile()) {
                return
            }
            scope.launch(context) {
                file.bufferedWriter().use { writer ->
                    writer.write(data)
                }
            }
        }
    }

    /**
     * Gson shape of the cache file: the cursor plus a snapshot of every adapter item at save time.
     */
    class CachedFeedPage {
        @SerializedName("cursor")
        var cursor: String? = null

        @SerializedName("items")
        var items: List<ConsultFeedItem>? = null
    }

    fun addAdapterObserver(rv: MultiTypeAdapter?) {
        feedAdapter.setRecyclerAdapter(rv)
    }

    fun removeFeedItem(item: ConsultFeedItem) {
        feedAdapter.remove(item)
    }

    val canLoadNextPage: Boolean
        get() = hasNextPage

    /**
     * Starts true so the first page can be requested before any response is seen.
     */
    private var hasNextPage = true
    /**
     * Only the first refresh of this controller reads the cache file.
     */
    private var refreshAllowed = true

    fun isTranslationPending(item: ConsultFeedItem): Boolean {
        return pendingTranslation.contains(item)
    }

    fun isDetecting(item: ConsultFeedItem): Boolean {
        return detectingItems.contains(item)
    }

    private fun getLanguageCode(): String {
        return TranslationManager.getTargetLanguage() ?: "en"
    }

    /**
     * The item leaves detectingItems before detectLanguage is called again, otherwise the guard
     * there would return at once; storing "und" for a null result keeps lLang non-empty so
     * detection is not retried forever.
     */
    private fun onLanguageDetected(item: ConsultFeedItem, content: FeedContent, position: Int, lang: String?) {
        scope.launch(Dispatchers.Main) {
            detectingItems.remove(item)
            content.lLang = lang ?: "und"
            detectLanguage(position)
        }
    }

    private fun onLanguageDetectFailed(item: ConsultFeedItem, content: FeedContent, position: Int, exception: Exception) {
        scope.launch(Dispatchers.Main) {
            detectingItems.remove(item)
            content.lLang = "und"
            detectLanguage(position)
        }
    }

    /**
     * translationRunning is set before the job starts, so detectLanguage calls made before the
     * delayed drain only add to pendingItems.
     */
    private fun translatePending(delayMillis: Long, langCode: String) {
        translationRunning = true
        val items = LinkedList<ConsultFeedItem>()
        val job = scope.launch(context) {
            if (delayMillis > 0L) {
                delay(delayMillis)
            }
            withContext(Dispatchers.Main) {
                items.addAll(pendingItems)
                pendingItems = LinkedList<ConsultFeedItem>()
                translationRunning = false
            }
            val ids = LinkedList<Long>()
            items.forEach { item ->
                item.id?.let {
                    ids.add(it.toLong())
                }
            }
            // Any failure gives a null response, which clears lTranslateTitle for every item in
            // the batch.
            val response = runCatching { server.translateFeed(TranslateRequest(ids, langCode)) }.getOrNull()
            var resultItems: MutableList<ConsultFeedItem>? = null
            var resultCursor: String? = null
            withContext(Dispatchers.Main) {
                items.forEach { item ->
                    val translated = response?.translatedItems?.get(item.id)
                    if (translated == null) {
                        item.content?.lTranslateTitle = null
                    } else {
                        item.content?.lTranslateTitle = translated
                        item.content?.lTranslateToLang = langCode
                    }
                    pendingTranslation.remove(item)
                    val itemIndex = feedAdapter.indexOf(item)
                    // Payload 1 is also what detectLanguage sends when a matching translation
                    // already exists, and payload 0 what it sends when an item is queued.
                    if (itemIndex >= 0 && itemIndex < feedAdapter.size) {
                        feedAdapter.notifyRangeChangedWithPayload(itemIndex, itemIndex, 1)
                    }
                }
                // The list and cursor are copied on Main so the cache lambda does not read the
                // adapter from the background context.
                resultItems = ArrayList(feedAdapter)
                resultCursor = cursor
            }
            saveCacheFile(feedType.toString()) {
                if (resultItems == null) {
                    return@saveCacheFile null
                }
                val page = CachedFeedPage()
                page.cursor = resultCursor
                page.items = resultItems
                GsonUtils.toJSONString(page)
            }
        }
        // Runs on success, failure or cancellation. Cancellations made by cancelAll are not
        // logged, and every item of the batch is re-notified with payload 0.
        job.invokeOnCompletion { cause ->
            if (cause != null && cause !is JobCancelledException) {
                FileLog.e(cause)
            }
            scope.launch(Dispatchers.Main) {
                loadJobs.remove(job)
                items.forEach { item ->
                    val itemIndex = feedAdapter.indexOf(item)
                    if (itemIndex >= 0 && itemIndex < feedAdapter.size) {
                        feedAdapter.notifyRangeChangedWithPayload(itemIndex, itemIndex, 0)
                    }
                }
            }
        }
        loadJobs.add(job)
    }

    fun isLoading(): Boolean {
        return this.loading
    }

    fun isCanLoadMore(): Boolean {
        return this.canLoadMore
    }

    /**
     * Clearing translationRunning lets the next detectLanguage call start a new batch; activeLoad
     * and detectingItems are left untouched.
     */
    fun cancelAll() {
        pendingItems.clear()
        translationRunning = false
        loadJobs.forEach { job ->
            job.cancel(JobCancelledException())
        }
        loadJobs.clear()
        // This local copy shadows the field so the items can still be notified after
        // pendingTranslation is cleared.
        val pendingItems = HashSet<ConsultFeedItem>(pendingTranslation)
        pendingTranslation.clear()
        pendingItems.forEach { item ->
            val itemIndex = feedAdapter.indexOf(item)
            if (itemIndex >= 0 && itemIndex < feedAdapter.size) {
                feedAdapter.notifyRangeChangedWithPayload(itemIndex, itemIndex, 0)
            }
        }
    }

    /**
     * Example: lLang "fr", target "en", "fr" not restricted, no stored "en" translation, so the
     * item is queued, notified with payload 0, and a batch starts if none is running. If lLang
     * equals the target or is restricted, nothing happens.
     */
    fun detectLanguage(position: Int) {
        if (position < 0 || position >= feedAdapter.size) {
            return
        }
        val iItem = feedAdapter.get(position) as ConsultFeedItem
        if (iItem.id == null || isDetecting(iItem) || isTranslationPending(iItem)) {
            return
        }
        val content = iItem.content ?: return
        if (content.title.isNullOrEmpty()) {
            return
        }
        val myLang = getLanguageCode()
        val lang = content.lLang
        if (lang.isNullOrEmpty()) {
            detectingItems.add(iItem)
            LanguageDetector.detectLanguage(content.title, { newLang ->
                onLanguageDetected(iItem, content, position, newLang)
            }) { onLanguageDetectFailed(iItem, content, position, it) }
            return
        }
        // A stored translation is reused only when it was made for the current target language.
        if (lang != myLang && !RestrictedLanguagesSelectActivity.getRestrictedLanguages().contains(lang)) {
            if (content.lTranslateTitle != null && content.lTranslateToLang == myLang) {
                feedAdapter.notifyRangeChangedWithPayload(position, position, 1)
            } else {
                pendingTranslation.add(iItem)
                pendingItems.add(iItem)
                feedAdapter.notifyRangeChangedWithPayload(position, position, 0)
                if (!translationRunning) {
                    translatePending(0L, myLang)
                }
            }
        }
    }

    /**
     * A refresh is ignored while any load is active. A page load replaces an active page load
     * (loading false) but is ignored while a refresh is active.
     */
    fun loadFeed(refresh: Boolean = false, useCache: Boolean = false) {
        if (refresh) {
            if (hasActiveLoad()) {
                return
            }
        } else if (hasActiveLoad() && !isLoading()) {
            cancelJob(activeLoad)
            activeLoad = null
        } else if (hasActiveLoad()) {
            return
        }
        // Written on Main inside the job and read by the completion handler to decide whether to
        // report an error.
        var success = false
        val job = scope.launch(context) {
            var token: String? = null
            withContext(Dispatchers.Main) {
                // A refresh starts from a null token, and a page load continues from the stored
                // cursor.
                token = if (refresh) null else cursor
                callback?.onStart()
            }
            var loadedFromCache = false
            // The cached first page is offered only once, on the first refresh.
            if (refresh && refreshAllowed) {
                // Cleared before reading, so a missing or unreadable cache still uses up the one
                // chance.
                refreshAllowed = false
                val cached: CachedFeedPage? = runCatching {
                    GsonUtils.parseObject(
                        readCacheFile(feedType.toString()),
                        CachedFeedPage::class.java
                    )
                }.getOrNull()
                val cachedItems = cached?.items?.let { LinkedList<ConsultFeedItem>(it) }
                if (cachedItems?.isNotEmpty() == true) {
                    withContext(Dispatchers.Main) {
                        // With useCache false the cached items are shown only as a placeholder:
                        // onFinish, then onStart again, and the network result replaces them.
                        loadedFromCache = !cachedItems.isEmpty() && useCache
                        cursor = cached?.cursor
                        feedAdapter.setList(cachedItems)
                        if (loadedFromCache) {
                            success = true
                            // Example: a cached cursor of "end" gives hasNextPage false even
                            // though items were shown.
                            hasNextPage = cursor != "end" && cachedItems.isNotEmpty()
                        }
                        canLoadMore = true
                        callback?.onResult(feedAdapter, null)
                        callback?.onFinish()
                        if (loadedFromCache) {
                            return@withContext
                        }
                        // Yields the main dispatcher once before signalling the network phase with
                        // onStart.
                        delay(0L)
                        callback?.onStart()
                    }
                }
            }
            // Ends the job without a network call; the completion handler then sees success true
            // and only clears activeLoad.
            if (loadedFromCache) {
                return@launch
            }
            // Each request asks for 15 items of this feedType.
            val response = server.getFeed(FeedRequest(token, 15, feedType))
            if (response == null) {
                // The completion handler reports this through onResult(null, error) and sets
                // hasNextPage to false.
                throw ApiException()
            } else {
                val items: List<ConsultFeedItem>
                if (refresh) {
                    items = response.items?.let { LinkedList<ConsultFeedItem>(it) } ?: LinkedList()
                } else {
                    items = response.items ?: emptyList()
                }
                var resultItems: MutableList<ConsultFeedItem>? = null
                var resultCursor: String? = null
                withContext(Dispatchers.Main) {
                    success = true
                    cursor = response.cursor
                    if (refresh) {
                        // A refresh replaces the list, and a page load appends to it.
                        feedAdapter.setList(items)
                    } else {
                        feedAdapter.addAll(items)
                    }
                    resultItems = ArrayList(feedAdapter)
                    resultCursor = cursor
                    // Example: cursor "abc" with 15 items gives true; cursor "end" or an empty
                    // page gives false.
                    hasNextPage = cursor != "end" && items.isNotEmpty()
                    canLoadMore = true
                    callback?.onResult(feedAdapter, null)
                    // Clearing activeLoad here makes the completion handler's activeLoad == job
                    // check fail, so a successful load is not finished twice.
                    activeLoad = null
                    loading = false
                    callback?.onFinish()
                }
                saveCacheFile(feedType.toString()) {
                    if (resultItems == null) {
                        return@saveCacheFile null
                    }
                    val page = CachedFeedPage()
                    page.cursor = resultCursor
                    page.items = resultItems
                    GsonUtils.toJSONString(page)
                }
            }
        }
        // The handler acts only while this job is still activeLoad, and checks again on Main
        // because a newer load may have replaced it in between.
        job.invokeOnCompletion { error ->
            if (activeLoad == job) {
                scope.launch(Dispatchers.Main) {
                    if (activeLoad != job) {
                        return@launch
                    }
                    loading = false
                    if (!success && error !is JobCancelledException) {
                        canLoadMore = true
                        if (error != null) {
                            hasNextPage = false
                            callback?.onResult(null, error)
                        }
                        activeLoad = null
                        callback?.onFinish()
                    } else {
                        activeLoad = null
                    }
                }
            }
        }
        activeLoad = job
        // loading mirrors refresh so later loadFeed calls can see which kind of load is running.
        loading = refresh
    }

    companion object
}
