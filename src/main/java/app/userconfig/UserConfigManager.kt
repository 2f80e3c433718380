/*
 * Keeps one user-configuration Holder per account and caches each manager in a static table. That
 * Holder carries translation sender limits and remains, ban lists and remarks. On construction, a
 * pool-backed task reads a JSON copy from the account's file cache directory, and refresh()
 * fetches a new Holder from the /user/profile endpoint and swaps it in on the main thread. Each
 * load, refresh or local edit bumps updateCount and may post NotificationCenter.userConfigUpdate
 * with a change code. Setters then write the current Holder back to the file. getBannedUserIds
 * uses updateCount as a version to decide when to rebuild its cached id sets.
 */
package app.userconfig

import android.util.SparseArray

import model.BanType

import presenter.BaseChatPresenter

import app.util.SingleFreeExecutors
import app.util.reportError

import com.soldelio.config.bean.BannedInfo
import com.soldelio.config.bean.RemarkInfo
import com.soldelio.config.profile.BannedInfoSt
import com.soldelio.config.profile.Holder

import com.soldelio.easygson.GsonUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import retrofit2.http.POST

import notifier.ConfigNotifier

import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig

import java.io.File
import java.util.HashSet

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class UserConfigManager(private val accountId: Int) : BaseChatPresenter() {

    companion object {
        /**
         * Indexed by account number; slots are filled lazily by getOrCreate.
         */
        private val instances = arrayOfNulls<UserConfigManager>(10)

        /**
         * Returns null when no manager has been created for that account yet, unlike getOrCreate.
         */
        fun getInstance(account: Int): UserConfigManager? {
            return instances[account]
        }

        fun getSelectedInstance(): UserConfigManager {
            return getOrCreate(UserConfig.selectedAccount)
        }

        fun getOrCreate(account: Int): UserConfigManager {
            // Double-checked creation: the unlocked read serves the common case, and the second
            // read inside the lock stops two threads from each creating a manager for the same
            // account.
            return instances[account] ?: synchronized(UserConfigManager::class.java) {
                instances[account] ?: UserConfigManager(account).also {
                    instances[account] = it
                }
            }
        }
    }


    /**
     * Bumped by every load, refresh or local edit, including a refresh that found no change and a
     * start with no config file.
     */
    private var updateCount = 0

    /**
     * Implemented by getService; a null Holder result makes updateHolder do nothing.
     */
    interface ProfileApi {
        @POST("/user/profile")
        suspend fun profile(): Holder?
    }

    /**
     * All work started by launchTask runs on this pool-backed dispatcher, and uncaught exceptions
     * are passed to ExceptionHandler.
     */
    override val context: CoroutineContext
    private var holder: Holder = Holder()
    private val api = getService(ProfileApi::class.java)

    init {
        context = SingleFreeExecutors.createThreadPool("profile")
            .asCoroutineDispatcher() + ExceptionHandler(
            CoroutineExceptionHandler.Key
        )
        // Queued as the first task on the pool, so the file read does not run on the constructing
        // thread.
        launchTask {
            loadConfigFromFile()
        }
    }

    /**
     * Lines are joined without separators before parsing. If parsing yields null, holder and
     * updateCount stay unchanged. A missing file still bumps updateCount once.
     */
    private fun loadConfigFromFile() {
        val file = getConfigFile() ?: return
        if (file.exists()) {
            val result = file.bufferedReader().use { reader ->
                val sb = StringBuilder()
                var line = reader.readLine()
                while (line != null) {
                    sb.append(line)
                    line = reader.readLine()
                }
                sb.toString()
            }
            val profile =
                GsonUtils.parseObject(result, Holder::class.java) ?: return
            profile.remarkInfo?.initLookMap()
            // Blocks the pool thread until the swap, counter bump and notification have run on the
            // main thread.
            runBlocking(Dispatchers.Main) {
                holder = profile
                updateCount++
                NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.userConfigUpdate, Holder.UPDATE_ALL)
            }
        } else {
            runBlocking(Dispatchers.Main) {
                updateCount++
            }
        }
    }

    /**
     * Compares the fetched Holder with originHolder, the one seen when refresh() was called. A
     * code of 0 only bumps the counter. Otherwise the code is posted, and bit 1 also triggers
     * ConfigNotifier: code 3 gives 3 and 1 == 1, so it notifies, while code 2 does not.
     */
    private suspend fun updateHolder(originHolder: Holder) {
        api.profile()?.let { holder ->
            holder.remarkInfo?.initLookMap()
            val updateCode = holder.makeUpdateCode(originHolder)
            if (updateCode == 0) {
                runBlocking {
                    updateCount++
                }
            } else {
                runBlocking(Dispatchers.Main) {
                    this@UserConfigManager.holder = holder
                    updateCount++
                    NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.userConfigUpdate, updateCode)
                    if ((updateCode and 1) == 1) {
                        ConfigNotifier.notifyChange(accountId)
                    }
                }
                // Runs after the main-thread swap returns, and only when something changed.
                writeConfigFile(holder)
            }
        }
    }

    /**
     * Returns null when the account has no file cache directory, which turns both loading and
     * writing into no-ops.
     */
    private fun getConfigFile(): File? {
        val userConfig = UserConfig.getInstance(accountId)
        val parentDir = userConfig.getFileCacheDir() ?: return null
        val file = File(parentDir, "user_config")
        return file
    }

    private fun writeConfigFile(holder: Holder) {
        val file = getConfigFile() ?: return
        // createNewFile is tried only for a missing file; if it fails, the write is skipped
        // without an error.
        if (file.exists() || file.createNewFile()) {
            val result = GsonUtils.toJSONString(holder)
            file.bufferedWriter()
                .use {
                    it.write(result)
                }
        }
    }

    /**
     * Only limitType 1 maps to translateSt.senderLimits; other types or a missing translateSt
     * change nothing, yet the Holder is still written. Keys are decimal strings, for example
     * sender 42 becomes "42". A null limit removes the entry, and an equal value posts nothing.
     */
    fun setSenderLimit(senderId: Int, limit: Int?, limitType: Int) {
        val id = senderId.toString()
        val senderLimits = when (limitType) {
            1 -> holder.translateSt?.senderLimits
            else -> null
        }
        if (senderLimits != null) {
            val currentLimit = senderLimits[id]
            if (currentLimit != limit) {
                if (limit == null) {
                    senderLimits.remove(id)
                } else {
                    senderLimits[id] = limit
                }
                updateCount++
                NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.userConfigUpdate, Holder.UPDATE_TRANSLATOR)
            }
        }
        val currentHolder = holder
        // Captures the Holder reference now, so the queued write uses this object even if refresh
        // swaps holder before the task runs.
        launchTask { writeConfigFile(currentHolder) }
    }

    /**
     * Yields null for any limitType other than 1, or when translateSt, senderLimits or the entry
     * is absent.
     */
    fun getSenderLimit(senderId: Int, limitType: Int): Int? {
        val id = senderId.toString()
        when (limitType) {
            1 -> {
                holder.translateSt?.let {
                    it.senderLimits?.let {
                        return it[id]
                    }
                }
            }

            else -> {}
        }
        return null
    }


    /**
     * Returns the first entry whose banType equals banType.value, or null when bannedInfo or
     * bannedList is missing.
     */
    fun getBannedInfo(banType: BanType): BannedInfo? {
        holder.bannedInfo?.let {
            it.bannedList
                ?.let {
                    return it.firstOrNull { it.banType == banType.value }
                }
        }
        return null
    }


    /**
     * 设置发送者剩余数量
     *
     * 此方法用于更新指定发送者在特定模式下的剩余数量（例如翻译次数等）。
     * 如果新的剩余数量值与当前值不同，则更新holder对象中的数据，并触发通知。
     * 该方法还会把holder写入本地文件。
     *
     * @param senderId 发送者的唯一标识符
     * @param remain 剩余数量，如果为null则表示清除该发送者的剩余数量记录
     * @param limitType 限制类型，决定更新哪个具体的剩余数量集合（例如翻译剩余数等）
     */
    fun setSenderRemain(senderId: Int, remain: Int?, limitType: Int) {
        // 将senderId转换为字符串形式，作为后续操作的键
        val id = senderId.toString()
        // 根据limitType获取对应的剩余数集合，目前只处理limitType为1（翻译）的场景
        val remainsMap = when (limitType) {
            1 -> holder.translateSt?.senderRemains
            else -> null
        }
        // 判断获取到的集合是否为空，并更新对应的剩余数值，存在更新就发送通知
        if (remainsMap != null) {
            val remainVal = remainsMap[id]
            if (remainVal != remain) { // 判断当前值是否需要更新
                when (remain) {
                    null -> {
                        remainsMap.remove(id) // 如果remain为null，则移除该项
                    }

                    else -> {
                        remainsMap[id] = remain // 更新为remain的值
                    }
                }
                updateCount++
                NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.userConfigUpdate, Holder.UPDATE_TRANSLATOR)
                // Unlike setSenderLimit, a changed remain value also triggers ConfigNotifier.
                ConfigNotifier.notifyChange(accountId)
            }
        }
        val currentHolder = holder
        launchTask { writeConfigFile(currentHolder) }
    }

    /**
     * 获取发送者的剩余额度信息
     * @param senderId 发送者的ID
     * @param limitType 限制类型，用于指定需要获取哪种类型的剩余额度
     * @return 返回指定类型的剩余额度，如果查询不到则返回null
     *
     * 当limitType为1时，从翻译相关信息中获取剩余额度
     */
    fun getSenderRemains(senderId: Int, limitType: Int): Int? {
        val id = senderId.toString()
        when (limitType) {
            1 -> {
                // 尝试从翻译信息中获取剩余额度
                holder.translateSt?.let {
                    it.senderRemains?.let {
                        return it[id]
                    }
                }
            }
            else -> {}
        }
        return null
    }




    /**
     * Creates a BannedInfoSt when none exists. It always bumps the counter, notifies and writes,
     * even if the list is unchanged.
     */
    fun setBannedList(bannedList: List<BannedInfo>?) {
        holder.bannedInfo?.let {
            it.bannedList = bannedList
        } ?: holder.apply {
            bannedInfo = BannedInfoSt().also { it.bannedList = bannedList }
        }
        updateCount++
        NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.userConfigUpdate, Holder.UPDATE_BANNED)
        val currentHolder = holder
        launchTask { writeConfigFile(currentHolder) }
    }

    /**
     * version holds the updateCount value at which bannedIds was last built.
     */
    class BannedUserCache(var version: Int) {
        val bannedIds = HashSet<Long>()
    }

    private val bannedSets =
        SparseArray<BannedUserCache>() // cached banned ids per BanType value

    /**
     * Rebuilds lazily when the version differs. With updateCount 5 and version 3, the set is
     * cleared, refilled from bannedUnitList and stamped 5. A new cache starts at 0, so while
     * updateCount is still 0 it returns an empty set without reading. The caller gets the cached
     * set itself, which a later rebuild clears.
     */
    fun getBannedUserIds(bannedType: BanType): HashSet<Long> {
        var cache = bannedSets[bannedType.value]
        if (cache == null) {
            cache = BannedUserCache(0)
            bannedSets.put(bannedType.value, cache)
        }
        if (cache.version != updateCount) {
            cache.bannedIds.clear()
            getBannedInfo(bannedType)?.let {
                // Units with a null id add 0L to the set.
                it.bannedUnitList?.forEach { info ->
                    cache.bannedIds.add(info.id ?: 0L)
                }
            }
            cache.version = updateCount
        }
        return cache.bannedIds
    }

    /**
     * A null info is ignored. A code of 0, also returned when remarkInfo is missing, means no
     * change, so nothing is posted or written.
     */
    fun updateRemark(id: Long, type: Int, info: RemarkInfo?) {
        if (info == null) return
        val updateCode = holder.remarkInfo?.updateRemarkName(id, type, info) ?: 0
        if (updateCode != 0) {
            updateCount++
            NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.userConfigUpdate, updateCode)
            val currentHolder = holder
            launchTask { writeConfigFile(currentHolder) }
        }
    }

    /**
     * Returns null when the Holder has no remarkInfo.
     */
    fun getRemarkInfo(id: Long, type: Int) = when (val remarkInfo = holder.remarkInfo) {
        null -> null
        else -> remarkInfo.getRemarkInfo(id, type)
    }

    /**
     * Launched in GlobalScope on this manager's dispatcher, so tasks are not cancelled with any
     * caller's scope.
     */
    private fun launchTask(block: suspend () -> Unit) {
        GlobalScope.launch(context) { block() }
    }

    fun refresh() {
        // Snapshot used by updateHolder to compute what changed since this call.
        val originHolder = holder
        launchTask {
            updateHolder(originHolder)
        }
    }

    class ExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        /**
         * Reports the failure; the failed coroutine is not retried.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            reportError(exception)
        }
    }

    fun getUpdateCountValue(): Int {
        return updateCount
    }

    fun getAccountId(): Int {
        return accountId
    }

}
