/*
 * Keeps the toolkits home data (domains and recommended tabs) for one account, combining a
 * per-account JSON cache file with results fetched from the server. loadHome starts a single
 * background load at a time: on the first call it reads the cache, then sends a request carrying
 * the known data versions. mergeResult folds each result into the shared homeResult, emits domains
 * through domainsFlow, and rebuilds the recTabs adapter on the main thread. It then writes the
 * merged result back to the cache, and updateRecTab patches one tab in the same state and the same
 * file.
 */
package app.toolkits

import android.text.TextUtils
import adapter.ObservableListAdapter
import api.service.ToolkitsHomeApi
import app.util.AddressCallback
import app.util.AddressCallback as ListCallback
import app.util.currentLocale
import app.util.reportError
import app.util.runIgnoringErrors
import com.soldelio.api.server.ToolkitsHomeRequest
import com.soldelio.api.server.ToolkitsHomeResult
import com.soldelio.easygson.GsonUtils
import com.soldelio.home.toolkits.bean.DomainInfo
import com.soldelio.home.toolkits.bean.RecTabInfo
import errors.ApiException
import presenter.BaseChatPresenter
import presenter.CancelledException as CancelException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.UserConfig
import java.io.File
import java.util.HashMap
import java.util.LinkedList

class ToolkitsHomeManager(private val accountId: Int) : BaseChatPresenter() {

    var recTabsCallback: ListCallback<List<RecTabInfo>>? = null
    var domainsCallback: ListCallback<List<RecTabInfo>>? = null
    private val apiService: ToolkitsHomeApi by lazy { getService(ToolkitsHomeApi::class.java) }
    private var loadJob: Job? = null
    private var homeResult: ToolkitsHomeResult? = null
    private var dataLoaded: Boolean = false
    /**
     * Rebuilt on each access from the account's cache directory, so every account has its own
     * cache file.
     */
    private val cacheFile: File
        get() = File(UserConfig.getInstance(accountId).getFileCacheDir(), "toolkitsHome")
    val domainsFlow = MutableStateFlow<List<DomainInfo>?>(null)
    val recTabs = ObservableListAdapter<RecTabInfo>()
    var selectionCallback: ListCallback<Any>? = null
    var errorListener: AddressCallback<Any>? = null
    /**
     * Lines are joined with no separator, so any line breaks in the stored JSON are dropped; a
     * read or parse failure is reported and treated as if there were no cache.
     */
    private fun readCache(): ToolkitsHomeResult? {
        val cache = cacheFile
        return if (!cache.exists()) {
            null
        } else try {
            val content = cache.readLines().joinToString("")
            GsonUtils.parseObject(content, ToolkitsHomeResult::class.java)
        } catch (t: Throwable) {
            reportError(t)
            null
        }
    }

    /**
     * A null value deletes the file, so a null merged result leaves no cache behind.
     */
    private fun writeCache(s: String?) {
        if (s == null) {
            cacheFile.delete()
        } else {
            val cache = cacheFile
            if (cache.exists() || cache.createNewFile()) {
                cache.writeText(s)
            }
        }
    }

    fun isLoading(): Boolean {
        return loadJob?.isActive ?: false
    }

    fun isEmpty(): Boolean {
        return !hasData()
    }

    /**
     * Domains count as data only when non-null, and mergeResult never emits an empty domain list,
     * so an empty server list counts as no data.
     */
    fun hasData(): Boolean {
        return domainsFlow.value != null || !recTabs.isEmpty()
    }

