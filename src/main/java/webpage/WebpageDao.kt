/*
 * Room DAO for the webpage_translation table: lookup by key and language, a replacing insert, a
 * row count, and deletion of the entries with the oldest timestamps.
 */
package webpage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** The cached page translations. */
@Dao
interface WebpageDao {
    @Query("SELECT * FROM webpage_translation WHERE `key` = :key AND lang = :lang")
    fun findTranslation(key: String, lang: String): List<AuthUrlBuilder>

    /**
     * REPLACE means a second insert for the same key and language overwrites the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entry: AuthUrlBuilder)

    @get:Query("SELECT COUNT(*) FROM webpage_translation")
    val count: Int

    /** Deletes the n entries least recently used. */
    @Query("DELETE FROM webpage_translation WHERE rowid IN (SELECT rowid FROM webpage_translation ORDER BY timestamp LIMIT :n)")
    fun trim(n: Int)
}
