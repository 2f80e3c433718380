/*
 * Obtains and caches a per-account bot authorization token. launchBotAuth and updateBotInfoAndAuth
 * each run a coroutine session that resolves the bot, builds its start URL, extracts the
 * tgWebAppData query value, sends it through BotAuthApi and stores the returned token with a
 * validity window read from its JWT "exp" claim. Only one session is tracked at a time, in session
 * and pendingJob, guarded by the object's monitor; a caller either joins a live session or cancels
 * the pending request and starts a new session. getAuthInfo reads the in-memory map first, then
 * per-account storage, treats defaultAuthInfo as the "no credentials" marker and drops expired
 * entries.
 */
package bot.auth

import android.util.Base64
import api.service.BotAuthApi
import com.soldelio.auth.bean.BotAuthRequest
import network.engine.NexusHttpEngine
import org.json.JSONObject
import com.soldelio.auth.bean.BotAuthInfo
import com.soldelio.auth.bean.BotAuthLocalInfo
import com.soldelio.auth.bean.BotInfo
import com.soldelio.easygson.GsonUtils
import java.net.URLDecoder
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import org.telegram.messenger.UserConfig
import retrofit2.Call
import storage.StorageHolder

object BotAuthManager {

    /**
     * Deferred of the current auth session; read and replaced only inside
     * synchronized(BotAuthManager), and cleared by the caller that awaited it if no newer session
     * has replaced it.
     */
    private var session: Deferred<Unit>? = null

    /**
     * Holds the HTTP call of the current session so a later caller can cancel the request; it is
     * always replaced together with session.
     */
    private var pendingJob: JobHolder? = null

    /**
     * Assigned in init and in saveBotInfo; launchBotAuth reads it without the lock as a one-time
     * snapshot for its session.
     */
    @Volatile
    private var botInfo: BotInfo

    /**
     * Maps account to either a valid record or defaultAuthInfo, which remembers that the account
     * has no credentials, so getAuthInfo skips the storage read on later calls.
     */
    private val authInfoCache = ConcurrentHashMap<Int, BotAuthLocalInfo>()

    //懒加载
    //LazyThreadSafetyMode.SYNCHRONIZED: （默认并发锁）线程安全的，但会带来性能消耗
    private val defaultAuthInfo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { BotAuthLocalInfo() }

    /**
     * An empty stored string, a JSON parse failure, or a null parse result (the !! throws and is
     * caught) all fall back to the same built-in default bot.
     */
    init {
        val defaultMmkv = StorageHolder.storage.mmkv()
        var botInfoString = defaultMmkv?.getString("bot_local_info", "") ?: ""
        botInfo =
            try {
                if (botInfoString.isEmpty()) {
                    BotInfo(7924644388L, "examplebot")
                } else {
                    GsonUtils.parseObject(botInfoString, BotInfo::class.java)!!
                }
            } catch (ex: Throwable) {
                BotInfo(7924644388L, "examplebot")  //默认Bot
            }
    }

    /**
     * Uses the same string-literal lock as saveBotInfo, so a reader sees either the old value or
     * the new one, never a value in the middle of being saved.
     */
    val botInfoLocked: BotInfo
        get() = synchronized(lock = "bot_local_info") { botInfo }

    /**
     * Storing the marker removes the key instead of writing it, so getAuthInfo later reads an
     * empty string for that account and maps it back to defaultAuthInfo.
     */
    private fun persistAuthInfo(account: Int, authInfo: BotAuthLocalInfo) {
        if (authInfo == defaultAuthInfo) {
            StorageHolder.getStorage(account).mmkv()?.edit()?.remove("auth_info")?.apply()
        } else {
            StorageHolder.getStorage(account).mmkv()?.edit()?.putString("auth_info", GsonUtils.toJSONString(authInfo))?.apply()
        }
    }

    /**
     * Memory and storage are updated together under the lock that botInfoLocked also takes.
     */
    private fun saveBotInfo(info: BotInfo) {
        synchronized(lock = "bot_local_info") {
            this.botInfo = info
            val defaultMmkv = StorageHolder.storage.mmkv()
            defaultMmkv?.edit()?.putString("bot_local_info", GsonUtils.toJSONString(info))?.apply()
        }
    }

    /**
     * All four checks must pass. The age check uses abs, so a writeTime in the future also counts.
     * Example: writeTime 1000, now 1500, validityPeriod 3600 gives an age of 500, which is less
     * than 3600, so the record is valid.
     */
    private fun isAuthValid(localBotAuthInfo: BotAuthLocalInfo): Boolean {
        return localBotAuthInfo.token?.isNotEmpty() == true &&
                localBotAuthInfo.botId?.let { it != 0L } == true &&
                localBotAuthInfo.oriBotAuthData != null &&
                localBotAuthInfo.writeTime?.let { abs(System.currentTimeMillis() / 1000 - it) < localBotAuthInfo.validityPeriod } == true
    }

