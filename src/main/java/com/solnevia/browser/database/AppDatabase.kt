/*
 * Defines the app's Room database: its entity tables, the DAO accessors Room implements, and a
 * process-wide singleton created on first use. getInstance builds the database once under a lock,
 * registers every schema migration from version 1 up to 28, and attaches an open callback that
 * sets a busy timeout, purges oversized or URL-less chapter rows, and records a boot stage. The
 * migrations are Migration objects whose migrate bodies each delegate to one private helper in the
 * companion object. Room chains them by start and end version when it upgrades an older file. Most
 * helpers rebuild a table by creating a temporary copy, copying rows, dropping the old table,
 * renaming, and recreating its unique index, because dropping a table also drops its indexes.
 */
package com.solnevia.browser.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.cache.BootTracker
import com.google.gson.Gson
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.BookmarkTemp
import com.solnevia.browser.database.entity.Catalog
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.FileInfo
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.HostMap
import com.solnevia.browser.database.entity.KnownSite
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.database.entity.Window
import com.solnevia.browser.parcelable.Page
import app.database.dao.BookDao
import app.database.dao.BookmarkDao
import app.database.dao.BookmarkTempDao
import app.database.dao.ChapterDao
import app.database.dao.ChapterHistoryDao
import app.database.dao.CollectDao
import app.database.dao.HistoryDao
import app.database.dao.HostMapDao
import app.database.dao.KnownSiteDao
import app.database.dao.ReadingDao
import app.database.dao.SiteSettingsDao
import app.database.dao.WindowDao
import logging.Logger
import app.dao.support.SearchContent
import app.dao.support.SearchContentDao
import app.util.UrlEntity
import app.util2.DateUtils

/**
 * AppDatabase
 * 项目数据库
 */
