/*
 * Translates the text of web page previews for one account, keeping at most one running
 * translation per page key. translatePage first makes sure the page has an original language
 * through detectLanguage, whose callback calls translatePage again. It skips pages already in the
 * target language, then starts a coroutine that looks for a stored translation. On a miss, that
 * coroutine deep-copies the page, sends its collected texts in one translate request and waits for
 * onTranslationResult, which also saves successful results to the page cache. pendingTranslations
 * is the shared state: entries are removed on the main thread before the result is posted, so
 * completion handlers post failure only for pages still pending.
 */
package app.pagecopy

import android.text.TextUtils
import app.pagecache.PageCache
import webpage.AuthUrlBuilder
import app.util.reportError
import app.widget.CoinItemView
import com.soldelio.translate.RequestCutter
import com.soldelio.translate.TranslateControllerBase
import com.soldelio.translate.TranslateRequestDelegate
import com.soldelio.translate.TranslationManager
import com.soldelio.translate.TranslationRequests
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.MessageObject
import org.telegram.messenger.NotificationCenter
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.TLRPC.WebPage
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class WebPageTranslator(
    account: Int,
    translateServer: TranslationManager,
    requestDelegate: TranslateRequestDelegate
) : TranslateControllerBase(account, translateServer, requestDelegate) {
    /**
     * A supervisor job, so one failed translation does not cancel the others; cleanup cancels its
     * children.
     */
    private val ioScope: CoroutineScope = CoroutineScope(SupervisorJob())
    /**
     * Every translation coroutine runs on the default dispatcher with the handler that logs
     * exceptions through this translator.
     */
    private val scopeContext: CoroutineContext = Dispatchers.Default + CoroutineErrorHandler(CoroutineExceptionHandler.Key, this)
    /**
     * Maps a translate key to its running translation. translatePage uses it to skip duplicates,
     * and clearAndNotifyFailure uses it to decide whether a failure still needs posting.
     */
    private val pendingTranslations = HashMap<String?, Deferred<*>>()

    override fun cleanup() {
        // Cancelling with a CoinItemView as the cause lets clearAndNotifyFailure recognise this
        // cancellation and post no failure for it.
        ioScope.coroutineContext.cancelChildren(CoinItemView())
        // With the map empty, completion handlers that run later find no key and post nothing.
        pendingTranslations.clear()
    }

    /**
     * Fills webpageOriLang only while it is null, from the description or, if that is empty, the
     * title, then runs onDetected. A page with no translate key or an already known language
     * returns without running onDetected.
     */
    fun detectLanguage(webPage: WebPage?, onDetected: Runnable?) {
        if (webPage == null) return

        val cacheKey = webPage.translateKey
        if (cacheKey == null) return

        if (webPage.webpageOriLang == null) {
            var text = webPage.description
            if (text.isNullOrEmpty()) {
                text = webPage.title
            }

            if (!text.isNullOrEmpty()) {
                // Both outcomes end in onDetected: a detected language is stored, an empty one
                // becomes und, and a failure also stores und.
                TranslationRequests.requestLanguage(
                    cacheKey,
                    text,
                    { lang -> onLanguageDetected(webPage, onDetected, lang) },
                    { e -> onTranslateFailed(webPage, onDetected, e) }
                )
            } else {
                // "und" marks the language as undetermined so detection is not tried again.
                webPage.webpageOriLang = "und"
                onDetected?.run()
            }
        }
    }

    /**
     * A null key is never reported as pending.
     */
    fun hasPendingTranslation(key: String?): Boolean {
        if (key == null) return false
        return pendingTranslations.containsKey(key)
    }

    fun getTargetLanguage(webPage: WebPage?): String {
        // A page with no subject dialog (id 0) uses the global target language; otherwise the
        // per-dialog setting applies.
        if (webPage == null || webPage.subjectDialogId == 0L) {
            return TranslationManager.getTargetLanguage()
        }

        return mParentServer.translateController.getDialogTranslateTo(webPage.subjectDialogId)
    }

    fun translatePage(webPage: WebPage?) {
        val cacheKey = webPage?.translateKey ?: return
        // A second call for the same key while the first is still pending does nothing.
        if (pendingTranslations.containsKey(cacheKey)) return

        if (webPage.webpageOriLang == null) {
            // Detection is asynchronous, so translation restarts from the top once it finishes;
            // the language is then set (und if unknown), so this branch is not taken again.
            detectLanguage(webPage) {
                retryTranslate(
                    this,
                    webPage
                )
            }
            return
        }

        val targetLang = getTargetLanguage(webPage)
        // A page already in the target language is left alone, and no notification is posted.
        if (TextUtils.equals(targetLang, webPage.webpageOriLang)) return

        // Captured so a stored translation is used only if it belongs to the same page id.
        val pageId = webPage.id
        NotificationCenter.getInstance(currentAccount).postNotificationName(
            NotificationCenter.webpageTranslating,
            cacheKey
        )

        val dedupKey = cacheKey
        val deferred = ioScope.async(
            context = scopeContext,
            block = {
                var cached: WebPage? = null
                val cache = PageCache.getInstance(currentAccount)

                try {
                    val entries = cache.withStorage {
                        cache.dao?.findTranslation(dedupKey, targetLang)
                    }

                    // Only the first stored entry is considered. It must have both a key and a
                    // language and match pageId; otherwise the page is translated afresh.
                    if (entries != null && entries.isNotEmpty()) {
                        val entry = entries.first()
                        if (entry.key != null && entry.lang != null) {
                            entry.touch()
                            val fetched = entry.page
                            if (fetched != null && fetched.id == pageId) {
                                // Marks the cached copy as already in the target language, so
                                // translatePage would skip it.
                                fetched.webpageOriLang = targetLang
                                cached = fetched
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // A storage failure is logged and treated as a cache miss.
                    logError(e)
                }

                if (cached != null) {
                    // The pending entry is removed before the result is posted, so the completion
                    // handler below finds no key and posts no failure.
                    runBlocking(Dispatchers.Main) {
                        pendingTranslations.remove(dedupKey)
                        NotificationCenter.getInstance(currentAccount)
                            .postNotificationName(
                                NotificationCenter.webpageTranslated,
                                dedupKey,
                                cached
                            )
                    }
                    return@async
                }

                val cacheWebPage = PageDeepCopier.copyWebPage(webPage)
                val cacheFull = LinkedList<String>()
                PageTextCollector.collect(cacheWebPage, cacheFull)

                val req = TLRPC.TL_messages_translateText().apply {
                    // Adds one item per string, in the order PageTextCollector collected them from
                    // the copy; onTranslationResult passes the results to applyTexts in the order
                    // the response lists them.
                    for (text in cacheFull) {
                        val entity = TLRPC.TL_textWithEntities().apply {
                            this.text = text
                        }
                        this.text.add(entity)
                    }
                    this.to_lang = targetLang
                }

                val isNotTimeout = AtomicBoolean(true)
                val latch = CountDownLatch(1)

                runBlocking(Dispatchers.Main) {
                    // The request is sent from the main thread, and its callback counts down the
                    // latch this coroutine waits on.
                    RequestCutter(
                        20 * 5,
                        mRequestDelegate
                    ).sendRequest(
                        req,
                        TranslationManager.getInstance(currentAccount).webpageTranslatorId
                    ) { response, error ->
                        onTranslationResult(isNotTimeout, latch, cacheWebPage, targetLang, dedupKey, cache, response, error)
                    }
                }

                // Wait for the response; once the wait ends, late responses are ignored.
                try {
                    // The limit is six minutes. If the count is still 1 afterwards, no callback
                    // released the latch, so the failure is posted here.
                    latch.await(6, TimeUnit.MINUTES)
                    isNotTimeout.set(false)
                    if (latch.count != 0L) {
                        runBlocking(Dispatchers.Main) {
                            pendingTranslations.remove(dedupKey)
                            NotificationCenter.getInstance(currentAccount)
                                .postNotificationName(
                                    NotificationCenter.webpageTranslatedFail,
                                    dedupKey
                                )
                        }
                    }
                } catch (ignored: InterruptedException) {
                }
            }
        )

        // Runs on every completion, including cancellation; clearAndNotifyFailure acts only if the
        // key is still pending.
        deferred.invokeOnCompletion { throwable ->
            AndroidUtilities.runOnUIThread {
                clearAndNotifyFailure(dedupKey, throwable)
            }
        }
        // Registered after launch; the success, failure and cleanup paths later remove this entry.
        pendingTranslations[cacheKey] = deferred
    }

    /**
     * Handles the translate callback: it applies the translated strings to the copied page, posts
     * the result, releases the waiting coroutine and then stores the result in the page cache.
     */
    private fun onTranslationResult(
        isNotTimeout: AtomicBoolean,
        latch: CountDownLatch,
        cacheWebPage: WebPage?,
        targetLang: String,
        dedupKey: String,
        cache: PageCache,
        response: TLObject?,
        error: TLRPC.TL_error?
    ) {
        // The flag is cleared once the wait ends, whether or not it timed out, so any callback
        // after that point does nothing.
        if (!isNotTimeout.get()) return

        // An error or any other response type is reported as failure. The waiting coroutine is
        // released only once the page has left the pending list, so its completion posts nothing.
        if (response !is TLRPC.TL_messages_translateResult) {
            runBlocking(Dispatchers.Main) {
                pendingTranslations.remove(dedupKey)
                NotificationCenter.getInstance(currentAccount)
                    .postNotificationName(
                        NotificationCenter.webpageTranslatedFail,
                        dedupKey
                    )
            }
            latch.countDown()
            return
        }

        val translatedTexts = LinkedList<String?>()
        for (textWithEntities in response.result) {
            translatedTexts.add(textWithEntities.text)
        }
        PageTextCollector.applyTexts(cacheWebPage, translatedTexts)
        // Marks the translated copy as already in the target language.
        cacheWebPage?.webpageOriLang = targetLang

        runBlocking(Dispatchers.Main) {
            pendingTranslations.remove(dedupKey)
            NotificationCenter.getInstance(currentAccount)
                .postNotificationName(
                    NotificationCenter.webpageTranslated,
                    dedupKey,
                    cacheWebPage
                )
        }
        latch.countDown()

        // The cache entry is built only after the notification, so storing it does not delay the
        // result.
        val newEntry = AuthUrlBuilder()
        newEntry.key = dedupKey
        newEntry.lang = targetLang
        newEntry.page = cacheWebPage
        newEntry.timestamp = System.currentTimeMillis()
        newEntry.normalize()

        // If the entry has no page after normalize, nothing is stored.
        if (newEntry.page == null) return

        // The insert and the trim run in one storage task; without a dao nothing is stored.
        cache.runOnStorage {
            val dao = cache.dao
            dao?.insert(newEntry)

            if (dao == null) return@runOnStorage
            // Trim the stored translations once there are more than 300.
            val total = dao.count
            if (dao.count > 300) {
                // With 350 stored translations, trim receives min(350, 100) = 100.
                dao.trim(Math.min(total, 100))
            }
        }
    }

    /**
     * Posts failure only for a key still pending and a cause other than the CoinItemView used by
     * cleanup. A normal completion has already removed its key, so it posts nothing.
     */
    private fun clearAndNotifyFailure(key: String, t: Throwable?) {
        if (pendingTranslations.containsKey(key)) {
            pendingTranslations.remove(key)
            if (t !is CoinItemView) {
                NotificationCenter.getInstance(
                    currentAccount
                ).postNotificationName(
                    NotificationCenter.webpageTranslatedFail,
                    key
                )
            }
        }
    }

    private fun logError(e: Throwable) {
        reportError(e)
    }

    companion object {
        @JvmStatic
        fun onCoroutineError(translator: WebPageTranslator, throwable: Throwable) {
            translator.logError(throwable)
        }

        /**
         * Keys a page by its message as dialogId:id, so dialog -100 and message 42 give "-100:42";
         * without a message the given key is returned unchanged.
         */
        fun formatCacheKey(activeMessage: MessageObject?, originKey: String?): String? {
            if (activeMessage != null) {
                return activeMessage.dialogId.toString() + ":" + activeMessage.id
            }
            return originKey
        }

        /**
         * Serves as the continuation that detectLanguage runs after the language is set.
         */
        private fun retryTranslate(translator: WebPageTranslator, webPage: WebPage?) {
            translator.translatePage(webPage)
        }

        private fun onLanguageDetected(
            webPage: WebPage,
            onDetected: Runnable?,
            lang: String?
        ) {
            if (TextUtils.isEmpty(lang)) {
                webPage.webpageOriLang = "und"
            } else {
                webPage.webpageOriLang = lang
            }
            onDetected?.run()
        }

        /**
         * A detection failure leaves the language as und, so translatePage goes on with
         * translation instead of detecting again.
         */
        private fun onTranslateFailed(
            webPage: WebPage,
            onDetected: Runnable?,
            e: Exception
        ) {
            webPage.webpageOriLang = "und"
            onDetected?.run()
        }
    }
}