    /**
     * Returns "" if the marker is absent or decoding throws. Example: "x?tgWebAppData=a%3Db&v=7"
     * splits to "a%3Db&v=7", is cut at "&" to "a%3Db", and decodes to "a=b".
     */
    private fun extractWebAppData(url: String, authError: AuthError?): String {
        var webAppData = ""
        try {
            val parts = url.split("tgWebAppData=")
            if (parts.size > 1) {
                var webAppDataPart = parts[1]
                if (webAppDataPart.contains("&")) {
                    val queryParts = webAppDataPart.split("&")
                    if (queryParts.size > 1) {
                        webAppDataPart = queryParts[0]
                    }
                }
                webAppData = URLDecoder.decode(webAppDataPart, "utf-8")
            }
        } catch (ex: Throwable) {
            authError?.setUrlParseError()
        }
        return webAppData
    }

    private fun cacheAuthInfo(account: Int, authInfo: BotAuthLocalInfo) {
        // One lock covers all accounts, so the map entry and the stored copy of concurrent writers
        // are updated in the same order.
        synchronized(lock = "tgWebAppData=") {
            authInfoCache[account] = authInfo
            persistAuthInfo(account, authInfo)
        }
    }

    /**
     * Returns how long the token is valid from writeTime (seconds): the payload's "exp" claim (an
     * absolute time) minus writeTime. It falls back to 2,592,000 (30 days) when the token has
     * fewer than three dot-separated parts or the payload cannot be read. The result is stored as
     * validityPeriod.
     */
    private fun parseTokenExpiry(token: String?, writeTime: Long): Long {
        val jwtParts = token?.split('.') ?: emptyList()
        var validity = 30 * 24 * 60 * 60L
        if (jwtParts.size >= 3) {
            try {
                // The payload is base64url without padding.
                val jwtPayload = JSONObject(String(Base64.decode(jwtParts[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)))
                // Example: exp 4600 and writeTime 1000 give validity 3600. A missing "exp" key
                // throws, and validity keeps its default.
                validity = jwtPayload.getLong("exp") - writeTime
            } catch (_: Throwable) {}
        }
        return validity
    }

    /**
     * Only builds the Retrofit Call. Nothing is sent until execute() runs inside a session.
     */
    private fun requestBotAuth(userId: Long, webAppData: String, botId: Long, startUrl: String?) =
        (NexusHttpEngine.createService(BotAuthApi::class.java) as BotAuthApi).requestBotAuth(BotAuthRequest(userId, webAppData, botId, startUrl))

    //开启Bot授权
    fun launchBotAuth(account: Int) {
        // runBlocking blocks the calling thread. Because the session is started with async inside
        // this scope, the call returns only after that session finishes.
        runBlocking {
            try {
                val botInfo = this@BotAuthManager.botInfo
                val botName = botInfo.botName
                val botId = botInfo.botId
                val targetSession: Deferred<Unit>?
                synchronized(BotAuthManager) {
                    val existingSession = session
                    val existingJob = pendingJob
                    // Any active session is joined, whatever its type, including an update session
                    // started for different bot info.
                    targetSession = if (existingSession != null && existingSession.isActive) {
                        existingSession
                    } else {
                        // Cancels the stale request of a finished or cancelled session. The
                        // session Deferred itself is not cancelled here.
                        existingJob?.cancel() //取消正在进行的一些任务
                        val newJob = JobHolder(type = 0)
                        val newSession = async {
                            try {
                                val authError = AuthError()
                                val sendBot =
                                    if (botId == null || botName == null) {
                                        authError.setNoBotInfo()
                                        null
                                    } else {
                                        ActionBar.instance.fetchUser(account, botId, botName, true, authError) //检查是否有bot
                                    }
                                // Each isActive or isCancelled check stops work that a newer
                                // caller has already superseded, before the next costly step.
                                if (!isActive) {
                                    return@async
                                }
                                val startBotUrl =
                                    sendBot?.let {
                                        AuthUrlBuilder().build(account, it, 0L, "https://webapp.example/", authError) //获取Bot的初始数据链接
                                    }
                                if (!isActive || newJob.isCancelled) {
                                    return@async
                                }
                                val webViewData = startBotUrl?.let { extractWebAppData(it, authError) } ?: ""
                                //去请求token
                                val httpCall = requestBotAuth(UserConfig.getInstance(account).getClientUserId(), webViewData, botId?:0L, startBotUrl)
                                if (httpCall == null) {
                                    return@async
                                }
                                // If another caller cancelled newJob first, the setter drops the
                                // call, job stays null and the request is never executed.
                                newJob.job = httpCall
                                newJob.job?.let {
                                    // Synchronous network call on the coroutine's thread. If a
                                    // newer caller cancels the Call meanwhile, execute fails and
                                    // the outer catch swallows the failure.
                                    val tokenExecute = it.execute()
                                    //判断是否执行完成
                                    if (tokenExecute == null) {
                                        return@let
                                    }
                                    val body = tokenExecute.body()
                                    if (body !is BotAuthInfo) {
                                        return@let
                                    }
                                    // Checked again after the response so that a superseded
                                    // session does not overwrite credentials cached by a newer
                                    // one.
                                    if (isActive && !newJob.isCancelled) {
                                        val writeTime = System.currentTimeMillis() / 1000
                                        val authInfo = BotAuthLocalInfo(body.token, body, botId, writeTime, parseTokenExpiry(body.token, writeTime))
                                        this@BotAuthManager.cacheAuthInfo(account, authInfo) //缓存到本地
                                    }
                                }
                            } catch (_: Throwable) {
                            }
                        }
                        pendingJob = newJob
                        session = newSession
                        newSession
                    }
                }
                //等待协程任务完成
                try {
                    // Joining callers wait here as well. A session cancelled by
                    // updateBotInfoAndAuth ends in a CancellationException, which is ignored.
                    targetSession?.await()
                } catch (_: CancellationException) {
                }
                // Unlocked pre-check; the identity test under the lock clears the fields only if
                // no newer session has replaced this one.
                if (this@BotAuthManager.session != null) {
                    synchronized(BotAuthManager) {
                        if (targetSession == session) {
                            session = null
                            pendingJob = null
                        }
                    }
                }
            } catch (_: Throwable) {
            }
        }
    }

    //刷新Bot授权
    fun updateBotInfoAndAuth(account: Int, botInfo: BotInfo) {
        runBlocking {
            try {
                val currentBotInfo = this@BotAuthManager.botInfo
                //短路执行
                if (currentBotInfo == botInfo) {
                    return@runBlocking
                }
                val targetSession: Deferred<Unit>?
                synchronized(BotAuthManager) {
                    val existingJob = pendingJob
                    val existingSession = session
                    // A running session is reused only when it has no job or is itself an update
                    // (type 2) for the same bot info. A launch session (type 0) is cancelled because it was started with
                    // the previous bot info.
                    targetSession = if (existingSession != null && existingSession.isActive && (existingJob == null || (existingJob.type == 2 && existingJob.botInfo == botInfo))) {
                        existingSession
                    } else {
                        // Unlike launchBotAuth, this path cancels the session coroutine as well as
                        // its request.
                        existingSession?.cancel()
                        existingJob?.cancel()
                        val newJob = JobHolder(type = 2)
                        newJob.botInfo = botInfo
                        val newSession = async {
                            try {
                                // Saved before any network work, so later launches use the new bot
                                // even if this request fails.
                                this@BotAuthManager.saveBotInfo(botInfo)
                                val botName = botInfo.botName
                                val botId = botInfo.botId
                                val authError = AuthError()
                                val sendBot = if (botName != null && botId != null) {
                                    ActionBar.instance.fetchUser(account, botId, botName, true, authError)
                                }else{
                                    authError.setNoBotInfo()
                                    null
                                }
                                if (!isActive) {
                                    return@async
                                }
                                val startBotUrl = sendBot?.let {
                                    AuthUrlBuilder().build(account, it, 0L, "https://webapp.example/", authError)
                                }
                                if (!isActive || newJob.isCancelled) {
                                    return@async
                                }
                                // Same flow as in launchBotAuth, but botName and botId come from
                                // the new botInfo, not from the stored one.
                                val webViewData = if (startBotUrl == null) ""
                                else this@BotAuthManager.extractWebAppData(startBotUrl, authError)
                                //去请求token
                                val httpCall = requestBotAuth(UserConfig.getInstance(account).getClientUserId(), webViewData, botId?:0L, startBotUrl)
                                if (httpCall == null) {
                                    return@async
                                }
                                newJob.job = httpCall
                                newJob.job?.let {
                                    val tokenExecute = it.execute()
                                    //判断是否执行完成
                                    if (tokenExecute == null) {
                                        return@let
                                    }
                                    val body = tokenExecute.body()
                                    if (body !is BotAuthInfo) {
                                        return@let
                                    }
                                    if (isActive && !newJob.isCancelled) {
                                        val writeTime = System.currentTimeMillis() / 1000
                                        val authInfo = BotAuthLocalInfo(body.token, body, botId, writeTime, parseTokenExpiry(body.token, writeTime))
                                        this@BotAuthManager.cacheAuthInfo(account, authInfo) //缓存到本地
                                    }
                                }
                            } catch (_: Throwable) { }
                        }
                        pendingJob = newJob
                        session = newSession
                        newSession
                    }
                }
                //等待协程任务完成
                try {
                    targetSession?.await()
                } catch (_: CancellationException) {
                }
                if (this@BotAuthManager.session != null) {
                    synchronized(BotAuthManager) {
                        if (targetSession == session) {
                            session = null
                            pendingJob = null
                        }
                    }
                }
            } catch (_: Throwable) {
            }
        }
    }

    //加载Bot授权信息
    fun ensureAuth(account: Int) {
        // Because launchBotAuth blocks, the caller waits for any network request this triggers.
        if (getAuthInfo(account) == null) {
            launchBotAuth(account)
        }
    }

    //某一账号移除Bot凭证
    fun refreshAuthInfo(account: Int) {
        // Caching the marker clears the map entry and deletes "auth_info" from this account's
        // storage, so the next ensureAuth starts a new launch.
        cacheAuthInfo(account, defaultAuthInfo)
    }

    /**
     * Returns null when the account has no valid credentials. An expired entry is also reset to
     * the marker in both the map and storage.
     */
    fun getAuthInfo(account: Int): BotAuthLocalInfo? {
        val authInfoCache = authInfoCache[account]
        if (authInfoCache != null) {
            if (authInfoCache == defaultAuthInfo) {
                return null
            } else if (!isAuthValid(authInfoCache)) {
                cacheAuthInfo(account, defaultAuthInfo)
                return null
            }
            return authInfoCache
        } else {
            val mmkv = StorageHolder.getStorage(account).mmkv()
            val authInfo = mmkv?.getString("auth_info", "") ?: ""
            // This local shadows the property; this.defaultAuthInfo below refers to the shared
            // marker.
            var defaultAuthInfo = defaultAuthInfo
            if (authInfo.isNotEmpty()){
                defaultAuthInfo =
                    try {
                        val localBotAuthInfo = GsonUtils.parseObject(authInfo, BotAuthLocalInfo::class.java)
                        if (localBotAuthInfo == null) {
                            this.defaultAuthInfo
                        } else if (!isAuthValid(localBotAuthInfo)) {
                            // An expired stored record is replaced by the marker, which removes it
                            // from storage.
                            cacheAuthInfo(account, this.defaultAuthInfo)
                            this.defaultAuthInfo
                        } else {
                            localBotAuthInfo
                        }
                    } catch (ex: Throwable) {
                        this.defaultAuthInfo
                    }
            }
            // Whatever the outcome, even an empty or unreadable value, the result is cached, so
            // this account's storage is read only once until the entry changes.
            this.authInfoCache[account] = defaultAuthInfo
            if (defaultAuthInfo == this@BotAuthManager.defaultAuthInfo) {
                return null
            }
            return defaultAuthInfo
        }
    }

    /**
     * type is 0 for a launch session and 2 for an update session. Once cancelled, the holder stays
     * cancelled.
     */
    private class JobHolder(val type: Int){

        var job: Call<BotAuthInfo>? = null
            set(value) {
                if (isCancelled) {
                    return
                }
                field = value
            }

        private var otherJob: Call<BotAuthInfo>? = null

        @Volatile
        var botInfo: BotInfo? = null

        @Volatile
        private var cancelled = false

        val isCancelled: Boolean
            get() = cancelled

        /**
         * Repeated calls are ignored. Cancelling the stored Call makes a running or later
         * execute() fail.
         */
        fun cancel() {
            if (cancelled) {
                return
            }
            cancelled = true
            job?.cancel()
            otherJob?.cancel()
        }

    }

    /**
     * Collects an error code and message for the steps that receive it. Each preset setter uses
     * the code -1.
     */
    class AuthError{

        private var errorCode: Int? = null

        private var errorMessage: String? = null

        fun setErrorMessage(errorMessage: String?) {
            this.errorCode = -1
            this.errorMessage = errorMessage
        }

        fun setUrlParseError() {
            this.errorCode = -1
            this.errorMessage = "Url Parse Error"
        }

        fun getErrorCode(): Int? {
            return this.errorCode
        }

        fun setNoBotInfo() {
            this.errorCode = -1
            this.errorMessage = "No Bot Info"
        }

        /**
         * Unlike the preset setters, this stores the given code as-is, null included.
         */
        fun setError(errorCode: Int?, errorMessage: String?) {
            this.errorCode = errorCode
            this.errorMessage = errorMessage
        }

        fun getErrorMessage(): String? {
            return this.errorMessage
        }

    }

}
