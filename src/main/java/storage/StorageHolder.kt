/*
 * Each Storage keeps only its id and opens its MMKV by that id on every call. A per-account
 * Storage is created once and then reused.
 */
package storage

import com.tencent.mmkv.MMKV

/**
 * The app's MMKV stores: one shared by all accounts and one per account.
 */
object StorageHolder {
    val storage = Storage("de_shared")

    private val accountStorages = HashMap<Int, Storage>()

    /**
     * Synchronized, so two threads asking for the same account get one Storage; account 2, for
     * example, uses "de_user_2".
     */
    @Synchronized
    fun getStorage(account: Int): Storage = accountStorages.getOrPut(account) { Storage("de_user_$account") }

    class Storage(private val id: String) {
        /**
         * Null while MMKV is not initialized.
         */
        fun mmkv(): MMKV? = runCatching { MMKV.mmkvWithID(id) }.getOrNull()

        /**
         * The trading bot remembered for each token address (address to bot user id). Null while
         * MMKV is not initialized.
         */
        fun addressMmkv(): MMKV? = runCatching { MMKV.mmkvWithID(id + "_address") }.getOrNull()
    }
}