    /**
     * Works out under a lock what changed between the stored homeResult and the new result, then
     * emits domains, refreshes the adapter on Main and rewrites the cache; force makes the domains
     * and every tab with an id count as changed regardless of version.
     */
    private suspend fun mergeResult(result: ToolkitsHomeResult?, force: Boolean = false) {
        var domainsChanged = false
        var recTabsChanged = false
        var changedRecTabs: LinkedList<RecTabInfo>? = null
        val mergeResult = synchronized(this) {
            var hr = homeResult
            if (hr == null) {
                if (result != null) {
                    domainsChanged = true
                    recTabsChanged = true
                    hr = result
                }
            } else {
                // The language is copied before the null check, but a null result then drops the
                // whole stored result anyway.
                hr.language = result?.language
                if (result == null) {
                    domainsChanged = true
                    recTabsChanged = true
                    hr = null
                } else {
                    // Domains are replaced only when their version differs, unless force is set;
                    // for example, stored 5 and received 5 keeps the current domains.
                    if (force || hr.dataVerDomain != result.dataVerDomain) {
                        hr.dataVerDomain = result.dataVerDomain
                        hr.domains = result.domains
                        domainsChanged = true
                    }
                    val oldTabs = hr.recTabs
                    hr.recTabs = result.recTabs
                    val recTabs = hr.recTabs
                    if (recTabs != null) {
                        for (rtabs in recTabs) {
                            // Tabs are matched by id; a null id never matches, so such a tab
                            // counts as new but is left out of changedRecTabs.
                            val oldTab = oldTabs?.find {
                                return@find it.id == rtabs.id && it.id != null
                            }
                            // A tab whose stored and received dataVer are both 3 is not reported;
                            // it is passed the old tab through transformValue instead.
                            if (oldTab == null || force || oldTab.dataVer != rtabs.dataVer) {
                                if (rtabs.id != null) {
                                    var changedRecTabs1 = changedRecTabs
                                    if (changedRecTabs1 == null) {
                                        changedRecTabs1 = LinkedList()
                                        changedRecTabs = changedRecTabs1
                                    }
                                    changedRecTabs1.add(rtabs)
                                }
                            } else {
                                rtabs.transformValue(oldTab)
                            }
                        }
                    }
                    // The tab list now holds the server's objects, so the adapter is rebuilt
                    // from it; changed tabs also reach their pages through changedRecTabs.
                    recTabsChanged = true
                }
            }
            homeResult = hr
            return@synchronized hr
        }
        if (domainsChanged) {
            val domainsResult = mergeResult?.domains
            // An empty domain list is emitted as null.
            domainsFlow.emit(if (domainsResult != null && domainsResult.isNotEmpty())
                domainsResult
            else null)
        }
        if (recTabsChanged || changedRecTabs != null) {
            // The adapter and the callbacks are only touched on the main thread.
            withContext(Dispatchers.Main) {
                val recTabsResult = mergeResult?.recTabs
                if (recTabsChanged) {
                    recTabs.clear()
                    if (recTabsResult != null && recTabsResult.isNotEmpty()) {
                        recTabs.addAll(recTabsResult)
                    }
                }
                if (changedRecTabs != null) {
                    // domainsCallback receives only the tabs that changed, while recTabsCallback
                    // below always receives the whole adapter.
                    domainsCallback?.onResult(changedRecTabs!!, null)
                }
                recTabsCallback?.onResult(recTabs, null)
            }
        }
        // The cache is rewritten only when something changed, and write errors are ignored.
        if (domainsChanged || recTabsChanged || changedRecTabs != null) {
            withContext(Dispatchers.IO) {
                val json = synchronized(this) {
                    GsonUtils.toJSONString(homeResult)
                }
                runIgnoringErrors { writeCache(json) }
            }
        }
    }

