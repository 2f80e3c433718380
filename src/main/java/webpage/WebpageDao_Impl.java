/*
 * Implements WebpageDao with hand-written SQL over the given RoomDatabase. Reads go through
 * db.query with bound arguments and close their cursor; writes go through the writable database's
 * execSQL. The page column holds MessageUtils' serialised string, and a null page is stored and
 * read back as SQL NULL.
 */
package webpage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import app.util.MessageUtils;

/**
 * WebpageDao's queries as Room would run them (written here, see DeDatabase_Impl); values go as
 * query arguments, the page in its serialised form.
 */
public final class WebpageDao_Impl implements WebpageDao {
    private final RoomDatabase db;

    public WebpageDao_Impl(@NonNull RoomDatabase db) {
        this.db = db;
    }

    @NonNull
    @Override
    public List<AuthUrlBuilder> findTranslation(@NonNull String key, @NonNull String lang) {
        ArrayList<AuthUrlBuilder> entries = new ArrayList<>();
        // The columns are listed explicitly so that indices 0 to 3 below read key, lang, page and
        // timestamp. The composite primary key lets at most one row match, and no match gives an
        // empty list.
        try (Cursor cursor = db.query(new SimpleSQLiteQuery(
                "SELECT `key`, `lang`, `page`, `timestamp` FROM `webpage_translation` WHERE `key` = ? AND `lang` = ?", new Object[]{key, lang}))) {
            while (cursor.moveToNext()) {
                AuthUrlBuilder entry = new AuthUrlBuilder();
                entry.setKey(cursor.getString(0));
                entry.setLang(cursor.getString(1));
                entry.setPage(cursor.isNull(2) ? null : MessageUtils.INSTANCE.deserializeWebPage(cursor.getString(2)));
                entry.setTimestamp(cursor.getLong(3));
                entries.add(entry);
            }
        }
        return entries;
    }

    @Override
    public void insert(@NonNull AuthUrlBuilder entry) {
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `webpage_translation` (`key`, `lang`, `page`, `timestamp`) VALUES (?, ?, ?, ?)",
                new Object[]{entry.getKey(), entry.getLang(), entry.getPage() == null ? null : MessageUtils.INSTANCE.serializeWebPage(entry.getPage()), entry.getTimestamp()});
    }

    @Override
    public int getCount() {
        try (Cursor cursor = db.query(new SimpleSQLiteQuery("SELECT COUNT(*) FROM `webpage_translation`"))) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    @Override
    public void trim(int n) {
        db.getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `webpage_translation` WHERE rowid IN (SELECT rowid FROM `webpage_translation` ORDER BY `timestamp` LIMIT ?)",
                new Object[]{n});
    }
}
