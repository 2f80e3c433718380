/*
 * Keeps an app id and hash for each account index in MMKV, under keys that end with that index,
 * alongside a default pair that all instances share. The default pair comes from MMKV or, failing
 * that, from the build constants. updateAppId stores a new default and then updates accounts 0 to
 * 9 through their connection managers. Inactive accounts are reset to the new default at once,
 * while activated ones get a countdown in idChangeCount. consumeIdChange lowers that countdown,
 * and isIdChanged is true while it is above zero.
 */
package app.appid

import com.tencent.mmkv.MMKV

import org.telegram.messenger.BuildVars
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager

import storage.StorageHolder

class AppIdConfig(
    private val accountIndex: Int,
    private val connectionsManager: ConnectionsManager
) {
    companion object {
        private var defaultAppId: Int
        private var defaultAppHash: String

        /**
         * Runs once, when the companion is first used; if MMKV is unavailable, or the stored hash
         * reads back null, the build constants are used instead.
         */
        init {
            val mmkv: MMKV? = StorageHolder.storage.mmkv()
            if (mmkv != null) {
                defaultAppId = mmkv.getInt("de_app_id", BuildVars.APP_ID)
                defaultAppHash = mmkv.getString("de_pp_hash", BuildVars.APP_HASH) ?: BuildVars.APP_HASH
            } else {
                defaultAppId = BuildVars.APP_ID
                defaultAppHash = BuildVars.APP_HASH
            }
        }

        fun setDefaultAppHash(hash: String) {
            defaultAppHash = hash
        }

        fun setDefaultAppId(id: Int) {
            defaultAppId = id
        }

        fun getDefaultAppHash(): String = defaultAppHash

        fun getDefaultAppId(): Int = defaultAppId

        /**
         * Nothing happens if either value is null or if both already match the default; if only
         * the hash differs, both values are still stored again.
         */
        fun updateAppId(newId: Int?, newAppHash: String?) {
            if (newId == null || newAppHash == null) return

            if (newId != getDefaultAppId() || newAppHash != getDefaultAppHash()) {
                setDefaultAppId(newId)
                setDefaultAppHash(newAppHash)

                StorageHolder.storage.mmkv()?.apply {
                    putInt("de_app_id", newId)
                    putString("de_pp_hash", newAppHash)
                    apply()
                }

                // Covers indices 0 through 9 only.
                for (index in 0..9) {
                    val cm = ConnectionsManager.getInstance(index)
                    if (UserConfig.getInstance(index).isClientActivated) {
                        cm.appIdHelp.markIdChange()
                    } else {
                        cm.appIdHelp.resetAppId()
                    }
                }
            }
        }
    }

    private var appId: Int
    private var appHash: String
    private var idChangeCount: Int

    /**
     * Only the id key is checked for presence, so a missing hash or counter under an existing id
     * reads back as the default hash or 0.
     */
    init {
        val mmkv: MMKV? = StorageHolder.storage.mmkv()
        if (mmkv != null) {
            val key1 = "de_app_id$accountIndex"
            // Writing the current defaults here pins this account to them, so a later change of
            // default does not silently apply to it.
            if (!mmkv.containsKey(key1)) {
                appId = defaultAppId
                appHash = defaultAppHash
                idChangeCount = 0

                mmkv.apply {
                    putInt("de_app_id$accountIndex", appId)
                    putString("de_pp_hash$accountIndex", appHash)
                    putInt("de_id_change$accountIndex", idChangeCount)
                    apply()
                }
            } else {
                appId = mmkv.getInt("de_app_id$accountIndex", defaultAppId)
                appHash = mmkv.getString("de_pp_hash$accountIndex", defaultAppHash) ?: defaultAppHash
                idChangeCount = mmkv.getInt("de_id_change$accountIndex", 0)
            }
        } else {
            // Without storage, the build constants are used even if the default was changed at
            // runtime, and nothing is persisted.
            appId = BuildVars.APP_ID
            appHash = BuildVars.APP_HASH
            idChangeCount = 0
        }
    }

    fun getAppId(): Int = appId

    fun getAppHash(): String = appHash

    fun isIdChanged(): Boolean = idChangeCount > 0

    /**
     * An account already on the default pair only has its countdown cleared. Otherwise it takes
     * the default pair, gets a zero counter, and all three values are stored.
     */
    fun resetAppId() {
        if (appId == defaultAppId && appHash == defaultAppHash) {
            if (idChangeCount != 0) consumeIdChange(true)
            return
        }

        val mmkv = StorageHolder.storage.mmkv()
        appId = defaultAppId
        appHash = defaultAppHash
        idChangeCount = 0

        mmkv?.apply {
            putInt("de_app_id$accountIndex", appId)
            putString("de_pp_hash$accountIndex", appHash)
            putInt("de_id_change$accountIndex", idChangeCount)
            apply()
        }
    }

    /**
     * Only starts the countdown when it is zero, so repeated calls do not restart it. This method
     * never changes appId or appHash.
     */
    fun markIdChange() {
        if (appId == defaultAppId && appHash == defaultAppHash) {
            if (idChangeCount != 0) consumeIdChange(true)
            return
        }

        if (idChangeCount == 0) {
            // Keep the current id for a few more uses before switching over
            idChangeCount = 3
            StorageHolder.storage.mmkv()?.edit()?.putInt("de_id_change$accountIndex", idChangeCount)?.apply()
        }
    }

    /**
     * With reset false, the counter goes 3, 2, 1, 0, after which isIdChanged is false and further
     * calls do nothing.
     */
    fun consumeIdChange(reset: Boolean) {
        if (!isIdChanged()) return

        if (reset) {
            idChangeCount = 0
        } else {
            idChangeCount--
        }

        StorageHolder.storage.mmkv()?.putInt("de_id_change$accountIndex", idChangeCount)?.apply()
    }
}
