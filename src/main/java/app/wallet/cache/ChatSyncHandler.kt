package app.wallet.cache

import java.io.IOException

/**
 * The wallet service.
 */
interface ChatSyncHandler {
    /**
     * Too many wrong password attempts: count of total so far, and how long the wallet stays
     * locked (0 while attempts remain).
     */
    class WrongCountException(val count: Int, val total: Int, val remainMs: Long) :
        IOException("wrong password $count/$total, locked for $remainMs ms")
}
