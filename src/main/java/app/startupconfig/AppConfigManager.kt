/*
 * Holds the app's startup configuration as one Holder. At construction, it is loaded from a local
 * JSON file on the config dispatcher, and it is refreshed from the server when the client becomes
 * activated. Both paths swap the config and bump the version on the main thread through
 * runBlocking, then post appConfigUpdate; the server path also persists the result and then
 * ensures bot authorisation. Getters read whichever Holder is current and return null, empty lists
 * or defaults when a section is missing.
 */
package app.startupconfig

import com.soldelio.config.app.ChainData
import com.soldelio.config.app.FeedConfSt
import com.soldelio.config.app.Holder
import com.soldelio.config.app.MarketConfSt
import com.soldelio.config.app.TradingBotFilterConf
import com.soldelio.config.bean.BannerInfo
import com.soldelio.easygson.GsonUtils

import app.appid.AppIdConfig

import presenter.BaseChatPresenter

import notifier.ConfigNotifier

import account.AccountInfo

import app.util.reportError
import app.util.SingleFreeExecutors

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import kotlin.coroutines.CoroutineContext

import okio.buffer
import okio.sink
import okio.source

import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig

import retrofit2.http.Body
import retrofit2.http.POST
import bot.auth.BotAuthManager

import java.io.File

/**
 * Singleton through the lazy companion; the private constructor starts the file load immediately,
 * so the first getInstance call triggers disk I/O on the config dispatcher.
 */
class AppConfigManager private constructor() : BaseChatPresenter() {

    /**
     * All loading and fetching run on a dispatcher built from the "config" pool, and any uncaught
     * exception is passed to reportError instead of propagating.
     */
    private val configContext: CoroutineContext = SingleFreeExecutors.createThreadPool("config").asCoroutineDispatcher() + CoroutineExceptionHandler { _, exception -> reportError(exception) }

    interface ConfigApi {
        @POST("/common/startup_conf")
        suspend fun fetchStartupConfig(@Body request: AppConfigRequest): Holder?
    }

    data class AppConfigRequest(
        var appid: Int,
    )

    private val api = getService(ConfigApi::class.java)

    private var config: Holder = Holder()
    /**
     * Incremented only on the main thread, after a file load yields a config, when no file exists,
     * or after any non-null server response, including one with no changes.
     */
    private var version: Int = 0
    // -1: the fetch waits until the client is activated
    private var activationState = 0

    companion object {
        private val instanceLazy = lazy { AppConfigManager() }

        fun getInstance(): AppConfigManager = instanceLazy.value
    }

    /**
     * With isActivated true, a fetch happens only if an earlier call deferred it (-1) and the
     * account is now activated; state 0 does nothing. With false, it fetches at once if the
     * account is activated, otherwise defers. Example: false while inactive sets -1, and a later
     * true call then fetches and sets 1.
     */
    fun onActivationChanged(isActivated: Boolean) {
        if (isActivated) {
            if (activationState == -1) {
                if (UserConfig.getInstance(UserConfig.selectedAccount).isClientActivated) {
                    fetchConfig()
                    activationState = 1
                }
            }
        } else {
            if (UserConfig.getInstance(UserConfig.selectedAccount).isClientActivated) {
                fetchConfig()
                activationState = 1
            } else {
                activationState = -1
            }
        }
    }

    init {
        launchInConfigContext {
            loadConfigFromFile()
        }
    }

    private fun launchInConfigContext(block: suspend () -> Unit) {
        GlobalScope.launch(configContext) {
            block()
        }
    }

