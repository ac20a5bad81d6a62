package com.solnevia.browser.database

import android.database.sqlite.SQLiteDatabase
import app.dao.support.SearchContent
import app.dao.support.SearchContentRepository
import app.repository.BookRepository
import app.repository.BookmarkRepository
import app.repository.ChapterBookmarkDao
import app.repository.ChapterRepository
import app.repository.CollectRepository
import app.repository.HistoryRepository
import app.repository.ReadingRepository
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.database.entity.Window
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Each job goes through the repository its screens build, over AppDatabase.getInstance(app).
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabase.getInstance(app)

    // The database is a process-wide singleton; each test opens its own file in its own app dir.
    @Before @After
    fun resetSingleton() {
        val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        field.set(null, null)
    }

    @Test
    fun bookmarkIsSavedAndReadBack() = runBlocking {
        val repo = BookmarkRepository(db.bookmarkDao())
        repo.insert(Bookmark(0, "u1", "s1", "101", 2, 1, "Kotlin", "https://kotlinlang.org/", "kotlinlang.org", 1, "20240501", "2024-05-01 10:00:00"))
        assertEquals(listOf("Kotlin"), repo.getBookmarksByUrlOnce("u1", "https://kotlinlang.org/").map { it.title })
    }

    @Test
    fun collectIsSavedAndReadBack() = runBlocking {
        val repo = CollectRepository(db.collectDao())
        repo.insert(Collect(0, "u1", "c1", "100", 2, 1, 1, "News", "https://news.example/", "news.example", 1, "20240501", "2024-05-01 10:00:00"))
        assertEquals(listOf("News"), repo.listByUrl("u1", "https://news.example/").map { it.title })
    }

    @Test
    fun readingEntryIsSavedAndReadBack() = runBlocking {
        val repo = ReadingRepository(db.readingDao())
        repo.insert(Reading(0, "Later", "https://read.example/a", "2024-05-01 10:00:00", "u1", 1, 1))
        assertEquals("Later", repo.findByPhoneUrl("u1", "https://read.example/a")?.title)
    }

    @Test
    fun historyRowIsSavedAndReadBack() = runBlocking {
        val repo = HistoryRepository(db.historyDao())
        repo.insert(History(0, "Visited", "https://visit.example/", "20240501", "2024-05-01 10:00:00", "u1", 1))
        assertEquals("Visited", repo.findByDateUrl("u1", "20240501", "https://visit.example/")?.title)
    }

    @Test
    fun searchTermIsSavedAndReadBack() = runBlocking {
        val repo = SearchContentRepository(db.searchContentDao())
        repo.insert(SearchContent(0, "room database", 1714550400000L))
        assertEquals("room database", repo.findByContent("room")?.content)
    }

    @Test
    fun bookWithChaptersAndChapterBookmarkIsSavedAndListed() = runBlocking {
        val books = BookRepository(db.bookDao())
        val chapters = ChapterRepository(db.chapterDao())
        val bookUrl = "https://novel.example/book/1"
        books.insert(Book(0, bookUrl, "Novel", "", "Author", 0, "u1", "", "", "2024-05-01 10:00:00", "2024-05-01 10:00:00"))
        chapters.insert(Chapter(0, "$bookUrl/1", "One", "text 1", "", "$bookUrl/2", bookUrl, "u1", 0, ""))
        chapters.insert(Chapter(0, "$bookUrl/2", "Two", "text 2", "$bookUrl/1", "", bookUrl, "u1", 1, "2024-05-01 11:00:00"))
        assertEquals("Novel", books.getBook("u1", bookUrl)?.title)
        assertEquals(listOf("One", "Two"), chapters.listPage("u1", 0, 10).map { it.title })
        assertEquals(listOf("Two"), chapters.listByHost("u1", "novel.example").map { it.title })
    }

    @Test
    fun tabsAreSavedAndRestored() = runBlocking {
        val windows = ChapterBookmarkDao(db.windowDao())
        windows.replaceAll(listOf(Window(0, "p1", "{\"uuid\":\"p1\"}"), Window(0, "p2", "{\"uuid\":\"p2\"}")))
        windows.deleteWindow("p1")
        assertEquals(listOf("p2"), windows.getWindows(0, 10).map { it.uuid })
        assertEquals("{\"uuid\":\"p2\"}", withContext(Dispatchers.IO) { windows.findByUuid("p2") }?.data)
    }

    @Test
    fun version27FileIsMigratedTo28WithItsRows() = runBlocking {
        // The version-27 schema, as the migrations leave it (window has no uuid until 27→28).
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("haitang").apply { parentFile!!.mkdirs() }, null).use { old ->
            listOf(
                "CREATE TABLE bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, self TEXT NOT NULL, father TEXT NOT NULL, level INTEGER NOT NULL, type INTEGER NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, domain TEXT NOT NULL, status INTEGER NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)",
                "CREATE UNIQUE INDEX index_bookmark_phone_level_father_self ON bookmark (phone, level, father, self)",
                "CREATE TABLE collect (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, phone TEXT NOT NULL, self TEXT NOT NULL, father TEXT NOT NULL, level INTEGER NOT NULL, type INTEGER NOT NULL, display INTEGER NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, domain TEXT NOT NULL, status INTEGER NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)",
                "CREATE UNIQUE INDEX index_collect_phone_level_father_self ON collect (phone, level, father, self)",
                "CREATE TABLE bookmark_temp (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, father INTEGER, level INTEGER, path TEXT, title TEXT, domain TEXT, url TEXT, date TEXT, time TEXT, phone TEXT)",
                "CREATE UNIQUE INDEX index_bookmark_temp_father_type_url ON bookmark_temp (father, type, url)",
                "CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL, phone TEXT NOT NULL, type INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX index_history_phone_date_url ON history (phone, date, url)",
                "CREATE TABLE search_content (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, content TEXT NOT NULL, time INTEGER NOT NULL)",
                "CREATE TABLE local_url (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT, url TEXT, time INTEGER NOT NULL)",
                "CREATE TABLE file (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, status INTEGER, url TEXT, mime TEXT, path TEXT, dir TEXT, size TEXT, progress REAL NOT NULL, time TEXT)",
                "CREATE UNIQUE INDEX index_file_url ON file (url)",
                "CREATE TABLE site_settings (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, host TEXT NOT NULL, cookie INTEGER NOT NULL, java_script INTEGER NOT NULL, ad_filter INTEGER NOT NULL, pc_mode INTEGER NOT NULL, never_password INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX index_site_settings_host ON site_settings (host)",
                "CREATE TABLE reading (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL, url TEXT NOT NULL, time TEXT NOT NULL, phone TEXT NOT NULL, type INTEGER NOT NULL, status INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX index_reading_phone_url ON reading (phone, url)",
                "CREATE TABLE catalog (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, next_page_url TEXT NOT NULL, book_url TEXT NOT NULL, sort_index INTEGER NOT NULL, phone TEXT NOT NULL)",
                "CREATE UNIQUE INDEX index_catalog_phone_url ON catalog (phone, url)",
                "CREATE TABLE book (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, cover TEXT NOT NULL, author TEXT NOT NULL, type INTEGER NOT NULL, phone TEXT NOT NULL, path TEXT NOT NULL, last_title TEXT NOT NULL, create_time TEXT NOT NULL, update_time TEXT NOT NULL)",
                "CREATE UNIQUE INDEX index_book_phone_url ON book (phone, url)",
                "CREATE TABLE chapter (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, content TEXT NOT NULL, prev_url TEXT NOT NULL, next_url TEXT NOT NULL, book_url TEXT NOT NULL, phone TEXT NOT NULL, fav INTEGER NOT NULL, fav_time TEXT NOT NULL)",
                "CREATE UNIQUE INDEX index_chapter_phone_url ON chapter (phone, url)",
                "CREATE TABLE chapter_history (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, book_url TEXT NOT NULL, phone TEXT NOT NULL, date TEXT NOT NULL, time TEXT NOT NULL)",
                "CREATE UNIQUE INDEX index_history_phone_date_book_url ON chapter_history (phone, date, book_url)",
                "CREATE TABLE known_site (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, syllables TEXT NOT NULL, tags TEXT NOT NULL, recorded INTEGER NOT NULL)",
                "CREATE UNIQUE INDEX index_known_site_url ON known_site (url)",
                "CREATE TABLE host_map (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, origin TEXT NOT NULL, dest TEXT NOT NULL, dest_scheme INTEGER NOT NULL, check_time TEXT NOT NULL)",
                "CREATE UNIQUE INDEX index_host_map_origin ON host_map (origin)",
                "CREATE TABLE window (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, data TEXT NOT NULL)",
                "INSERT INTO bookmark VALUES (102, 'u1', 's1', '101', 2, 1, 'Old', 'https://old.example/', 'old.example', 1, '20230101', '2023-01-01 08:00:00')",
                "INSERT INTO window (id, data) VALUES (1, '{\"uuid\":\"page-1\",\"tabs\":[]}')",
                "PRAGMA user_version = 27"
            ).forEach { old.execSQL(it) }
        }
        assertEquals(listOf("Old"), BookmarkRepository(db.bookmarkDao()).getBookmarksByUrlOnce("u1", "https://old.example/").map { it.title })
        assertEquals(listOf("page-1"), ChapterBookmarkDao(db.windowDao()).getWindows(0, 10).map { it.uuid })
        assertEquals(28, db.openHelper.readableDatabase.version)
    }
}