@Database(entities = [Bookmark::class, Collect::class, BookmarkTemp::class, History::class, SearchContent::class, UrlEntity::class, FileInfo::class, SiteSettings::class, Reading::class, Catalog::class, Book::class, Chapter::class, ChapterHistory::class, KnownSite::class, HostMap::class, Window::class], version = 28, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the bodies of these accessors; callers reach them through the instance
     * returned by getInstance, so every DAO shares one underlying connection pool.
     */
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun collectDao(): CollectDao
    abstract fun bookmarkTempDao(): BookmarkTempDao
    abstract fun historyDao(): HistoryDao
    abstract fun searchContentDao(): SearchContentDao
    abstract fun siteSettingsDao(): SiteSettingsDao
    abstract fun readingDao(): ReadingDao
    abstract fun bookDao(): BookDao
    abstract fun chapterDao(): ChapterDao
    abstract fun chapterHistoryDao(): ChapterHistoryDao
    abstract fun knownSiteDao(): KnownSiteDao
    abstract fun hostMapDao(): HostMapDao
    abstract fun windowDao(): WindowDao

    /**
     * Holds the singleton, the builder, every migration step and the SQL helpers they call; the
     * helpers are private, so only Room's migration run reaches them.
     */
    companion object {
        /**
         * Volatile makes an instance assigned inside the synchronized block visible to threads
         * that read it without taking the lock in getInstance.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Builds the database file from scratch or upgrades it. The builder has no destructive
         * fallback, so opening an older file needs a chain of registered migrations that ends at
         * version 28; otherwise Room refuses to open it.
         */
        private fun buildDatabase(context: Context): AppDatabase {
            // The list covers each start version from 1 to 27. Where two steps share an end
            // version, the start differs (1→3 and 2→3, or 13, 14 and 15 to 16), so each old
            // version has exactly one way forward.
            return Room.databaseBuilder(context, AppDatabase::class.java, "haitang")
                    .addMigrations(
                            MIGRATION_1_3,
                            MIGRATION_2_3,
                            MIGRATION_3_4,
                            MIGRATION_4_5,
                            MIGRATION_5_6,
                            MIGRATION_6_7,
                            MIGRATION_7_8,
                            MIGRATION_8_9,
                            MIGRATION_9_10,
                            MIGRATION_10_11,
                            MIGRATION_11_12,
                            MIGRATION_12_13,
                            MIGRATION_13_16,
                            MIGRATION_14_16,
                            MIGRATION_15_16,
                            MIGRATION_16_17,
                            MIGRATION_17_18,
                            MIGRATION_18_19,
                            MIGRATION_19_20,
                            MIGRATION_20_21,
                            MIGRATION_21_22,
                            MIGRATION_22_23,
                            MIGRATION_23_24,
                            MIGRATION_24_25,
                            MIGRATION_25_26,
                            MIGRATION_26_27,
                            MIGRATION_27_28
                    )
                    .addCallback(object : Callback() {
                        // Runs after any creation or migration has finished. That lets the cleanup
                        // below assume the chapter table already has its url and content columns.
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            // 设置 busy_timeout，数据库忙时最多等待 5 秒
                            try {
                                db.query("PRAGMA busy_timeout = 5000").use { cursor ->
                                    cursor.moveToFirst()
                                }
                            } catch (e: Exception) {
                                Logger.log("AppDatabase - set busy_timeout failed: $e")
                            }
                            // 清理损坏的章节数据（url 为空或 content 过大）
                            try {
                                // Deletes chapter rows whose url is null or empty, or whose
                                // content is longer than 500000 characters (length counts
                                // characters for TEXT). For example, a row with 600000 characters
                                // of content is removed on this open, while one with 400000 stays.
                                db.execSQL("DELETE FROM chapter WHERE url IS NULL OR url = '' OR length(content) > 500000")
                            } catch (e: Exception) {
                                // The failure is swallowed so the app still opens. The same delete
                                // is tried again on the next open because the callback runs on
                                // every open.
                                Logger.log("AppDatabase - clean broken chapters failed(skip, retry next launch): $e")
                            }
                            // 标记数据库已成功打开
                            BootTracker.markStage("DB_OPEN_OK")
                        }
                    })
                    .build()
        }

        /**
         * Double-checked locking: the unlocked read serves the common case, and the second check
         * inside the lock stops two threads from building two databases. Only the first caller's
         * context reaches the builder; later contexts are ignored.
         */
        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                // The assignment happens inside the lock, before it is released, so a thread
                // waiting on the lock finds the built instance on its second check.
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        // 数据迁移，老版本
        private val MIGRATION_1_3: Migration = object : Migration(1, 3) {
            // Chosen only for a file at version 1, which goes straight to 3 and skips version 2;
            // every bookmark row is deleted, but the table and its schema are kept.
            override fun migrate(database: SupportSQLiteDatabase) {
                clearBookmarks(database)
            }
        }
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            // A file at version 2 gets the same outcome as one at version 1: both reach version 3
            // with an empty bookmark table.
            override fun migrate(database: SupportSQLiteDatabase) {
                clearBookmarks(database)
            }
        }
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            // Replaces bookmark, reading and history with new empty tables; no rows are carried
            // over from version 3.
            override fun migrate(database: SupportSQLiteDatabase) {
                rebuildBookmarkReadingHistory(database)
            }
        }
        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            // Replaces history again with a schema that adds a date column, and again copies no
            // rows.
            override fun migrate(database: SupportSQLiteDatabase) {
                rebuildHistoryTable(database)
            }
        }
        private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Removes bookmarks with id below 100 while leaving higher ids and their
                // autoincrement sequence as they were.
                purgeLowIdBookmarks(database)
            }
        }
        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Drops and recreates the catalog, book, chapter and chapter_history tables, so
                // any rows in them are lost.
                createCatalogAndChapterTables(database)
            }
        }
        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds a path column to book by copying rows into a rebuilt table, keeping the
                // existing ids.
                rebuildBookTableWithPath(database)
            }
        }
        private val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Runs the same id < 100 delete used by the 5→6 and 10→11 steps.
                purgeBookmarksBelowId(database)
            }
        }
        private val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Delegates to the same helper as the 8→9 step. A file passing through both steps
                // runs the delete twice, and the second pass removes only rows that are still
                // below id 100.
                purgeLegacyBookmarks(database)
            }
        }
        private val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Runs the same id < 100 delete again for files upgrading from version 10.
                purgeBookmarksBelowId100(database)
            }
        }
        private val MIGRATION_11_12: Migration = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Removes the single bookmark whose id is 2, if it exists.
                deleteBookmarkWithId2(database)
            }
        }
        private val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds a type column to history and reading in place; existing rows take the
                // default value 1.
                addTypeColumns(database)
            }
        }
        private val MIGRATION_13_16: Migration = object : Migration(13, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The only step leaving version 13; it jumps straight to 16, so the 14 and 15
                // steps never run for such a file.
                rebuildBookmarkAndCollectTables(database)
            }
        }
        private val MIGRATION_14_16: Migration = object : Migration(14, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Applies only to a file at version 14; it resets bookmark_temp to an empty table
                // with its unique index.
                createBookmarkTempTable(database)
            }
        }
        private val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Applies only to a file at version 15 and runs the same statements as the 14→16
                // step.
                recreateBookmarkTempTable(database)
            }
        }
        private val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds create_time and update_time to book by rebuilding the table; every existing
                // row receives the same migration-time value.
                rebuildBookTableWithTimestamps(database)
            }
        }
        private val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates known_site fresh; dropping it first clears any table left under that
                // name.
                createKnownSiteTable(database)
            }
        }
        private val MIGRATION_18_19: Migration = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates host_map fresh, with a unique origin column.
                createHostMapTable(database)
            }
        }
        private val MIGRATION_19_20: Migration = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds last_title to book; existing books start with an empty string, and their
                // timestamps are reset to the migration time.
                rebuildBookTableWithLastTitle(database)
            }
        }
        private val MIGRATION_20_21: Migration = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds a display flag to collect that is derived from each row's level.
                addDisplayToCollectTable(database)
            }
        }
        private val MIGRATION_21_22: Migration = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds a status column set to 1 to the collect, bookmark and reading tables.
                addStatusColumns(database)
            }
        }
        private val MIGRATION_22_23: Migration = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Recreates host_map with dest_scheme and discards any earlier mappings.
                addDestSchemeToHostMap(database)
            }
        }
        private val MIGRATION_23_24: Migration = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Collapses history to one row per phone, date and url, then makes that
                // combination unique.
                deduplicateHistoryTable(database)
            }
        }
        private val MIGRATION_24_25: Migration = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Recreates window empty, with only id and data columns.
                recreateWindowTable(database)
            }
        }
        private val MIGRATION_25_26: Migration = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Collapses chapter_history to one row per phone, date and book_url, then makes
                // that combination unique.
                deduplicateChapterHistory(database)
            }
        }
        private val MIGRATION_26_27: Migration = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds check_time to host_map by copying each mapping with a fixed literal
                // timestamp.
                addCheckTimeToHostMap(database)
            }
        }
        private val MIGRATION_27_28: Migration = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The final step; its end version matches version = 28 in the @Database
                // annotation, which completes the chain.
                addUuidToWindowTable(database)
            }
        }

        /**
         * Used only by addUuidToWindowTable, to parse each window row's JSON data into a Page.
         */
        private var gson = Gson()

        /**
         * No SQL of its own; the behaviour lives in purgeBookmarksBelowId.
         */
        private fun purgeLegacyBookmarks(database: SupportSQLiteDatabase) {
            purgeBookmarksBelowId(database)
        }

        /**
         * Example: rows with ids 5, 99 and 100 leave only id 100 behind.
         */
        private fun purgeBookmarksBelowId100(database: SupportSQLiteDatabase) {
            val sql = "delete from bookmark where id < 100"
            database.execSQL(sql)
        }

        /**
         * Touches at most one row, because id is the primary key; if no row has id 2 nothing
         * changes.
         */
        private fun deleteBookmarkWithId2(database: SupportSQLiteDatabase) {
            val sql = "delete from bookmark where id = 2"
            database.execSQL(sql)
        }

        /**
         * SQLite accepts ADD COLUMN with NOT NULL only when a default is given. The DEFAULT 1 also
         * fills every row that already exists.
         */
        private fun addTypeColumns(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `history` ADD COLUMN type INTEGER NOT NULL DEFAULT 1")
            database.execSQL("ALTER TABLE `reading` ADD COLUMN type INTEGER NOT NULL DEFAULT 1")
        }

        /**
         * Drops any leftover bookmark_temp first so the rename below cannot collide with it. The
         * deletes remove ids below 102 and rows whose phone is non-empty; a NULL phone is not
         * removed, because comparing NULL with != is never true. After the rename, the surviving
         * bookmark rows sit in bookmark_temp, and the new bookmark table starts empty.
         */
        private fun rebuildBookmarkAndCollectTables(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS bookmark_temp")
            // 删除id小于102的数据
            val sql1 = "DELETE FROM bookmark WHERE id < 102 "
            database.execSQL(sql1)
            // 删除phone不为空的数据
            val sql2 = "DELETE FROM bookmark WHERE phone != '' "
            database.execSQL(sql2)
            // 重命名表
            val sql3 = "ALTER TABLE bookmark RENAME TO bookmark_temp "
            database.execSQL(sql3)
            // 删除bookmark表
            database.execSQL("DROP TABLE IF EXISTS bookmark")
            // 创建bookmark表
            database.execSQL("CREATE TABLE IF NOT EXISTS bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, self TEXT NOT NULL, father TEXT NOT NULL, level INTEGER NOT NULL, type INTEGER NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, domain TEXT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)")
            // 创建bookmark索引
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_bookmark_phone_level_father_self ON bookmark (phone, level, father, self)")
            // The collect table is dropped and recreated without copying, so its rows are
            // discarded in this step.
            database.execSQL("DROP TABLE IF EXISTS collect")
            database.execSQL("CREATE TABLE IF NOT EXISTS collect (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, self TEXT NOT NULL, father TEXT NOT NULL, level INTEGER NOT NULL, type INTEGER NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, domain TEXT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_collect_phone_level_father_self ON collect (phone, level, father, self)")
        }

        /**
         * Columns here are nullable, unlike the bookmark table. SQLite treats NULLs as distinct in
         * a unique index, so several rows with a NULL url under the same father and type can
         * coexist.
         */
        private fun createBookmarkTempTable(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS bookmark_temp")
            database.execSQL("CREATE TABLE IF NOT EXISTS bookmark_temp (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, father INTEGER, level INTEGER, path TEXT, title TEXT, domain TEXT, url TEXT, date TEXT, time TEXT, phone TEXT)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_bookmark_temp_father_type_url ON bookmark_temp (father, type, url)")
        }

        /**
         * Dropping first makes the step work whether or not bookmark_temp already exists at
         * version 15.
         */
        private fun recreateBookmarkTempTable(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS bookmark_temp")
            database.execSQL("CREATE TABLE IF NOT EXISTS bookmark_temp (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, father INTEGER, level INTEGER, path TEXT, title TEXT, domain TEXT, url TEXT, date TEXT, time TEXT, phone TEXT)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_bookmark_temp_father_type_url ON bookmark_temp (father, type, url)")
        }

        /**
         * The value from DateUtils.now() is inserted as a quoted literal into the copy SELECT.
         * Every migrated book therefore gets identical create_time and update_time values, while
         * the id, url and other fields are copied unchanged.
         */
        private fun rebuildBookTableWithTimestamps(database: SupportSQLiteDatabase) {
            val currentTime = DateUtils.now()
            val tempSql = "CREATE TABLE book_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, cover TEXT NOT NULL, author TEXT NOT NULL, type INTEGER NOT NULL, phone TEXT NOT NULL, path TEXT NOT NULL, create_time TEXT NOT NULL, update_time TEXT NOT NULL)"
            database.execSQL(tempSql)
            val copySql = "INSERT INTO book_temp (id, url, title, cover, author, type, phone, path, create_time, update_time) SELECT id, url, title, cover, author, type, phone, path, '$currentTime', '$currentTime' FROM book"
            database.execSQL(copySql)
            database.execSQL("DROP TABLE book")
            database.execSQL("ALTER TABLE book_temp RENAME TO book")
            // Dropping book also dropped its index, so the unique (phone, url) index is recreated
            // under the same name on the renamed table.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_book_phone_url ON book (phone, url)")
        }

        /**
         * A second unique index on url means inserting a site with a url that is already stored
         * fails, unless a DAO chooses a conflict strategy.
         */
        private fun createKnownSiteTable(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS known_site")
            database.execSQL("CREATE TABLE IF NOT EXISTS known_site (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, syllables TEXT NOT NULL, tags TEXT NOT NULL, recorded INTEGER NOT NULL)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_known_site_url ON known_site (url)")
        }

        /**
         * Each origin maps to one dest, and the unique index on origin enforces that.
         */
        private fun createHostMapTable(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS host_map")
            database.execSQL("CREATE TABLE IF NOT EXISTS host_map (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, origin TEXT NOT NULL, dest TEXT NOT NULL)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_host_map_origin ON host_map (origin)")
        }

        /**
         * Same copy-and-rename pattern as the timestamps step; existing create_time values are
         * overwritten with the migration time, not preserved.
         */
        private fun rebuildBookTableWithLastTitle(database: SupportSQLiteDatabase) {
            val currentTime = DateUtils.now()
            database.execSQL("CREATE TABLE book_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, cover TEXT NOT NULL, author TEXT NOT NULL, type INTEGER NOT NULL, phone TEXT NOT NULL, path TEXT NOT NULL, last_title TEXT NOT NULL, create_time TEXT NOT NULL, update_time TEXT NOT NULL)")
            val copySql = "INSERT INTO book_temp (id, url, title, cover, author, type, phone, path, last_title, create_time, update_time) SELECT id, url, title, cover, author, type, phone, path, '', '${currentTime}', '${currentTime}' FROM book"
            database.execSQL(copySql)
            database.execSQL("DROP TABLE book")
            database.execSQL("ALTER TABLE book_temp RENAME TO book")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_book_phone_url ON book (phone, url)")
        }

        /**
         * The CASE gives display 1 for level 1 or 2 and display 0 for level 3 or deeper. For
         * example, a row with level 4 is copied with display 0.
         */
        private fun addDisplayToCollectTable(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE collect_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, self TEXT NOT NULL, father TEXT NOT NULL, level INTEGER NOT NULL, type INTEGER NOT NULL, display INTEGER NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, domain TEXT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)")
            val copySql = "INSERT INTO collect_temp (id, phone, self, father, level, type, display, title, url, domain, date, time) SELECT id, phone, self, father, level, type, CASE WHEN level > 2 THEN 0 ELSE 1 END, title, url, domain, date, time FROM collect"
            database.execSQL(copySql)
            database.execSQL("DROP TABLE collect")
            database.execSQL("ALTER TABLE collect_temp RENAME TO collect")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_collect_phone_level_father_self ON collect (phone, level, father, self)")
        }

        /**
         * Each of the three tables gets its own temp table with a _1 suffix. Each is dropped and
         * renamed before the next starts, and each gets its unique index back. Every copied row
         * receives status 1.
         */
        private fun addStatusColumns(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE collect_temp_1 (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, self TEXT NOT NULL, father TEXT NOT NULL, level INTEGER NOT NULL, type INTEGER NOT NULL, display INTEGER NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, domain TEXT NOT NULL, status INTEGER NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)")
            val collectCopySql = "INSERT INTO collect_temp_1 (id, phone, self, father, level, type, display, title, url, domain, status, date, time) SELECT id, phone, self, father, level, type, display, title, url, domain, 1, date, time FROM collect"
            database.execSQL(collectCopySql)
            database.execSQL("DROP TABLE collect")
            database.execSQL("ALTER TABLE collect_temp_1 RENAME TO collect")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_collect_phone_level_father_self ON collect (phone, level, father, self)")
            database.execSQL("CREATE TABLE bookmark_temp_1 (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, self TEXT NOT NULL, father TEXT NOT NULL, level INTEGER NOT NULL, type INTEGER NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, domain TEXT NOT NULL, status INTEGER NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)")
            val bookmarkCopySql = "INSERT INTO bookmark_temp_1 (id, phone, self, father, level, type, title, url, domain, status, date, time) SELECT id, phone, self, father, level, type, title, url, domain, 1, date, time FROM bookmark"
            database.execSQL(bookmarkCopySql)
            database.execSQL("DROP TABLE bookmark")
            database.execSQL("ALTER TABLE bookmark_temp_1 RENAME TO bookmark")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_bookmark_phone_level_father_self ON bookmark (phone, level, father, self)")
            database.execSQL("CREATE TABLE reading_temp_1 (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, time TEXT NOT NULL, phone TEXT NOT NULL, type INTEGER NOT NULL, status INTEGER NOT NULL)")
            val readingCopySql = "INSERT INTO reading_temp_1 (id, title, url, time, phone, type, status) SELECT id, title, url, time, phone, type, 1 FROM reading"
            database.execSQL(readingCopySql)
            database.execSQL("DROP TABLE reading")
            database.execSQL("ALTER TABLE reading_temp_1 RENAME TO reading")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_reading_phone_url ON reading (phone, url)")
        }

        /**
         * Nothing is copied from the old host_map, so mappings saved before this version are lost.
         */
        private fun addDestSchemeToHostMap(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS host_map")
            database.execSQL("CREATE TABLE IF NOT EXISTS host_map (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, origin TEXT NOT NULL, dest TEXT NOT NULL, dest_scheme INTEGER NOT NULL)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_host_map_origin ON host_map (origin)")
        }

        /**
         * Only one row per (phone, date, url) group survives. SQLite fills the other columns, such
         * as title and time, from one row of the group without a defined choice. Ids are not
         * copied, so the survivors are renumbered from 1. For example, three visits to the same
         * url on the same date become one row.
         */
        private fun deduplicateHistoryTable(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE history_temp_1 (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL, phone TEXT NOT NULL, type INTEGER NOT NULL)")
            val copySql = "INSERT INTO history_temp_1 (title, url, date, time, phone, type) SELECT title, url, date, time, phone, type FROM history GROUP BY phone, date, url"
            database.execSQL(copySql)
            database.execSQL("DROP TABLE history")
            database.execSQL("ALTER TABLE history_temp_1 RENAME TO history")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_history_phone_date_url ON history (phone, date, url)")
        }

        /**
         * The old window table and any saved windows are discarded, not converted.
         */
        private fun recreateWindowTable(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS window")
            database.execSQL("CREATE TABLE IF NOT EXISTS window (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, data TEXT NOT NULL)")
        }

        /**
         * For example, reading five chapters of one book on one date leaves a single row, whose
         * url and title come from one of the grouped rows. The index name reuses the history
         * prefix, but it is created on chapter_history.
         */
        private fun deduplicateChapterHistory(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE chapter_history_temp_1 (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, book_url TEXT NOT NULL, phone TEXT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)")
            val copySql = "INSERT INTO chapter_history_temp_1 (url, title, book_url, phone, date, time) SELECT url, title, book_url, phone, date, time FROM chapter_history GROUP BY phone, date, book_url"
            database.execSQL(copySql)
            database.execSQL("DROP TABLE chapter_history")
            database.execSQL("ALTER TABLE chapter_history_temp_1 RENAME TO chapter_history")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_history_phone_date_book_url ON chapter_history (phone, date, book_url)")
        }

        /**
         * IF NOT EXISTS lets the CREATE succeed if a host_map_temp table remains from an earlier
         * attempt. Ids are not copied, so the rows are renumbered. Every existing mapping receives
         * the same fixed literal check_time.
         */
        private fun addCheckTimeToHostMap(database: SupportSQLiteDatabase) {
            val tempSql = "CREATE TABLE IF NOT EXISTS host_map_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, origin TEXT NOT NULL, dest TEXT NOT NULL, dest_scheme INTEGER NOT NULL, check_time TEXT NOT NULL)"
            database.execSQL(tempSql)
            val copySql = "INSERT INTO host_map_temp (origin, dest, dest_scheme, check_time) SELECT origin, dest, dest_scheme, '2024-01-01 00:00:00' FROM host_map"
            database.execSQL(copySql)
            database.execSQL("DROP TABLE IF EXISTS host_map")
            database.execSQL("ALTER TABLE host_map_temp RENAME TO host_map")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_host_map_origin ON host_map (origin)")
        }

        /**
         * The column is added with an empty-string default, so each row is valid before its uuid
         * is filled in. Each row's data is parsed as a Page, and that Page's uuid is written back
         * through bound arguments. A row whose JSON fails to parse has its exception printed and
         * keeps ''; so does a row for which parsing yields null.
         */
        private fun addUuidToWindowTable(database: SupportSQLiteDatabase) {
            val sql = "ALTER TABLE window ADD COLUMN uuid TEXT NOT NULL DEFAULT ''"
            database.execSQL(sql)
            // The column indexes are looked up inside the loop, so a missing column raises inside
            // the try and skips only that row.
            val cursor = database.query("SELECT id, data FROM window")
            while (cursor.moveToNext()) {
                try {
                    val idIndex = cursor.getColumnIndexOrThrow("id")
                    val dataIndex = cursor.getColumnIndexOrThrow("data")
                    val id = cursor.getInt(idIndex)
                    val dataStr = cursor.getString(dataIndex)
                    val page = gson.fromJson(dataStr, Page::class.java)
                    if (page != null) {
                        val updateSql = "UPDATE window SET uuid = ? WHERE id = ?"
                        database.execSQL(updateSql, arrayOf(page.uuid, id))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The cursor is closed once all rows have been visited.
            cursor.close()
        }

        /**
         * Deletes every row but keeps the table and its autoincrement counter.
         */
        private fun clearBookmarks(database: SupportSQLiteDatabase) {
            val sql = "delete from bookmark "
            database.execSQL(sql)
        }

        /**
         * Each new table is created under a _temp name, the old table is dropped, and the new one
         * takes its name. No INSERT runs, so bookmark, reading and history all come out empty.
         * Bookmark's new columns are nullable and it gets a unique index on (father, type, url);
         * reading and history get unique indexes on (phone, url).
         */
        private fun rebuildBookmarkReadingHistory(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE bookmark_temp (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, father INTEGER, level INTEGER, path TEXT, title TEXT, domain TEXT, url TEXT, date TEXT, time TEXT, phone TEXT)")
            database.execSQL("DROP TABLE bookmark")
            database.execSQL("ALTER TABLE bookmark_temp RENAME TO bookmark")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_bookmark_father_type_url ON bookmark (father, type, url)")
            database.execSQL("CREATE TABLE reading_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, time TEXT NOT NULL, phone TEXT NOT NULL)")
            database.execSQL("DROP TABLE reading")
            database.execSQL("ALTER TABLE reading_temp RENAME TO reading")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_reading_phone_url ON reading (phone, url)")
            database.execSQL("CREATE TABLE history_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, time TEXT NOT NULL, phone TEXT NOT NULL)")
            database.execSQL("DROP TABLE history")
            database.execSQL("ALTER TABLE history_temp RENAME TO history")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_history_phone_url ON history (phone, url)")
        }

        /**
         * Unlike the 3→4 rebuild, this step creates no index on history, so (phone, url) is no
         * longer unique after it.
         */
        private fun rebuildHistoryTable(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE history_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL, phone TEXT NOT NULL)")
            database.execSQL("DROP TABLE history")
            database.execSQL("ALTER TABLE history_temp RENAME TO history")
        }

        /**
         * Runs the same statement as purgeBookmarksBelowId and purgeBookmarksBelowId100.
         */
        private fun purgeLowIdBookmarks(database: SupportSQLiteDatabase) {
            val sql = "delete from bookmark where id < 100"
            database.execSQL(sql)
        }

        /**
         * All four tables are dropped before any is created, so their earlier contents are
         * discarded. chapter_history gets no unique index here; one is added only in the 25→26
         * step.
         */
        private fun createCatalogAndChapterTables(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS catalog")
            database.execSQL("DROP TABLE IF EXISTS book")
            database.execSQL("DROP TABLE IF EXISTS chapter")
            database.execSQL("DROP TABLE IF EXISTS chapter_history")
            database.execSQL("CREATE TABLE IF NOT EXISTS catalog (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, next_page_url TEXT NOT NULL, book_url TEXT NOT NULL, sort_index INTEGER NOT NULL, phone TEXT NOT NULL)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_catalog_phone_url ON catalog (phone, url)")
            database.execSQL("CREATE TABLE IF NOT EXISTS book (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, cover TEXT NOT NULL, author TEXT NOT NULL, type INTEGER NOT NULL, phone TEXT NOT NULL)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_book_phone_url ON book (phone, url)")
            database.execSQL("CREATE TABLE IF NOT EXISTS chapter (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, content TEXT NOT NULL, prev_url TEXT NOT NULL, next_url TEXT NOT NULL, book_url TEXT NOT NULL, phone TEXT NOT NULL, fav INTEGER NOT NULL, fav_time TEXT NOT NULL)")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_chapter_phone_url ON chapter (phone, url)")
            database.execSQL("CREATE TABLE IF NOT EXISTS chapter_history (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, book_url TEXT NOT NULL, phone TEXT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)")
        }

        /**
         * Existing books get an empty path; the later timestamp and last_title rebuilds copy that
         * column forward.
         */
        private fun rebuildBookTableWithPath(database: SupportSQLiteDatabase) {
            val tempSql = "CREATE TABLE book_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, cover TEXT NOT NULL, author TEXT NOT NULL, type INTEGER NOT NULL, phone TEXT NOT NULL, path TEXT NOT NULL)"
            database.execSQL(tempSql)
            val copySql = "INSERT INTO book_temp (id, url, title, cover, author, type, phone, path) SELECT id, url, title, cover, author, type, phone, '' FROM book"
            database.execSQL(copySql)
            database.execSQL("DROP TABLE book")
            database.execSQL("ALTER TABLE book_temp RENAME TO book")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_book_phone_url ON book (phone, url)")
        }

        /**
         * Shared by the 8→9 and 9→10 steps. For example, ids 42 and 150 leave only 150.
         */
        private fun purgeBookmarksBelowId(database: SupportSQLiteDatabase) {
            val sql = "delete from bookmark where id < 100"
            database.execSQL(sql)
        }
    }
}