    private fun loadConfigFromFile() {
        val f = getConfigFile() ?: return
        if (f.exists()) {
            // Lines are joined without separators, which is enough to rebuild the single JSON
            // string written by saveConfigToFile.
            f.source().buffer().use { reader ->
                val jsonBuilder = StringBuilder()
                var line: String? = reader.readUtf8Line()
                while (line != null) {
                    jsonBuilder.append(line)
                    line = reader.readUtf8Line()
                }
                GsonUtils.parseObject(jsonBuilder.toString(), Holder::class.java)?.let {
                    it.initFeedConf()
                    // Blocking the config thread until the main thread applies the swap keeps
                    // config and version consistent for main-thread readers; if parsing returns
                    // null, neither changes.
                    runBlocking(Dispatchers.Main) {
                        config = it
                        version++
                        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.appConfigUpdate, Holder.UPDATE_ALL)
                    }
                }
            }
        } else {
            // A missing file still counts as a completed load, so the version moves even with the
            // default Holder.
            runBlocking(Dispatchers.Main) {
                version++
            }
        }
    }

    private fun fetchConfig() {
        // The current config and app id are captured on the caller's thread before the coroutine
        // starts, so the comparison uses the config as it was at request time.
        val oldConfig = config
        val appId = AppIdConfig.getDefaultAppId()
        launchInConfigContext {
            requestConfig(oldConfig, appId)
        }
    }

    private suspend fun requestConfig(oldConfig: Holder, appId: Int) {
        val result = api.fetchStartupConfig(AppConfigRequest(appId))
        if (result != null) {
            result.initFeedConf()
            // A flag of 0 means nothing differs from oldConfig; bit 1 of the flag also triggers
            // ConfigNotifier for indices 0 through 9.
            val flag = result.makeUpdateCode(oldConfig)
            result.baseConf?.let {
                // The app id and hash are updated from any non-null response, even when the flag
                // is 0.
                AppIdConfig.updateAppId(it.appid, it.apphash)
            }
            if (flag != 0) {
                runBlocking(Dispatchers.Main) {
                    config = result
                    version++
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.appConfigUpdate, flag)
                    if ((flag and 1) == 1) {
                        for (i in 0..9) {
                            ConfigNotifier.notifyChange(i)
                        }
                    }
                }
                // Persisting happens after the main-thread swap, still on the config thread, so
                // the file only ever holds a config that was applied.
                saveConfigToFile(result)
            } else {
                runBlocking(Dispatchers.Main) {
                    version++
                }
            }
        }
        // The account's bot authorisation, once its config is in (blocking: this is the config
        // executor, not the main thread).
        BotAuthManager.ensureAuth(UserConfig.selectedAccount)
    }

    private fun saveConfigToFile(result: Holder) {
        getConfigFile()?.run {
            // The okio sink overwrites the file rather than appending, so each save replaces the
            // previous JSON.
            if (exists() || createNewFile()) {
                sink().buffer().use { writer ->
                    val json = GsonUtils.toJSONString(result)
                    writer.writeUtf8(json)
                }
            }
        }
    }

    private fun getConfigFile(): File? = UserConfig.getFileRootDir()?.let { File(it, "app_config") }

    /**
     * Guarantees a non-null feedConf with a local feed tab whenever the tab is empty; it runs
     * before makeUpdateCode so both sides of the comparison are normalised.
     */
    private fun Holder.initFeedConf() {
        if (feedConf == null) {
            feedConf = FeedConfSt()
        }
        if (feedConf!!.feedTabIsEmpty()) {
            feedConf!!.initLocalFeedTab()
        }
    }

    fun getHomeBanners(): List<BannerInfo>? {
        // Only banners with an image and a non-empty target survive; an empty result becomes null
        // rather than an empty list.
        return config.bannerConfSt?.toolkitsHomeBanners?.filter { it.image != null && it.target?.isNotEmpty() == true }?.takeIf { it.isNotEmpty() }
    }

    fun getDomainBanners(chainId: Long): List<BannerInfo>? {
        // Domain banners are keyed by the chain id as a string, so chain 56 looks up "56".
        return config.bannerConfSt?.toolkitsDomainBanners?.get(chainId.toString())?.filter { it.image != null && it.target?.isNotEmpty() == true }?.takeIf { it.isNotEmpty() }

    }

    fun getWalletBanners(): List<BannerInfo>? {
        return config.bannerConfSt?.walletBanners?.filter { it.image != null && it.target?.isNotEmpty() == true }?.takeIf { it.isNotEmpty() }
    }

    fun getRegexList() = config.cryptoConf?.getRegexSimpleList() ?: emptyList()

    fun getSupportChains(): List<ChainData> {
        return config.cryptoConf?.chainInfo?.supportChains ?: emptyList()
    }

    fun getFeedTypes() = config.feedConf?.feedTab?.feedTypes ?: emptyList()

    fun getMarketConf(): MarketConfSt? {
        return config.marketConf
    }

    fun getTrendPeriods() = config.trendConf?.trendPeriods

    fun findTranslator(userId: Int, type: Int): AccountInfo? {
        val translatorConf = config.translatorConfSt ?: return null
        // Type 1 selects sender translators, 2 pager translators, and any other value message
        // translators.
        val translators = when (type) {
            1 -> translatorConf.senderTranslators
            2 -> translatorConf.pagerTranslators
            else -> translatorConf.messageTranslators
        }
        return translators?.find { it.id == userId }
    }

    fun getTranslators(type: Int): List<AccountInfo>? {
        val translatorConf = config.translatorConfSt ?: return null
        return when (type) {
            1 -> translatorConf.senderTranslators
            2 -> translatorConf.pagerTranslators
            else -> translatorConf.messageTranslators
        }
    }

    fun getWalletBotId(): Long {
        // A fixed default id is returned when the config has no custom section or no wallet bot
        // id.
        return config.customConfSt?.wallet_bot_id ?: 1985737506L
    }

    fun getTradingBotFilter(): TradingBotFilterConf? {
        return config.toolkitsConf?.tradingBotFilterConf
    }

    fun getTxHistoryUrl(chainId: Long?): String? {
        // Returns the history URL of the first supported chain whose id equals chainId, or null
        // when no chain matches or the chain lacks a URL.
        return getSupportChains().find { it.chainId == chainId }?.txUrl?.txHistoryUrl
    }

    fun getVersion(): Int {
        return version
    }

}
