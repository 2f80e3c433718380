/*
 * Supplies DeDatabase with an open helper at schema version 1, whose onCreate creates
 * webpage_translation and whose onUpgrade drops and recreates it. It also provides an invalidation
 * tracker that watches only that table, a clearAllTables that empties it, and a WebpageDao created
 * once on first request.
 */
package com.soldelio.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import webpage.WebpageDao;
import webpage.WebpageDao_Impl;

/**
 * The implementation Room looks up for DeDatabase (Room's annotation processor can't run on this
 * build's Kotlin sources, so it is written here): creates the tables of version 1 and hands out
 * the DAO.
 */
public final class DeDatabase_Impl extends DeDatabase {
    /**
     * Rows are keyed by the key and lang pair, so each key holds at most one translation per
     * language; page may be null.
     */
    static final String CREATE_WEBPAGE_TRANSLATION = "CREATE TABLE IF NOT EXISTS `webpage_translation` "
            + "(`key` TEXT NOT NULL, `lang` TEXT NOT NULL, `page` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`key`, `lang`))";

    private volatile WebpageDao webpageDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_WEBPAGE_TRANSLATION);
            }

            @Override
            public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                // Any version change discards every stored translation instead of migrating it.
                db.execSQL("DROP TABLE IF EXISTS `webpage_translation`");
                db.execSQL(CREATE_WEBPAGE_TRANSLATION);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views to track.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "webpage_translation");
    }

    @Override
    public void clearAllTables() {
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `webpage_translation`");
    }

    @NonNull
    @Override
    public WebpageDao webpageDao() {
        // Double-checked creation: the volatile field plus the lock make all callers share one
        // WebpageDao_Impl.
        if (webpageDao == null) {
            synchronized (this) {
                if (webpageDao == null) {
                    webpageDao = new WebpageDao_Impl(this);
                }
            }
        }
        return webpageDao;
    }
}
