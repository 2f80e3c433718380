/*
 * Room database at schema version 1 with a single entity, AuthUrlBuilder, an exported schema and
 * WebpageDao as its only accessor.
 */
package com.soldelio.database

import androidx.annotation.Keep
import androidx.room.Database
import androidx.room.RoomDatabase
import webpage.AuthUrlBuilder
import webpage.WebpageDao

@Keep
@Database(
    entities = [AuthUrlBuilder::class],
    version = 1,
    exportSchema = true,
    autoMigrations = []
)
abstract class DeDatabase : RoomDatabase() {
    abstract fun webpageDao(): WebpageDao
}
