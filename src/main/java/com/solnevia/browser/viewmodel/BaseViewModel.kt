/*
 * Gives view models one base that wraps the app database's DAOs in repository objects and exposes
 * write methods for books, chapters, bookmarks, collects, histories, readings, search entries and
 * site settings. Each repository is built lazily on first use. The local write methods launch on
 * viewModelScope with Dispatchers.IO and return at once; they catch SQLiteException before any
 * other Exception and only report failures through Analytics, never to the caller. The suspend
 * submit methods are a separate path: they skip empty input, return when App.currentUser() yields
 * null, encode fields with that user's nonce, and hand a SubmitRequest to BackgroundRepository.
 * loadData guards a chapter cleanup with a companion flag shared by every instance in the process.
 */
package com.solnevia.browser.viewmodel

import android.app.Application
import android.database.sqlite.SQLiteException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.dao.support.SearchContent
import app.dao.support.SearchContentRepository
import app.repository.BookRepository
import app.repository.BookmarkRepository
import app.repository.BookmarkTempRepository
import app.repository.ChapterBookmarkDao
import app.repository.ChapterHistoryRepository
import app.repository.ChapterRepository
import app.repository.CollectRepository
import app.repository.HistoryRepository
import app.repository.HostMapRepository
import app.repository.KnownSiteRepository
import app.repository.ReadingRepository
import app.repository.SettingsDao
import app.util2.Analytics
import com.solnevia.browser.App
import com.solnevia.browser.bookmark.DefaultBookmarks
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.network.SubmitRequest
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 统一从 [AppDatabase] 获取 Dao。
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Visibility differs by field: this one is private, collectDao and bookmarkDao are internal,
     * and the rest are protected for subclasses. Each uses Kotlin's default synchronized lazy, so
     * concurrent first reads from several IO coroutines still build a single instance per view
     * model.
     */
    private val chapterBookmarkDao: ChapterBookmarkDao by lazy { createChapterBookmarkDao(application) }
    internal val collectDao: CollectRepository by lazy { createCollectDao(application) }
    internal val bookmarkDao: BookmarkRepository by lazy { createBookmarkDao(application) }
    /**
     * shelfDao wraps bookmarkTempDao(), not the bookmark DAO that bookmarkDao uses, so the two
     * fields reach different tables or queries.
     */
    protected val shelfDao: BookmarkTempRepository by lazy { createShelfDao(application) }
    protected val readingDao: ReadingRepository by lazy { createReadingDao(application) }
    protected val historyDao: HistoryRepository by lazy { createHistoryDao(application) }
    protected val bookDao: BookRepository by lazy { createBookDao(application) }
    protected val chapterDao: ChapterRepository by lazy { createChapterDao(application) }
    protected val chapterHistoryDao: ChapterHistoryRepository by lazy { createChapterHistoryDao(application) }
    /**
     * searchHistoryDao wraps knownSiteDao() and pageHistoryDao wraps hostMapDao(). Check the
     * wrapped type, not the field name, before changing either.
     */
    protected val searchHistoryDao: KnownSiteRepository by lazy { createSearchHistoryDao(application) }
    protected val pageHistoryDao: HostMapRepository by lazy { createPageHistoryDao(application) }
    protected val searchDao: SearchContentRepository by lazy { createSearchDao(application) }
    protected val settingsDao: SettingsDao by lazy { createSettingsDao(application) }

    /**
     * Every factory below asks AppDatabase.getInstance for the database again and wraps one of its
     * DAOs. Nothing is opened until the matching lazy property is first read.
     */
    private fun createChapterBookmarkDao(application: Application): ChapterBookmarkDao {
        // The chapter bookmark repository is built around windowDao(), not a getter with a
        // chapter-related name.
        return ChapterBookmarkDao(AppDatabase.getInstance(application).windowDao())
    }

    private fun createSettingsDao(application: Application): SettingsDao {
        return SettingsDao(AppDatabase.getInstance(application).siteSettingsDao())
    }

    private fun createSearchDao(application: Application): SearchContentRepository {
        return SearchContentRepository(AppDatabase.getInstance(application).searchContentDao())
    }

    private fun createReadingDao(application: Application): ReadingRepository {
        return ReadingRepository(AppDatabase.getInstance(application).readingDao())
    }

    private fun createSearchHistoryDao(application: Application): KnownSiteRepository {
        return KnownSiteRepository(AppDatabase.getInstance(application).knownSiteDao())
    }

    private fun createPageHistoryDao(application: Application): HostMapRepository {
        return HostMapRepository(AppDatabase.getInstance(application).hostMapDao())
    }

    private fun createHistoryDao(application: Application): HistoryRepository {
        return HistoryRepository(AppDatabase.getInstance(application).historyDao())
    }

    private fun createChapterDao(application: Application): ChapterRepository {
        return ChapterRepository(AppDatabase.getInstance(application).chapterDao())
    }

    private fun createChapterHistoryDao(application: Application): ChapterHistoryRepository {
        return ChapterHistoryRepository(AppDatabase.getInstance(application).chapterHistoryDao())
    }

    private fun createBookDao(application: Application): BookRepository {
        return BookRepository(AppDatabase.getInstance(application).bookDao())
    }

    private fun createBookmarkDao(application: Application): BookmarkRepository {
        return BookmarkRepository(AppDatabase.getInstance(application).bookmarkDao())
    }

    private fun createShelfDao(application: Application): BookmarkTempRepository {
        return BookmarkTempRepository(AppDatabase.getInstance(application).bookmarkTempDao())
    }

    private fun createCollectDao(application: Application): CollectRepository {
        return CollectRepository(AppDatabase.getInstance(application).collectDao())
    }

    /**
     * Returns before the delete has run. A caller that queries books right after this call may
     * still see the row. The job belongs to viewModelScope, so it is cancelled if the view model
     * is cleared first.
     */
    fun deleteBook(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A row that does not exist raises no error here. Any exception is only logged,
                // and the caller is never told the delete failed.
                bookDao.deleteBook(id)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete book sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete book err: ${e.message}")
            }
        }
    }

    /**
     * The History passed in must already carry its stored id. insertHistory writes that id back
     * only after its own IO job finishes, so an update launched right after an insert can run
     * against the old id.
     */
    fun updateHistory(history: History) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                historyDao.update(history)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("update history sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("update history err: ${e.message}")
            }
        }
    }

    /**
     * Removes the local row by id only. No server submit happens here, and removedBookmarks is
     * left as it is.
     */
    fun deleteBookmark(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                bookmarkDao.deleteBookmarkById(id)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete bookmark sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete bookmark err: ${e.message}")
            }
        }
    }

    /**
     * Like updateHistory, the Reading must already hold the id that insertReading wrote back, or
     * the update targets a different row.
     */
    fun updateReading(reading: Reading) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                readingDao.update(reading)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("update reading sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("update reading err: ${e.message}")
            }
        }
    }

    /**
     * Only the chapter row is removed. This method makes no call on chapterHistoryDao, so related
     * chapter history goes through deleteChapterHistory or deleteAllChapterHistories.
     */
    fun deleteChapter(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                chapterDao.deleteById(id)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete chapter sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete chapter err: ${e.message}")
            }
        }
    }

    /**
     * SearchContent comes from app.dao.support rather than the database.entity package that the
     * other entities use, and it is updated through searchDao in the same way.
     */
    fun updateSearch(searchContent: SearchContent) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                searchDao.update(searchContent)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("update search sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("update search err: ${e.message}")
            }
        }
    }

    /**
     * Deletes one chapter history by its own id, not by chapter id.
     */
    fun deleteChapterHistory(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                chapterHistoryDao.deleteById(id)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete chapter history sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete chapter history err: ${e.message}")
            }
        }
    }

    /**
     * The first of updateSiteSettings or insertSiteSettings to run is what builds settingsDao and
     * opens siteSettingsDao().
     */
    fun updateSiteSettings(siteSettings: SiteSettings) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                settingsDao.update(siteSettings)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("update setting sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("update setting err: ${e.message}")
            }
        }
    }

    /**
     * Deletes a collect by id. Both collectDao and bookmarkDao are internal, so module code
     * outside subclasses can also reach them directly.
     */
    fun deleteCollect(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                collectDao.deleteById(id)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete collect sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete collect err: ${e.message}")
            }
        }
    }

    /**
     * Single-row delete. deleteAllHistory below removes every history row for a user instead.
     */
    fun deleteHistory(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                historyDao.deleteById(id)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete history sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete history err: ${e.message}")
            }
        }
    }

    fun deleteReading(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                readingDao.deleteById(id)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete reading sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete reading err: ${e.message}")
            }
        }
    }

    /**
     * Unlike the id-based deletes, this passes the whole SearchContent, so the object's
     * identifying fields must match the stored row.
     */
    fun deleteSearch(searchContent: SearchContent) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                searchDao.delete(searchContent)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete search sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete search err: ${e.message}")
            }
        }
    }

    /**
     * Seeds collects and bookmarks from DefaultBookmarks. Both inserts share one try with no
     * transaction around them, so if the bookmark insert throws, the collects already inserted
     * stay. If the collect insert throws, the bookmarks are never attempted.
     */
    fun initData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val collects = DefaultBookmarks.homeCollects
                // Nothing here checks whether the defaults already exist, so every call passes the
                // same lists again. The outcome depends on how the repository's insert treats
                // existing rows.
                collectDao.insert(collects)
                val bookmarks = DefaultBookmarks.defaultBookmark
                bookmarkDao.insert(bookmarks)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("init data sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("init data err: ${e.message}")
            }
        }
    }

    /**
     * After the insert, the new row id is written back into the caller's Book from the IO thread,
     * some time after this method has returned.
     */
    fun insertBook(book: Book) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The repository returns the row id as a Long. toInt() keeps the low 32 bits, so a
                // return of 42 becomes id 42. If insert throws, the assignment is skipped and
                // book.id keeps its previous value.
                val res = bookDao.insert(book)
                book.id = res.toInt()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("insert book sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("insert book err: ${e.message}")
            }
        }
    }

    /**
     * Same write-back as insertBook. UI code that reads bookmark.id without waiting for the job
     * will see the value the object had before.
     */
    fun insertBookmark(bookmark: Bookmark) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = bookmarkDao.insert(bookmark)
                bookmark.id = res.toInt()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("insert bookmark sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("insert bookmark err: ${e.message}")
            }
        }
    }

    /**
     * The chapter's id is set only on success. A failed insert leaves the object unchanged and
     * only logs.
     */
    fun insertChapter(chapter: Chapter) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = chapterDao.insert(chapter)
                chapter.id = res.toInt()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("insert chapter sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("insert chapter err: ${e.message}")
            }
        }
    }

    /**
     * The write-back here is what updateChapterHistory needs later, because that update relies on
     * the id being set.
     */
    fun insertChapterHistory(chapterHistory: ChapterHistory) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = chapterHistoryDao.insert(chapterHistory)
                chapterHistory.id = res.toInt()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("insert chapter history sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("insert chapter history err: ${e.message}")
            }
        }
    }

    /**
     * The collect's id comes from the insert's returned Long, narrowed to Int.
     */
    fun insertCollect(collect: Collect) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = collectDao.insert(collect)
                collect.id = res.toInt()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("insert collect sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("insert collect err: ${e.message}")
            }
        }
    }

    /**
     * insertHistory and updateHistory launch separate jobs on Dispatchers.IO, so their relative
     * order is not fixed when both are called back to back.
     */
    fun insertHistory(history: History) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = historyDao.insert(history)
                history.id = res.toInt()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("insert history sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("insert history err: ${e.message}")
            }
        }
    }

    /**
     * The Reading gets its generated id the same way, and updateReading and deleteReading depend
     * on it.
     */
    fun insertReading(reading: Reading) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = readingDao.insert(reading)
                reading.id = res.toInt()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("insert reading sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("insert reading err: ${e.message}")
            }
        }
    }

    /**
     * The id write-back mutates the SearchContent passed in, so updateSearch and deleteSearch can
     * later match it.
     */
    fun insertSearch(searchContent: SearchContent) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = searchDao.insert(searchContent)
                searchContent.id = res.toInt()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("insert search sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("insert search err: ${e.message}")
            }
        }
    }

    /**
     * The SiteSettings object receives the new row id, and updateSiteSettings relies on it.
     */
    fun insertSiteSettings(siteSettings: SiteSettings) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = settingsDao.insert(siteSettings)
                siteSettings.id = res.toInt()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("insert setting sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("insert setting err: ${e.message}")
            }
        }
    }

    /**
     * 插入书签数据到服务器
     */
    suspend fun submitBookmarks(bookmarks: List<DBookmark>) {
        // An empty list returns before the change time is stamped, so bookmarks_changed_time moves
        // only when there are bookmarks. The stamp comes before the user check, so it is written
        // even when nobody is logged in and nothing is sent.
        if (bookmarks.isEmpty()) return
        // 记录书签变更时间
        MMKV.defaultMMKV().putLong("bookmarks_changed_time", System.currentTimeMillis())

        // 获取当前登录用户，未登录则不提交
        val currentRequest = App.currentUser() ?: return

        // 对所有 bookmarks 进行编码
        for (bookmark in bookmarks) {
            // Encoding changes each DBookmark in place with the current user's nonce. The caller's
            // objects hold encoded title and url after this returns.
            bookmark.encodeTitle(currentRequest.nonce)
            bookmark.encodeUrl(currentRequest.nonce)
        }

        // 提交到服务器
        val request = SubmitRequest(bookmarks)
        // The suspend call runs on the caller's dispatcher. Nothing in this method catches, so any
        // exception from BackgroundRepository propagates to the caller, unlike the local write
        // methods.
        BackgroundRepository.submitBookmark(request)
    }

    /**
     * 插入历史记录到服务器
     */
    suspend fun submitHistories(histories: List<DHistory>) {
        // Unlike bookmarks, readings and collects, histories get no change time in MMKV. An empty
        // list or a missing user returns with no side effect at all.
        if (histories.isEmpty()) return

        // 获取当前登录用户，未登录则不提交
        val currentRequest = App.currentUser() ?: return

        // 对所有 histories 进行编码
        for (history in histories) {
            // Title and url are encoded in place on each DHistory before the request is built, so
            // the request carries the encoded values.
            history.encodeTitle(currentRequest.nonce)
            history.encodeUrl(currentRequest.nonce)
        }

        // 提交到服务器
        val request = SubmitRequest(histories)
        BackgroundRepository.submitHistory(request)
    }

    /**
     * 插入阅读列表数据到服务器
     */
    suspend fun submitReadings(readings: List<DReading>) {
        // readings_changed_time is written before the user check. A logged-out change still
        // updates the stamp even though nothing is submitted.
        if (readings.isEmpty()) return
        // 记录阅读列表变更时间
        MMKV.defaultMMKV().putLong("readings_changed_time", System.currentTimeMillis())

        // 获取当前登录用户，未登录则不提交
        val currentRequest = App.currentUser() ?: return

        // 对所有 readings 进行编码
        for (reading in readings) {
            reading.encodeTitle(currentRequest.nonce)
            reading.encodeUrl(currentRequest.nonce)
        }

        // 提交到服务器
        val request = SubmitRequest(readings)
        // Exceptions from submitReading reach the caller unhandled, and the readings stay encoded
        // whether or not the send succeeded.
        BackgroundRepository.submitReading(request)
    }

    /**
     * 插入书籍数据到服务器
     */
    suspend fun submitBooks(books: List<DBook>) {
        // Books get no MMKV change time. Only an empty list or a missing user stops the submit.
        if (books.isEmpty()) return

        // 获取当前登录用户，未登录则不提交
        val currentRequest = App.currentUser() ?: return

        // 对所有 books 进行编码
        for (book in books) {
            // Five fields are encoded per book (title, url, cover, path and last title), all with
            // the same nonce read once before the loop.
            book.encodeTitle(currentRequest.nonce)
            book.encodeUrl(currentRequest.nonce)
            book.encodeCover(currentRequest.nonce)
            book.encodePath(currentRequest.nonce)
            book.encodeLastTitle(currentRequest.nonce)
        }

        // 提交到服务器
        val request = SubmitRequest(books)
        BackgroundRepository.submitBook(request)
    }

    /**
     * 插入章节书签数据到服务器
     */
    suspend fun submitChapterBookmarks(chapters: List<DChapterBookmark>) {
        // Chapter bookmarks record no change time. Each item is encoded on title, url and its book
        // field.
        if (chapters.isEmpty()) return

        // 获取当前登录用户，未登录则不提交
        val currentRequest = App.currentUser() ?: return

        // 对所有 chapters 进行编码
        for (chapter in chapters) {
            chapter.encodeTitle(currentRequest.nonce)
            chapter.encodeUrl(currentRequest.nonce)
            // encodeBook is the extra step that chapter records need beyond title and url.
            chapter.encodeBook(currentRequest.nonce)
        }

        // 提交到服务器
        val request = SubmitRequest(chapters)
        BackgroundRepository.submitChapterBookmark(request)
    }

    /**
     * 插入章节历史记录到服务器
     */
    suspend fun submitChapterHistories(histories: List<DChapterHistory>) {
        // Same flow as submitChapterBookmarks, applied to DChapterHistory items with the same
        // three encoders.
        if (histories.isEmpty()) return

        // 获取当前登录用户，未登录则不提交
        val currentRequest = App.currentUser() ?: return

        // 对所有 histories 进行编码
        for (history in histories) {
            history.encodeTitle(currentRequest.nonce)
            history.encodeUrl(currentRequest.nonce)
            history.encodeBook(currentRequest.nonce)
        }

        // 提交到服务器
        val request = SubmitRequest(histories)
        BackgroundRepository.submitChapterHistory(request)
    }

    /**
     * 插入收藏数据到服务器
     */
    suspend fun submitCollects(collects: List<DCollect>) {
        // Like bookmarks and readings, the change time is stamped only for a non-empty list and
        // before the login check.
        if (collects.isEmpty()) return
        MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())

        // 获取当前登录用户，未登录则不提交
        val currentRequest = App.currentUser() ?: return

        // 对所有 collects 进行编码
        for (collect in collects) {
            collect.encodeTitle(currentRequest.nonce)
            collect.encodeUrl(currentRequest.nonce)
        }

        // 提交到服务器
        val request = SubmitRequest(collects)
        // The request wraps the same list objects that were just encoded.
        BackgroundRepository.submitCollect(request)
    }

    /**
     * Like the other updates, this needs the id that insertBookmark wrote back. Errors are logged
     * and not rethrown.
     */
    fun updateBookmark(bookmark: Bookmark) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                bookmarkDao.update(bookmark)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("update bookmark sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("update bookmark err: ${e.message}")
            }
        }
    }

    /**
     * Updates go through the same lazily built chapterDao that loadData's cleanup uses.
     */
    fun updateChapter(chapter: Chapter) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                chapterDao.update(chapter)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("update chapter sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("update chapter err: ${e.message}")
            }
        }
    }

    /**
     * This relies on chapterHistory.id, which insertChapterHistory sets only after its job
     * completes.
     */
    fun updateChapterHistory(chapterHistory: ChapterHistory) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                chapterHistoryDao.update(chapterHistory)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("update chapter history sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("update chapter history err: ${e.message}")
            }
        }
    }

    /**
     * Updates one collect. There is no MMKV stamp or server submit here.
     */
    fun updateCollect(collect: Collect) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                collectDao.update(collect)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("update collect sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("update collect err: ${e.message}")
            }
        }
    }

    /**
     * Book updates run in their own IO job, so there is no ordering against a pending insertBook
     * for the same object.
     */
    fun updateBook(book: Book) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                bookDao.update(book)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("update book sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("update book err: ${e.message}")
            }
        }
    }

    /**
     * Created per view model instance with mutableListOf, an ArrayList that is not thread-safe.
     * Code touching it from both the main thread and IO coroutines has to coordinate access
     * itself.
     */
    val removedHistories: MutableList<DHistory> = mutableListOf()

    // ==================== 错误数据清洗 ====================

    companion object {
        // 标记本进程内是否已执行过章节清理
        @Volatile
        private var cleanupStarted = false
    }

    /**
     * A per-instance mutable list like removedHistories, holding DReading items. Its lifetime is
     * the view model's.
     */
    val removedReadings: MutableList<DReading> = mutableListOf()

    /**
     * 清理数据库中损坏的章节，每个进程只执行一次。
     */
    fun loadData() {
        // The flag sits in the companion object, so it is shared by every BaseViewModel and
        // subclass instance in the process. Once any of them has called loadData, later calls
        // return here. @Volatile makes the write visible to other threads.
        if (cleanupStarted) return
        // The flag is set before the launch, so the cleanup is not retried in this process even if
        // trimContent throws or the job is cancelled with this view model.
        cleanupStarted = true

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // trimContent returns a count, and only a positive count is logged. For example, 3
                // gives "cleaned 3 corrupt chapters", while 0 leaves no message.
                val fixed = chapterDao.trimContent()
                if (fixed > 0) {
                    Analytics.getInstance().logMessage("cleaned $fixed corrupt chapters")
                }
            } catch (e: Exception) {
                // There is only one catch here, so SQLite failures share the generic message
                // instead of a separate sqlite prefix.
                Analytics.getInstance().logMessage("clean corrupt chapters err: ${e.message}")
            }
        }
    }

    /**
     * Public per-instance lists like the two above. Nothing in this class clears them, so their
     * contents last as long as the view model.
     */
    val removedBookmarks: MutableList<DBookmark> = mutableListOf()
    val removedCollects: MutableList<DCollect> = mutableListOf()
    private val books: List<DBook> = mutableListOf()
    private val chapterBookmarks: List<DChapterBookmark> = mutableListOf()

    /**
     * Deletes every chapter history whose owner matches userId through the repository's
     * deleteByPhone.
     */
    fun deleteAllChapterHistories(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                chapterHistoryDao.deleteByPhone(userId)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete all chapter history sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete all chapter history err: ${e.message}")
            }
        }
    }

    /**
     * Seven deletes run in order inside one try with no transaction here. If one throws, the rest
     * are skipped and the earlier ones stay done. For example, a failure in historyDao leaves
     * books, chapters and chapter histories in place. Search entries, site settings and shelf rows
     * are not touched.
     */
    fun deleteAllData(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                bookmarkDao.deleteBookmarks(userId)
                collectDao.deleteByPhone(userId)
                readingDao.deleteByPhone(userId)
                historyDao.deleteByPhone(userId)
                // This is the String overload of deleteBook on the repository, filtering by user,
                // not the Int id used by deleteBook above.
                bookDao.deleteBook(userId)
                chapterDao.deleteByPhone(userId)
                chapterHistoryDao.deleteByPhone(userId)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete all data sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete all data err: ${e.message}")
            }
        }
    }

    /**
     * Removes every history row for userId. deleteHistory removes a single row by id.
     */
    fun deleteAllHistory(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                historyDao.deleteByPhone(userId)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete all history sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete all history err: ${e.message}")
            }
        }
    }

    /**
     * Removes every reading row for userId through deleteByPhone.
     */
    fun deleteAllReadings(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                readingDao.deleteByPhone(userId)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete all reading sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete all reading err: ${e.message}")
            }
        }
    }

    /**
     * Takes no user id. clearAll runs on the search repository regardless of who is logged in.
     */
    fun deleteAllSearch() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                searchDao.clearAll()
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete all search sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete all search err: ${e.message}")
            }
        }
    }

    /**
     * Removes every chapter row for userId. Chapter histories need deleteAllChapterHistories or
     * deleteAllData.
     */
    fun deleteAllChapters(userId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                chapterDao.deleteByPhone(userId)
            } catch (e: SQLiteException) {
                Analytics.getInstance().logMessage("delete all chapter sqlite err: ${e.message}")
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("delete all chapter err: ${e.message}")
            }
        }
    }

}
