/*
 * getInstance keeps one cache per account. The database opens on the first use of dao, and
 * withStorage and runOnStorage run database work in order on the cache's single thread.
 */
package app.pagecache

import androidx.room.Room
import com.soldelio.database.DeDatabase
import org.telegram.messenger.ApplicationLoader
import webpage.WebpageDao
import java.util.concurrent.Executors

/** The account's web-page translation cache: its database, used on one background thread. */
class PageCache private constructor(account: Int) {
    private val executor = Executors.newSingleThreadExecutor()
    private val database: DeDatabase by lazy {
        Room.databaseBuilder(ApplicationLoader.applicationContext, DeDatabase::class.java, "de_webpage_$account.db").build()
    }

    val dao: WebpageDao?
        get() = database.webpageDao()

    /** Runs the block on the cache's thread and waits for its result. */
    fun <T> withStorage(block: () -> T): T = executor.submit(block).get()

    /** Runs the block on the cache's thread. */
    fun runOnStorage(block: () -> Unit) {
        executor.execute(block)
    }

    companion object {
        /**
         * Ten slots indexed by account number. An account outside 0 to 9 throws
         * ArrayIndexOutOfBoundsException.
         */
        private val instances = arrayOfNulls<PageCache>(10)

        /**
         * Synchronized so two threads cannot create two caches, each with its own executor, for
         * one account.
         */
        @Synchronized
        fun getInstance(account: Int): PageCache = instances[account] ?: PageCache(account).also { instances[account] = it }
    }
}
