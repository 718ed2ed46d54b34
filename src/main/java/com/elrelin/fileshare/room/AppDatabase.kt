/*
 * Keeps one Room database per process, built lazily by getDatabase and shared by every caller
 * afterwards. Callers reach tables only through the five DAO accessors, and a file at schema
 * version 1 is upgraded to 2 by MIGRATION_1_2 when it opens.
 */
package com.elrelin.fileshare.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.ApkItemDao
import app.dao.ApkTaskDao
import app.dao.AppItemDao
import app.dao.FolderDao
import app.dao.ItemDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun fileDao(): AppItemDao
    abstract fun historyDao(): ApkTaskDao
    abstract fun deviceDao(): FolderDao
    abstract fun sessionDao(): ItemDao
    abstract fun folderDao(): ApkItemDao

    companion object {
        private const val DB_NAME = "file_share.db"

        private lateinit var INSTANCE: AppDatabase

        /**
         * Double-checked: the outer check skips the lock once INSTANCE is set, and the inner check
         * stops a second thread that waited on the lock from building another database. Queries
         * may run on the main thread because of allowMainThreadQueries.
         */
        fun getDatabase(context: Context): AppDatabase {
            if (!::INSTANCE.isInitialized) {
                synchronized(AppDatabase::class.java) {
                    if (!::INSTANCE.isInitialized) {
                        INSTANCE = Room.databaseBuilder(
                            context,
                            AppDatabase::class.java,
                            DB_NAME
                        ).addMigrations(MIGRATION_1_2).allowMainThreadQueries().build()
                    }
                }
            }
            return INSTANCE
        }

        /**
         * Room runs this only when it opens a version 1 file and the target version is 2.
         */
        var MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rows that already exist get the column's default value, so none of them is left
                // without a path.
                database.execSQL("ALTER TABLE folder_table ADD COLUMN path TEXT DEFAULT ''")
            }
        }
    }
}
