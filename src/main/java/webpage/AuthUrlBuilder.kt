/*
 * Room row for one page in one language: key and lang together form the primary key, and timestamp
 * decides which entries a trim removes first.
 */
package webpage

import androidx.room.Entity
import app.util.MessageUtils
import org.telegram.tgnet.TLRPC

/**
 * A web page translated into a language, cached under its translation key; the page is stored in
 * its serialised form.
 */
@Entity(tableName = "webpage_translation", primaryKeys = ["key", "lang"])
class AuthUrlBuilder {
    var key: String = ""
    var lang: String = ""
    var page: TLRPC.WebPage? = null
    var timestamp: Long = 0

    /** Marks the entry as just used. */
    fun touch() {
        timestamp = System.currentTimeMillis()
    }

    /** Drops a page that can't be stored. */
    fun normalize() {
        // Keeps the page only if serialisation succeeds; any exception turns it into null.
        page = page?.takeIf { runCatching { MessageUtils.serializeWebPage(it) }.isSuccess }
    }
}