    /**
     * Returns false without starting anything while a load is active; otherwise it launches the
     * load and returns true.
     */
    fun loadHome(): Boolean {
        if (isLoading()) {
            return false
        }
        var loadFinished = false
        // Taken before the launch, so the fallback below uses the result as it stood when the load
        // began.
        val capturedHome = homeResult
        val handle = scope.launch(context) {
            if (errorListener != null) {
                runBlocking(Dispatchers.Main) {
                    errorListener?.onStart()
                }
            }
            // The cache file is only read on the first load
            var home: ToolkitsHomeResult? = null
            // The flag is set before reading, so the cache is read only once, even when that read
            // fails.
            if (!dataLoaded) {
                dataLoaded = true
                home = readCache()
            }
            // Cached data is merged and selectionCallback is invoked before the network call, so
            // the cached content appears while the request is still running.
            if (home != null) {
                mergeResult(home, false)
                runBlocking(Dispatchers.Main) {
                    selectionCallback?.onResult(selectionCallback, null)
                }
            }
            if (home == null) {
                home = capturedHome
            }
            val request = ToolkitsHomeRequest()
            val lang = currentLocale?.toString() ?: ""
            var sendRequest: Boolean = false
            if (home != null) {
                val language = home.language
                // For example, a cache stamped "en_US" with the current locale "fr_FR" sends
                // domain version 0 and no tab versions, and the later merge runs with force set.
                // When there is no cached or earlier result, both fields keep the request's
                // defaults.
                sendRequest = language.isNullOrEmpty() || !TextUtils.equals(language, lang)
                if (sendRequest) {
                    // 需要拉全量
                    request.dataVerDomain = 0L
                    request.dataVerRecTab = null
                } else try {
                    var recTabs: HashMap<String, Long>? = null
                    // Any tab with no id or no dataVer abandons the version map and falls back to
                    // a full fetch through the catch block below.
                    home.recTabs?.let { l ->
                        for (rtabs in l) {
                            val id = rtabs.id
                            if (id == null) {
                                throw NumberFormatException()
                            }
                            val verify = rtabs.dataVer
                            if (verify == null) {
                                throw NumberFormatException()
                            }
                            var recTabs1 = recTabs
                            if (recTabs1 == null) {
                                recTabs1 = HashMap()
                                recTabs = recTabs1
                            }
                            recTabs1[id.toString()] = verify
                        }
                    }
                    request.dataVerDomain = home.dataVerDomain
                    request.dataVerRecTab = recTabs
                } catch (t: NumberFormatException) {
                    reportError(t)
                    // 需要拉全量
                    request.dataVerDomain = 0L
                    request.dataVerRecTab = null
                }
            }
            val newData =
                apiService.getToolkitsHome(request) ?: throw ApiException()
            // Stamped with the locale sent now, so the next load can detect a language change.
            newData.language = lang
            mergeResult(newData, sendRequest)
            // loadFinished is set on Main before success is reported, so the completion handler
            // does not report it a second time.
            if (errorListener != null) {
                runBlocking(Dispatchers.Main) {
                    loadFinished = true
                    loadJob = null
                    errorListener?.onResult(newData, null)
                }
            }
        }
        // Reports failures other than cancellation to errorListener. It does nothing when a newer
        // load has replaced this one or when success was already reported, and it checks again on
        // the UI thread before clearing loadJob.
        handle.invokeOnCompletion { t: Throwable? ->
            if (loadJob !== handle || loadFinished) {
                return@invokeOnCompletion
            }
            AndroidUtilities.runOnUIThread {
                if (loadJob !== handle) {
                    return@runOnUIThread
                }
                loadJob = null
                if (t !is CancelException) {
                    errorListener?.onResult(null, t)
                }
            }
        }
        // Set after launch; both the guard in isLoading and the identity checks in the completion
        // handler rely on this handle.
        loadJob = handle
        return true
    }

    /**
     * Replaces the adapter entry with the same non-null id; if no entry matches, nothing changes.
     * Otherwise the adapter's list is stored back into homeResult and written to the cache.
     */
    fun updateRecTab(recTabInfo: RecTabInfo) {
        scope.launch(Dispatchers.Main) {
            val size = recTabs.size
            var index = -1
            for (i in 0 until size) {
                if (recTabs.get(i).id == recTabInfo.id && recTabInfo.id != null) {
                    index = i
                    break
                }
            }
            if (index == -1) {
                return@launch
            }
            recTabs[index] = recTabInfo
            synchronized(this) {
                homeResult?.recTabs = recTabs.list
            }
            withContext(Dispatchers.IO) {
                val json = synchronized(this) {
                    GsonUtils.toJSONString(homeResult)
                }
                runIgnoringErrors {
                    writeCache(json)
                }
            }
        }
    }

}
