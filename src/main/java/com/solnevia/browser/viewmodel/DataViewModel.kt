/*
 * Connects the local tables of bookmarks, collects, histories, readings, books, chapters and
 * chapter histories with a sync server, and exposes their queries to the UI as LiveData. Outgoing
 * changes are encoded with the current user's nonce and posted into one request LiveData per type,
 * whose switchMap hands the request to BrowserRepository, so callers observe the matching results
 * LiveData. Incoming server entries go through the processD functions, which decode them with the
 * same nonce. They are then either inserted at once during an initial sync, or the local row is
 * looked up once and a companion apply function inserts, updates or deletes it. The reader-history
 * savers and the folder rename tasks run on Dispatchers.IO, write the database first, submit the
 * changed entries to the server and report back on the main thread.
 */
package com.solnevia.browser.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.App
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.HostMap
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.network.SubmitRequest
import com.solnevia.browser.network.SyncDownResponse
import com.solnevia.browser.parcelable.ChapterItem
import com.solnevia.browser.parcelable.Folder
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dao.support.SearchContent
import app.util2.Analytics
import app.util2.DateUtils
import app.util3.UrlUtils
import app.util3.Md5Utils as HashUtil
import kotlin.jvm.internal.Ref

open class DataViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each request and result pair works the same way: an upload method sets the request value,
     * switchMap calls the companion's submit function with it, and the results LiveData re-emits
     * what the repository LiveData yields. A newer request replaces the previous source, so a
     * response still pending for an older request is no longer delivered. Because switchMap only
     * follows its source while active, the submit function runs only while the results LiveData
     * has an active observer.
     */
    private val bookmarkRequests = MutableLiveData<SubmitRequest<DBookmark>>()
    val bookmarkResults = bookmarkRequests.switchMap { req -> submitBookmarkRequest(req) }

    private val collectRequests = MutableLiveData<SubmitRequest<DCollect>>()
    val collectResults = collectRequests.switchMap { req -> submitCollectRequest(req) }

    private val readingRequests = MutableLiveData<SubmitRequest<DReading>>()
    val readingResults = readingRequests.switchMap { req -> submitReadingRequest(req) }

    private val historyRequests = MutableLiveData<SubmitRequest<DHistory>>()
    val historyResults = historyRequests.switchMap { req -> submitHistoryRequest(req) }

    private val bookRequests = MutableLiveData<SubmitRequest<DBook>>()
    val bookResults = bookRequests.switchMap { req -> submitBookRequest(req) }

    private val chapterBookmarkRequests = MutableLiveData<SubmitRequest<DChapterBookmark>>()
    val chapterBookmarkResults = chapterBookmarkRequests.switchMap { req -> submitChapterBookmarkRequest(req) }

    private val chapterHistoryRequests = MutableLiveData<SubmitRequest<DChapterHistory>>()
    val chapterHistoryResults = chapterHistoryRequests.switchMap { req -> submitChapterHistoryRequest(req) }
    /**
     * Shared guard for saveChapterToHistory and saveLocalChapterHistory: while either one runs,
     * calls to both return at once and never invoke their callback. It is set on the calling
     * thread and cleared inside the IO coroutine.
     */
    private var busy: Boolean = false

    /**
     * The apply functions take the view model as a parameter and act only through its insert,
     * update and delete methods. Each treats removed == 0 as keep and any other value as delete,
     * and cb is the local row found by the caller's lookup, or null when none matched.
     */
    companion object {
        /** Apply incoming book sync from server to local DB. */
        private fun applyBookSync(bo: DBook, userId: String, model: DataViewModel, cb: Book?) {
            // With no local row, an entry marked removed is simply dropped, because there is
            // nothing to delete.
            if (cb == null) {
                if (bo.removed == 0) {
                    // A new row gets id 0 and the server's fields. An empty title falls back to
                    // the url before removeWhitespace, so title "" with url u stores u as the
                    // title.
                    model.insertBook(Book(0, bo.url, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.cover, bo.author, bo.kind, userId, bo.path, bo.lastTitle, bo.createTime, bo.updateTime))
                }
            } else {
                if (bo.removed == 0) {
                    // An empty incoming title keeps the local one, while cover, author, type,
                    // path, lastTitle and both times are overwritten even when empty. The url
                    // stays, since it is the lookup key in processDBook.
                    if (bo.title.isNotEmpty()) cb.title = UrlUtils.removeWhitespace(bo.title)
                    cb.cover = bo.cover
                    cb.author = bo.author
                    cb.type = bo.kind
                    cb.path = bo.path
                    cb.lastTitle = bo.lastTitle
                    cb.createTime = bo.createTime
                    cb.updateTime = bo.updateTime
                    model.updateBook(cb)
                } else {
                    // Deletion goes by the local id of the row matched by url.
                    model.deleteBook(cb.id)
                }
            }
        }

        /** Apply incoming bookmark sync from server to local DB. */
        private fun applyBookmarkSync(bo: DBookmark, userId: String, model: DataViewModel, cb: Bookmark?) {
            if (cb == null) {
                if (bo.removed == 0) {
                    // The domain is derived from the url with getHost2, and the date column stores
                    // updateDate as text, for example 20240105 becomes "20240105".
                    model.insertBookmark(Bookmark(0, userId, bo.self, bo.father, bo.level, bo.kind, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.url, UrlUtils.getHost2(bo.url), 1, bo.updateDate.toString(), bo.updateTime))
                }
            } else {
                if (bo.removed == 0) {
                    cb.type = bo.kind
                    if (bo.title.isNotEmpty()) cb.title = UrlUtils.removeWhitespace(bo.title)
                    // The url may change here because bookmarks are matched by level, father and
                    // self, not by url; domain is recomputed so it follows the new url.
                    cb.url = bo.url
                    cb.domain = UrlUtils.getHost2(bo.url)
                    cb.date = bo.updateDate.toString()
                    cb.time = bo.updateTime
                    model.updateBookmark(cb)
                } else {
                    model.deleteBookmark(cb.id)
                }
            }
        }

        /** Apply incoming chapter bookmark sync from server to local DB. */
        private fun applyChapterBookmarkSync(bo: DChapterBookmark, userId: String, model: DataViewModel, cb: Chapter?) {
            if (cb == null) {
                if (bo.removed == 0) {
                    // Only url, title, book and updateTime come from the server; the three empty
                    // strings and the 1 are the same for every synced chapter.
                    model.insertChapter(Chapter(0, bo.url, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), "", "", "", bo.book, userId, 1, bo.updateTime))
                }
            } else {
                if (bo.removed == 0) {
                    if (bo.title.isNotEmpty()) cb.title = UrlUtils.removeWhitespace(bo.title)
                    // Url is not touched because it is the lookup key used by
                    // processDChapterBookmark; fields that DChapterBookmark does not carry keep
                    // their local values.
                    cb.bookUrl = bo.book
                    cb.favTime = bo.updateTime
                    model.updateChapter(cb)
                } else {
                    model.deleteChapter(cb.id)
                }
            }
        }

        /** Apply incoming chapter history sync from server to local DB. */
        private fun applyChapterHistorySync(bo: DChapterHistory, userId: String, date: String, model: DataViewModel, cb: ChapterHistory?) {
            if (cb == null) {
                if (bo.removed == 0) {
                    // date is the text of bo.updateDate prepared by processDChapterHistory, and
                    // together with the book url it is the lookup key, so each book has at most
                    // one matched row per day.
                    model.insertChapterHistory(ChapterHistory(0, bo.url, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.book, userId, date, bo.updateTime))
                }
            } else {
                if (bo.removed == 0) {
                    if (bo.title.isNotEmpty()) cb.title = UrlUtils.removeWhitespace(bo.title)
                    // Because book and day select the row, a later chapter read on the same day
                    // overwrites the earlier row's url and title.
                    cb.url = bo.url
                    cb.bookUrl = bo.book
                    // This yields the same text as the date argument that processDChapterHistory
                    // passes in.
                    cb.date = bo.updateDate.toString()
                    cb.time = bo.updateTime
                    model.updateChapterHistory(cb)
                } else {
                    model.deleteChapterHistory(cb.id)
                }
            }
        }

        /** Apply incoming collect sync from server to local DB. */
        private fun applyCollectSync(bo: DCollect, userId: String, model: DataViewModel, cb: Collect?) {
            if (cb == null) {
                if (bo.removed == 0) {
                    model.insertCollect(Collect(0, userId, bo.self, bo.father, bo.level, bo.kind, bo.display, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.url, UrlUtils.getHost2(bo.url), 1, bo.updateDate.toString(), bo.updateTime))
                }
            } else {
                if (bo.removed == 0) {
                    cb.type = bo.kind
                    cb.display = bo.display
                    if (bo.title.isNotEmpty()) cb.title = UrlUtils.removeWhitespace(bo.title)
                    cb.url = bo.url
                    cb.domain = UrlUtils.getHost2(bo.url)
                    cb.date = bo.updateDate.toString()
                    cb.time = bo.updateTime
                    model.updateCollect(cb)
                } else {
                    model.deleteCollect(cb.id)
                }
            }
            // Runs after every collect entry, including deletions and entries that changed
            // nothing, stamping the same key that uploadCollects writes.
            MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())
        }

        /** Apply incoming history sync from server to local DB. */
        private fun applyHistorySync(bo: DHistory, userId: String, date: String, model: DataViewModel, cb: History?) {
            if (cb == null) {
                if (bo.removed == 0) {
                    // History rows are matched by day and url, so the same page seen on two days
                    // gives two rows.
                    model.insertHistory(History(0, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.url, date, bo.updateTime, userId, bo.kind))
                }
            } else {
                if (bo.removed == 0) {
                    if (bo.title.isNotEmpty()) cb.title = UrlUtils.removeWhitespace(bo.title)
                    cb.type = bo.kind
                    cb.date = date
                    cb.time = bo.updateTime
                    model.updateHistory(cb)
                } else {
                    model.deleteHistory(cb.id)
                }
            }
        }

        /** Apply incoming reading sync from server to local DB. */
        private fun applyReadingSync(bo: DReading, userId: String, model: DataViewModel, cb: Reading?) {
            if (cb == null) {
                if (bo.removed == 0) {
                    // Readings are matched by url alone (see processDReading), and the trailing 1
                    // is set on every inserted reading.
                    model.insertReading(Reading(0, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.url, bo.updateTime, userId, bo.kind, 1))
                }
            } else {
                if (bo.removed == 0) {
                    if (bo.title.isNotEmpty()) cb.title = UrlUtils.removeWhitespace(bo.title)
                    cb.type = bo.kind
                    cb.time = bo.updateTime
                    model.updateReading(cb)
                } else {
                    model.deleteReading(cb.id)
                }
            }
        }
        /**
         * These helpers only forward to BrowserRepository and are reached through the switchMap
         * lambdas above.
         */
        private fun submitBookmarkRequest(data: SubmitRequest<DBookmark>): LiveData<Result<SyncDownResponse<DBookmark>>> {
            return BrowserRepository.submitBookmark(data)
        }

        private fun submitCollectRequest(data: SubmitRequest<DCollect>): LiveData<Result<SyncDownResponse<DCollect>>> {
            return BrowserRepository.submitCollect(data)
        }

        private fun submitReadingRequest(data: SubmitRequest<DReading>): LiveData<Result<SyncDownResponse<DReading>>> {
            return BrowserRepository.submitReading(data)
        }

        private fun submitHistoryRequest(data: SubmitRequest<DHistory>): LiveData<Result<SyncDownResponse<DHistory>>> {
            return BrowserRepository.submitHistory(data)
        }

        private fun submitBookRequest(data: SubmitRequest<DBook>): LiveData<Result<SyncDownResponse<DBook>>> {
            return BrowserRepository.submitBook(data)
        }

        private fun submitChapterBookmarkRequest(data: SubmitRequest<DChapterBookmark>): LiveData<Result<SyncDownResponse<DChapterBookmark>>> {
            return BrowserRepository.submitChapterBookmark(data)
        }

        private fun submitChapterHistoryRequest(data: SubmitRequest<DChapterHistory>): LiveData<Result<SyncDownResponse<DChapterHistory>>> {
            return BrowserRepository.submitChapterHistory(data)
        }
    }

    /**
     * An empty list returns before anything is stamped. A nonempty list stamps
     * bookmarks_changed_time even when no user is signed in and the upload is then skipped.
     */
    fun uploadBookmarks(bookmarks: List<DBookmark>) {
        if (bookmarks.isEmpty()) return
        MMKV.defaultMMKV().putLong("bookmarks_changed_time", System.currentTimeMillis())
        val user = App.currentUser()?: return
        for (x in bookmarks) {
            // Title and url are encoded with the signed-in user's nonce, the counterpart of the
            // decode calls in processDBookmark.
            x.encodeTitle(user.nonce)
            x.encodeUrl(user.nonce)
        }
        // Assigning value must happen on the main thread, because MutableLiveData.setValue asserts
        // it. It triggers submitBookmarkRequest through bookmarkResults.
        bookmarkRequests.value = SubmitRequest(bookmarks)
    }

    fun uploadCollects(collects: List<DCollect>) {
        if (collects.isEmpty()) return
        MMKV.defaultMMKV().putLong("collects_changed_time", System.currentTimeMillis())
        val user = App.currentUser()?: return
        for (x in collects) {
            x.encodeTitle(user.nonce)
            x.encodeUrl(user.nonce)
        }
        collectRequests.value = SubmitRequest(collects)
    }

    fun uploadReadings(readings: List<DReading>) {
        if (readings.isEmpty()) return
        MMKV.defaultMMKV().putLong("readings_changed_time", System.currentTimeMillis())
        val user = App.currentUser()?: return
        for (x in readings) {
            x.encodeTitle(user.nonce)
            x.encodeUrl(user.nonce)
        }
        readingRequests.value = SubmitRequest(readings)
    }

    fun uploadHistories(histories: List<DHistory>) {
        if (histories.isEmpty()) return
        MMKV.defaultMMKV().putLong("histories_changed_time", System.currentTimeMillis())
        val user = App.currentUser()?: return
        for (x in histories) {
            x.encodeTitle(user.nonce)
            x.encodeUrl(user.nonce)
        }
        historyRequests.value = SubmitRequest(histories)
    }

    /**
     * Unlike the four uploads above, an empty list is still posted and no changed-time key is
     * written.
     */
    fun uploadBooks(books: List<DBook>) {
        val user = App.currentUser()?: return
        for (x in books) {
            x.encodeTitle(user.nonce)
            x.encodeUrl(user.nonce)
            // Books also encode cover, path and lastTitle, matching the five decode calls in
            // processDBook.
            x.encodeCover(user.nonce)
            x.encodePath(user.nonce)
            x.encodeLastTitle(user.nonce)
        }
        bookRequests.value = SubmitRequest(books)
    }

    fun uploadChapterBookmarks(chapters: List<DChapterBookmark>) {
        val user = App.currentUser()?: return
        for (x in chapters) {
            x.encodeTitle(user.nonce)
            x.encodeUrl(user.nonce)
            // The book url is encoded as well, since processDChapterBookmark and
            // processDChapterHistory decode it.
            x.encodeBook(user.nonce)
        }
        chapterBookmarkRequests.value = SubmitRequest(chapters)
    }

    fun uploadChapterHistories(histories: List<DChapterHistory>) {
        val user = App.currentUser()?: return
        for (x in histories) {
            x.encodeTitle(user.nonce)
            x.encodeUrl(user.nonce)
            x.encodeBook(user.nonce)
        }
        chapterHistoryRequests.value = SubmitRequest(histories)
    }

    /**
     * Matches on level and self without the father, unlike getBookmarkByPosition, which
     * processDBookmark uses as its key.
     */
    fun findBookmarkBySelf(userId: String, level: Int, self: String): LiveData<Bookmark?> {
        return bookmarkDao.getSpecifiedBookmark(userId, level, self)
    }

    fun getBookmarks(userId: String): LiveData<List<Bookmark>> {
        return bookmarkDao.getBookmarks(userId)
    }

    fun getBookmarkByPosition(userId: String, level: Int, father: String, self: String): LiveData<Bookmark?> {
        return bookmarkDao.getBookmark(userId, level, father, self)
    }

    /**
     * Returns one page of father's children at level, starting at offset and holding at most
     * pageSize rows.
     */
    fun getBookmarkPage(userId: String, level: Int, father: String, offset: Int, pageSize: Int): LiveData<List<Bookmark>> {
        return bookmarkDao.getClickBookmarks(userId, level, father, offset, pageSize)
    }

    fun getBookmarksByUrl(userId: String, url: String): LiveData<List<Bookmark>> {
        return bookmarkDao.getBookmarksByUrl(userId, url)
    }

    fun getCollectByPosition(userId: String, level: Int, father: String, self: String): LiveData<Collect?> {
        return collectDao.observeByFatherSelf(userId, level, father, self)
    }

    fun getCollectByUrl(userId: String, level: Int, url: String): LiveData<Collect?> {
        return collectDao.observeByLevelUrl(userId, level, url)
    }

    fun getCollectPageByFather(userId: String, level: Int, father: String, offset: Int, pageSize: Int): LiveData<List<Collect>> {
        return collectDao.observeChildren(userId, level, father, offset, pageSize)
    }

    fun findCollectBySelf(userId: String, level: Int, self: String): LiveData<Collect?> {
        return collectDao.observeBySelf(userId, level, self)
    }

    fun getHistoryPage(userId: String, offset: Int, size: Int): LiveData<List<History>> {
        return historyDao.observePage(userId, offset, size)
    }

    /**
     * processDHistory matches incoming entries through this query, using the day text and the url.
     */
    fun getHistoryByDate(userId: String, date: String, url: String): LiveData<History?> {
        return historyDao.observeByDateUrl(userId, date, url)
    }

    fun getReadingPage(userId: String, offset: Int, size: Int): LiveData<List<Reading>> {
        return readingDao.observePage(userId, offset, size)
    }

    fun getReadingByUrl(userId: String, url: String): LiveData<Reading?> {
        return readingDao.observeByUrl(userId, url)
    }

    fun getBookByUrl(userId: String, url: String): LiveData<Book?> {
        return bookDao.getBookByUrl(userId, url)
    }

    fun getBooks(userId: String): LiveData<List<Book>> {
        return bookDao.getBooks(userId)
    }

    fun getChaptersByBook(userId: String, bookUrl: String): LiveData<List<Chapter>> {
        return chapterDao.observeByBookUrlAll(userId, bookUrl)
    }

    fun getBookChapters(userId: String, bookUrl: String): LiveData<List<Chapter>> {
        return chapterDao.observeByBookUrlSorted(userId, bookUrl)
    }

    fun getChapterByUrl(userId: String, url: String): LiveData<Chapter?> {
        return chapterDao.observeByUrl(userId, url)
    }

    fun getChapterByBookUrl(userId: String, bookUrl: String): LiveData<Chapter?> {
        return chapterDao.observeLatestByBookUrl(userId, bookUrl)
    }

    fun getSiteSettingsByHost(host: String): LiveData<SiteSettings?> {
        return settingsDao.observeByHost(host)
    }

    fun getSiteSettings(): LiveData<List<SiteSettings>> {
        return settingsDao.observeAll()
    }

    fun getSiteSettingsByEnabled(enable: Boolean): LiveData<List<SiteSettings>> {
        return settingsDao.observeByEnabled(enable)
    }

    fun getSiteSettingsByDisabled(enable: Boolean): LiveData<List<SiteSettings>> {
        return settingsDao.observeByDisabled(enable)
    }

    fun getSiteSettingsByFilter(enable: Boolean): LiveData<List<SiteSettings>> {
        return settingsDao.observeByFilter(enable)
    }

    fun getSiteSettingsByOption(enable: Boolean): LiveData<List<SiteSettings>> {
        return settingsDao.observeByOption(enable)
    }

    /**
     * The third argument is a book url; processDChapterHistory passes bo.book, so the match is per
     * book and day rather than per chapter.
     */
    fun getChapterHistoryByDate(userId: String, date: String, book: String): LiveData<ChapterHistory?> {
        return chapterHistoryDao.observeByPhoneDateUrl(userId, date, book)
    }

    fun getChapterHistoryByBookUrl(userId: String, bookUrl: String): LiveData<ChapterHistory?> {
        return chapterHistoryDao.observeByBookUrl(userId, bookUrl)
    }

    fun getChapters(userId: String, offset: Int, size: Int): LiveData<List<Chapter>> {
        return chapterDao.observePage(userId, offset, size)
    }

    fun getChaptersByHost(userId: String, host: String): LiveData<List<Chapter>> {
        return chapterDao.observeByHost(userId, host)
    }

    fun getChapterHistoryPage(userId: String, offset: Int, size: Int): LiveData<List<ChapterHistory>> {
        return chapterHistoryDao.observePage(userId, offset, size)
    }

    fun searchChapterHistories(userId: String, keyword: String): LiveData<List<ChapterHistory>> {
        return chapterHistoryDao.observeSearch(userId, keyword)
    }

    fun searchChapters(userId: String, keyword: String): LiveData<List<Chapter>> {
        return chapterDao.observeSearch(userId, keyword)
    }

    fun searchBooks(userId: String, keyword: String): LiveData<List<Book>> {
        return bookDao.searchBook(userId, keyword)
    }

    fun getHostMap(origin: String): LiveData<HostMap?> {
        return pageHistoryDao.observeByOrigin(origin)
    }

    fun getAllSettings(): LiveData<List<SearchContent>> {
        return searchDao.getAll()
    }

    /**
     * Runs on Dispatchers.IO with no callback; a failure is only logged through Analytics, and the
     * caller cannot tell when the update finished.
     */
    fun syncBookUrl(userId: String, oldBookUrl: String, newBookUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                chapterDao.replaceBookUrl(userId, oldBookUrl, newBookUrl)
            } catch (e: Exception) {
                Analytics.getInstance().logMessage("updateBookUrlForBook err: " + e.message)
            }
        }
    }

    /**
     * viewModelScope launches on Dispatchers.Main.immediate, so block runs on the main thread. An
     * exception is reported as null, which block cannot tell apart from no match.
     */
    fun fetchChapterContent(content: String, block: (SearchContent?) -> Unit) {
        viewModelScope.launch {
            try {
                val found = searchDao.findByContent(content)
                block(found)
            } catch (e: Exception) {
                block(null)
            }
        }
    }

    /**
     * Runs the same DAO query as getBookmarkPage, with the child level passed as the level.
     */
    fun getBookmarkPageByLevel(userId: String, childLevel: Int, father: String, offset: Int, size: Int): LiveData<List<Bookmark>> {
        return bookmarkDao.getClickBookmarks(userId, childLevel, father, offset, size)
    }

    /**
     * Same DAO call as getCollectPageByFather.
     */
    fun getCollectPageByLevel(userId: String, childLevel: Int, father: String, offset: Int, size: Int): LiveData<List<Collect>> {
        return collectDao.observeChildren(userId, childLevel, father, offset, size)
    }

    fun getCollects(userId: String): LiveData<List<Collect>> {
        return collectDao.observeByPhone(userId)
    }

    fun hasPendingSync(cb: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                // Only collects, bookmarks through count0Bookmark, and histories are counted;
                // readings, books and chapters do not affect the answer.
                val collectCount = collectDao.countAll()
                val bookmarkCount = bookmarkDao.count0Bookmark()
                val historyCount = historyDao.countAll()
                // cb(true) when any of the three counts is positive
                cb(collectCount > 0 || bookmarkCount > 0 || historyCount > 0)
            } catch (e: Exception) {
                // An error reports false, the same answer as nothing pending.
                e.printStackTrace()
                cb(false)
            }
        }
    }

    /**
     * Decode and apply synced book data to the local DB.
     */
    fun processDBook(lifecycleOwner: LifecycleOwner, userId: String, bo: DBook, init: Boolean = false) {
        // Without a signed-in user the entry is dropped before decoding, so nothing is inserted or
        // changed.
        val user = App.currentUser() ?: return
        // The decode calls run before both branches, so the direct insert and applyBookSync both
        // read the decoded fields.
        bo.decodeTitle(user.nonce)
        bo.decodeUrl(user.nonce)
        bo.decodeCover(user.nonce)
        bo.decodePath(user.nonce)
        bo.decodeLastTitle(user.nonce)
        if (init) {
            // Initial sync inserts directly without looking up the local row
            if (bo.removed == 0) {
                insertBook(Book(0, bo.url, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.cover, bo.author, bo.kind, userId, bo.path, bo.lastTitle, bo.createTime, bo.updateTime))
            }
            return
        }
        // Otherwise the local book is looked up by url, and applyBookSync receives the result
        // delivered through observeOnce for lifecycleOwner; that result decides between insert,
        // update and delete.
        val liveData = getBookByUrl(userId, bo.url)
        liveData.observeOnce(lifecycleOwner) { cb -> applyBookSync(bo, userId, this, cb) }
    }

    /**
     * Decode and apply synced bookmark data to the local DB.
     */
    fun processDBookmark(lifecycleOwner: LifecycleOwner, userId: String, bo: DBookmark, init: Boolean = false) {
        val user = App.currentUser() ?: return
        bo.decodeTitle(user.nonce)
        bo.decodeUrl(user.nonce)
        // init inserts without a lookup, so a row already at the same level, father and self is
        // not consulted, and removed entries are skipped.
        if (init) {
            if (bo.removed == 0) {
                insertBookmark(Bookmark(0, userId, bo.self, bo.father, bo.level, bo.kind, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.url, UrlUtils.getHost2(bo.url), 1, bo.updateDate.toString(), bo.updateTime))
            }
            return
        }
        // Bookmarks are matched by level, father and self rather than by url.
        val liveData = getBookmarkByPosition(userId, bo.level, bo.father, bo.self)
        liveData.observeOnce(lifecycleOwner) { cb -> applyBookmarkSync(bo, userId, this, cb) }
    }

    /**
     * Decode and apply synced chapter bookmark data to the local DB.
     */
    fun processDChapterBookmark(lifecycleOwner: LifecycleOwner, userId: String, bo: DChapterBookmark, init: Boolean = false) {
        val user = App.currentUser() ?: return
        bo.decodeTitle(user.nonce)
        bo.decodeUrl(user.nonce)
        bo.decodeBook(user.nonce)
        if (init) {
            if (bo.removed == 0) {
                insertChapter(Chapter(0, bo.url, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), "", "", "", bo.book, userId, 1, bo.updateTime))
            }
            return
        }
        // Chapter bookmarks are matched by url alone.
        val liveData = getChapterByUrl(userId, bo.url)
        liveData.observeOnce(lifecycleOwner) { cb -> applyChapterBookmarkSync(bo, userId, this, cb) }
    }

    /**
     * Decode and apply synced chapter history data to the local DB.
     */
    fun processDChapterHistory(lifecycleOwner: LifecycleOwner, userId: String, bo: DChapterHistory, init: Boolean = false) {
        val user = App.currentUser() ?: return
        bo.decodeTitle(user.nonce)
        bo.decodeUrl(user.nonce)
        bo.decodeBook(user.nonce)
        if (init) {
            if (bo.removed == 0) {
                insertChapterHistory(ChapterHistory(0, bo.url, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.book, userId, bo.updateDate.toString(), bo.updateTime))
            }
            return
        }
        // The day text serves both as the lookup key and as the stored date; rows are matched by
        // book url and day, not by chapter url.
        val date = bo.updateDate.toString()
        val liveData = getChapterHistoryByDate(userId, date, bo.book)
        liveData.observeOnce(lifecycleOwner) { cb -> applyChapterHistorySync(bo, userId, date, this, cb) }
    }

    /**
     * Decode and apply synced collect data to the local DB.
     */
    fun processDCollect(lifecycleOwner: LifecycleOwner, userId: String, bo: DCollect, init: Boolean = false) {
        val user = App.currentUser() ?: return
        bo.decodeTitle(user.nonce)
        bo.decodeUrl(user.nonce)
        if (init) {
            if (bo.removed == 0) {
                insertCollect(Collect(0, userId, bo.self, bo.father, bo.level, bo.kind, bo.display, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.url, UrlUtils.getHost2(bo.url), 1, bo.updateDate.toString(), bo.updateTime))
            }
            return
        }
        // Collects use the same level, father and self key as bookmarks.
        val liveData = getCollectByPosition(userId, bo.level, bo.father, bo.self)
        liveData.observeOnce(lifecycleOwner) { cb -> applyCollectSync(bo, userId, this, cb) }
    }

    /**
     * Decode and apply synced history data to the local DB.
     */
    fun processDHistory(lifecycleOwner: LifecycleOwner, userId: String, bo: DHistory, init: Boolean = false) {
        val user = App.currentUser() ?: return
        bo.decodeTitle(user.nonce)
        bo.decodeUrl(user.nonce)
        if (init) {
            if (bo.removed == 0) {
                insertHistory(History(0, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.url, bo.updateDate.toString(), bo.updateTime, userId, bo.kind))
            }
            return
        }
        val date = bo.updateDate.toString()
        // History is matched by day and url.
        val liveData = getHistoryByDate(userId, date, bo.url)
        liveData.observeOnce(lifecycleOwner) { cb -> applyHistorySync(bo, userId, date, this, cb) }
    }

    /**
     * Decode and apply synced reading data to the local DB.
     */
    fun processDReading(lifecycleOwner: LifecycleOwner, userId: String, bo: DReading, init: Boolean = false) {
        val user = App.currentUser() ?: return
        bo.decodeTitle(user.nonce)
        bo.decodeUrl(user.nonce)
        if (init) {
            if (bo.removed == 0) {
                insertReading(Reading(0, UrlUtils.removeWhitespace(if (bo.title.isEmpty()) bo.url else bo.title), bo.url, bo.updateTime, userId, bo.kind, 1))
            }
            return
        }
        // Readings are matched by url.
        val liveData = getReadingByUrl(userId, bo.url)
        liveData.observeOnce(lifecycleOwner) { cb -> applyReadingSync(bo, userId, this, cb) }
    }

    /**
     * Unlike most queries here, these two take the user from App.currentUserId() instead of a
     * parameter.
     */
    fun getBooksOfUser(): LiveData<List<Book>> {
        val userId = App.currentUserId()
        return bookDao.getNBooks(userId)
    }

    fun getBooksOfCurrentUser(): LiveData<List<Book>> {
        val userId = App.currentUserId()
        return bookDao.getAllBooks(userId)
    }

    fun getBooksByHost(userId: String, host: String): LiveData<List<Book>> {
        return bookDao.getBooksByHost(userId, host)
    }

    /** Save a chapter to history for the given user and update the book's reading position. */
    fun saveChapterToHistory(userId: String, chapter: ChapterItem, cb: (Int) -> Unit) {
        // A call made while busy is dropped, and cb is not invoked for it.
        if (busy) return
        busy = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The book is read directly rather than as LiveData, which is possible because the
                // coroutine runs on Dispatchers.IO.
                val book = bookDao.getBook(userId, chapter.bookUrl)
                if (book != null) {
                    // The reading position is the chapter url and start joined by ###, so url u
                    // and start 120 give "u###120". The chapter history row below uses the same
                    // string as its url.
                    book.path = "${chapter.url}###${chapter.start}"
                    book.lastTitle = chapter.title
                    book.updateTime = DateUtils.getCurrentTime()
                    bookDao.insert(book)
                    // The book is also queued for upload with today's date parsed as an Int. If
                    // the date text is not numeric this throws, the chapter history below is
                    // skipped, and cb still fires.
                    val data = listOf(DBook(
                        book.type, book.title, book.url, book.cover, book.author,
                        book.path, book.lastTitle, 0,
                        Integer.parseInt(DateUtils.getCurrentDate()), book.updateTime, book.createTime
                    ))
                    submitBooks(data)
                }
                // The history row is written whether or not the book was found.
                val chapterHistory = ChapterHistory(
                    0, "${chapter.url}###${chapter.start}", chapter.title,
                    chapter.bookUrl, userId, DateUtils.getCurrentDate(), DateUtils.getCurrentTime()
                )
                Analytics.getInstance().logMessage("insert chapter history from reader")
                chapterHistoryDao.insert(chapterHistory)
                // Here the day is converted with toDayInt rather than parseInt.
                val data2 = listOf(DChapterHistory(
                    chapterHistory.title, chapterHistory.url, chapterHistory.bookUrl,
                    0, DateUtils.toDayInt(chapterHistory.date), chapterHistory.time
                ))
                submitChapterHistories(data2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // busy is cleared before cb runs, so cb may start another save.
            busy = false
            // cb always receives 0, on success and on failure.
            withContext(Dispatchers.Main) { cb(0) }
        }
    }

    /** Save a local chapter history entry (no explicit DChapter item). */
    fun saveLocalChapterHistory(userId: String, bookUrl: String, url: String, title: String, cb: (Int) -> Unit) {
        if (busy) return
        busy = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val book = bookDao.getBook(userId, bookUrl)
                if (book != null) {
                    // Only lastTitle is cut to 64 characters by truncate; path is left unchanged,
                    // and the history row keeps the full title.
                    book.lastTitle = UrlUtils.truncate(title, 64)
                    book.updateTime = DateUtils.getCurrentTime()
                    bookDao.insert(book)
                    val data = listOf(DBook(
                        book.type, book.title, book.url, book.cover, book.author,
                        book.path, book.lastTitle, 0,
                        Integer.parseInt(DateUtils.getCurrentDate()), book.updateTime, book.createTime
                    ))
                    submitBooks(data)
                }
                // The url is stored as given, without the ###start suffix that
                // saveChapterToHistory adds.
                val chapterHistory = ChapterHistory(
                    0, url, title, bookUrl, userId,
                    DateUtils.getCurrentDate(), DateUtils.getCurrentTime()
                )
                Analytics.getInstance().logMessage("insert local chapter history from reader")
                chapterHistoryDao.insert(chapterHistory)
                val data = listOf(DChapterHistory(
                    chapterHistory.title, chapterHistory.url, chapterHistory.bookUrl,
                    0, DateUtils.toDayInt(chapterHistory.date), chapterHistory.time
                ))
                submitChapterHistories(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            busy = false
            withContext(Dispatchers.Main) { cb(0) }
        }
    }

    /** Rename a bookmark folder. */
    fun renameBookmarkFolder(userId: String, folder: Folder, parent: Folder, newFolderName: String, cb: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The task receives newFolderName as title and userId in its newTitle parameter, which
            // it passes to each DAO lookup and copy.
            renameBookmarkFolderTask(folder, parent, newFolderName, this@DataViewModel, userId, cb)
        }
    }

    /** Rename a collect folder. */
    fun renameCollectFolder(userId: String, folder: Folder, parent: Folder, newFolderName: String, cb: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // updateFolder gets parent as folder1, newFolderName as title, and userId in its
            // newTitle parameter.
            updateFolder(folder, parent, newFolderName, this@DataViewModel, userId, cb)
        }
    }

    /** Runs the per-url queries on collects, bookmarks and readings and passes their results to block. */
    fun countUnsynced(userId: String, url: String, status: Int, block: (Int, Int, Int) -> Unit) {
        viewModelScope.launch {
            try {
                val collectCount = collectDao.countByUrlStatus(userId, url, status)
                // The Int returned by updateFlashStatus is passed on as the bookmark figure.
                val bookmarkCount = bookmarkDao.updateFlashStatus(userId, url, status)
                val readingCount = readingDao.countByUrlStatus(userId, url, status)
                block(collectCount, bookmarkCount, readingCount)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure reports all three figures as 0; block runs on the main thread either
                // way.
                block(0, 0, 0)
            }
        }
    }


/**
 * Renames a collect folder in place, or moves it under folder1 with the name title. The folder row
 * and then its children are deleted and reinserted, and each change is submitted as a pair of
 * entries, old and new. callback receives 1 when done, -1 when a folder with md5(title) already
 * sits under folder1, and 0 when the title is unchanged, the row is missing or an exception was
 * thrown.
 */
private suspend fun updateFolder(folder: Folder,folder1:Folder,title:String,dataViewModel: DataViewModel,newTitle:String,callback:(res:Int)->Unit){
    //更新Folder标题
    Analytics.getInstance().logMessage("UPDFD START")
    // IntRef starts at 0, so every path that does not set it, including an exception, reports 0.
    val res = Ref.IntRef()
    try {
        // If folder's father is already folder1, this is a rename in place; otherwise the folder
        // moves under folder1.
        if(folder.father==folder1.self){
            if(folder.title==title){
                res.element=0
            }else{
                // A clash is any collect one level below folder1, under folder1, whose self equals
                // the md5 of the new title. Folder self values are set to the md5 of their titles
                // below.
                val c=dataViewModel.collectDao.findByFatherSelf(newTitle,folder1.level+1,folder1.self, HashUtil.md5(title))
                if(c!=null){
                    res.element=-1
                }else{
                    // The row is reread by id, so the copy starts from the stored fields rather
                    // than from the Folder parcel.
                    val c=dataViewModel.collectDao.findById(folder.id)
                    if(c==null){
                        res.element=0
                    }else{
                        val ds=ArrayList<DCollect>()
                        //删除原文件夹
                        dataViewModel.collectDao.deleteById(c.id)
                        // The entry for the deleted row carries 1 where the entry for the new row
                        // carries 0, together with today's date converted by toInt.
                        ds.add(
                            DCollect(
                                c.self,
                                c.father,
                                c.level,
                                c.type,
                                c.display,
                                c.title,
                                c.url,
                                1,
                                DateUtils.getCurrentDate().toInt(),
                                DateUtils.getCurrentTime()
                            )
                        )
                        //新建文件夹
                        val collect1 = c.copy(newTitle)
                        // A rename changes only title, url, self, domain and the timestamps;
                        // father and level stay those of the old row, and for folders url holds
                        // the title.
                        collect1.title=title
                        collect1.url=title
                        collect1.self= HashUtil.md5(title)
                        collect1.domain=""
                        collect1.date= DateUtils.getCurrentDate()
                        collect1.time= DateUtils.getCurrentTime()
                        collect1.id= dataViewModel.collectDao.insert(collect1).toInt()
                        ds.add(
                            DCollect(
                                collect1.self,
                                collect1.father,
                                collect1.level,
                                collect1.type,
                                collect1.display,
                                collect1.title,
                                collect1.url,
                                0,
                                DateUtils.dateToInt(collect1.date),
                                collect1.time
                            )
                        )
                        //上传文件夹
                        dataViewModel.submitCollects(ds)
                        //修改子类Father
                        Analytics.getInstance().logMessage("UPDFD UPD FOLDER")
                        //查看数量
                        val listSize=20
                        //查看第几页
                        val page=0
                        // page stays 0 on every pass: each child found under c.self is deleted and
                        // reinserted under collect1.self, so the next query at offset 0 returns
                        // the next unmoved batch. With 45 children the passes fetch 20, 20 and 5,
                        // and the short last page sets res to 1. With exactly 40, a third pass
                        // finds none and ends the same way.
                        var isS=true
                        while (isS){
                            //查到第一页数据
                            val cs=dataViewModel.collectDao.listChildren(newTitle,c.level+1,c.self,page,listSize)
                            if(cs.isNotEmpty()){
                                ds.clear()
                                for (it in cs){
                                    //删除原文件
                                    dataViewModel.collectDao.deleteById(it.id)
                                    ds.add(
                                        DCollect(
                                            it.self,
                                            it.father,
                                            it.level,
                                            it.type,
                                            it.display,
                                            it.title,
                                            it.url,
                                            1,
                                            DateUtils.getCurrentDate().toInt(),
                                            DateUtils.getCurrentTime()
                                        )
                                    )
                                    //修改文件目录和状态
                                    var col=it.copy(newTitle)
                                    // Only father and the timestamps change, and level stays
                                    // c.level + 1 because a renamed folder keeps its level.
                                    col.father=collect1.self
                                    col.date=DateUtils.getCurrentDate()
                                    col.time=DateUtils.getCurrentTime()
                                    col.id=dataViewModel.collectDao.insert(col).toInt()
                                    ds.add(
                                        DCollect(
                                            col.self,
                                            col.father,
                                            col.level,
                                            col.type,
                                            col.display,
                                            col.title,
                                            col.url,
                                            0,
                                            DateUtils.dateToInt(col.date),
                                            col.time
                                        )
                                    )
                                }
                                //上传文件
                                dataViewModel.submitCollects(ds)
                            }
                            // An empty page also ends the loop here, since 0 is below listSize,
                            // without submitting anything.
                            if(cs.size<listSize){
                                res.element=1
                                isS=false
                            }
                        }
                    }
                }
            }
        }else{
            //移动文件夹到新的父目录
            val c=dataViewModel.collectDao.findByFatherSelf(newTitle,folder1.level+1,folder1.self, HashUtil.md5(title))
            if(c!=null){
                res.element=-1
            }else{
                val c=dataViewModel.collectDao.findById(folder.id)
                if(c==null){
                    res.element=0
                }else{
                    val ds=ArrayList<DCollect>()
                    //删除原文件夹
                    dataViewModel.collectDao.deleteById(c.id)
                    ds.add(
                        DCollect(
                            c.self,
                            c.father,
                            c.level,
                            c.type,
                            c.display,
                            c.title,
                            c.url,
                            1,
                            DateUtils.getCurrentDate().toInt(),
                            DateUtils.getCurrentTime()
                        )
                    )
                    //新建文件夹
                    val collect1 = c.copy(newTitle)
                    // Father and level follow folder1, and self is recomputed from title as in the
                    // rename branch.
                    collect1.father=folder1.self
                    collect1.level=folder1.level+1
                    collect1.self= HashUtil.md5(title)
                    collect1.title=title
                    collect1.url=title
                    collect1.domain=""
                    collect1.date= DateUtils.getCurrentDate()
                    collect1.time= DateUtils.getCurrentTime()
                    collect1.id= dataViewModel.collectDao.insert(collect1).toInt()
                    ds.add(
                        DCollect(
                            collect1.self,
                            collect1.father,
                            collect1.level,
                            collect1.type,
                            collect1.display,
                            collect1.title,
                            collect1.url,
                            0,
                            DateUtils.dateToInt(collect1.date),
                            collect1.time
                        )
                    )
                    //上传文件夹
                    dataViewModel.submitCollects(ds)
                    // Children follow the moved folder to its new father and level; when neither
                    // changes they already stand under it.
                    while (collect1.self != c.self || collect1.level != c.level) {
                        // Children are read at the old level under the old self and rewritten one
                        // level below the moved folder.
                        val cs = dataViewModel.collectDao.listChildren(newTitle, c.level + 1, c.self, 0, 20)
                        if (cs.isEmpty()) break
                        ds.clear()
                        for (it in cs) {
                            dataViewModel.collectDao.deleteById(it.id)
                            ds.add(DCollect(it.self, it.father, it.level, it.type, it.display, it.title, it.url, 1, DateUtils.getCurrentDate().toInt(), DateUtils.getCurrentTime()))
                            val col = it.copy(newTitle)
                            col.father = collect1.self
                            col.level = collect1.level + 1
                            col.date = DateUtils.getCurrentDate()
                            col.time = DateUtils.getCurrentTime()
                            col.id = dataViewModel.collectDao.insert(col).toInt()
                            ds.add(DCollect(col.self, col.father, col.level, col.type, col.display, col.title, col.url, 0, DateUtils.dateToInt(col.date), col.time))
                        }
                        dataViewModel.submitCollects(ds)
                        // A short page ends the loop after its batch is submitted: 25 children
                        // give a batch of 20 and then one of 5.
                        if (cs.size < 20) break
                    }
                    // 1 is reported even when the loop was skipped because neither self nor level
                    // changed.
                    res.element=1
                }
            }
        }
    }catch (e:Exception){
        // Exceptions are only printed, and the callback still fires with the value res held at
        // that point.
        e.printStackTrace()
    }
    Analytics.getInstance().logMessage("UPDFD END")
    //更新回调
    withContext(Dispatchers.Main) {
        // The callback is delivered on the main thread for every outcome.
        callback(res.element)
    }
}
}

/**
 * Bookmark counterpart of updateFolder: renames folder to title under folder1, or moves it there,
 * moving its children along; reports 1 when done, -1 on a clash and 0 otherwise.
 */
private suspend fun renameBookmarkFolderTask(folder: Folder, folder1: Folder, title: String, dataViewModel: DataViewModel, newTitle: String, callback: (res: Int) -> Unit) {
    // IntRef starts at 0, so a missing row or an exception reports 0.
    val res = Ref.IntRef()
    try {
        val dao = dataViewModel.bookmarkDao
        // renameOnly holds when folder already sits under folder1, and only then does an unchanged
        // title count as nothing to do.
        val renameOnly = folder.father == folder1.self
        if (renameOnly && folder.title == title) {
            res.element = 0
        } else if (dao.getBookmarkOnce(newTitle, folder1.level + 1, folder1.self, HashUtil.md5(title)) != null) {
            res.element = -1
        } else {
            // getBookmarkOnce, getBookmarkById and getBookmarks are read directly rather than as
            // LiveData, which is possible because the task runs on Dispatchers.IO.
            val c = dao.getBookmarkById(folder.id)
            if (c != null) {
                val ds = ArrayList<DBookmark>()
                dao.deleteBookmarkById(c.id)
                // The old row goes out with 1 and today's date converted by toInt; the new row
                // below goes out with 0 and its date converted by dateToInt.
                ds.add(DBookmark(c.self, c.father, c.level, c.type, c.title, c.url, 1, DateUtils.getCurrentDate().toInt(), DateUtils.getCurrentTime()))
                val b = c.copy(newTitle)
                // On a rename, father and level stay as copied from c; on a move they follow
                // folder1.
                if (!renameOnly) {
                    b.father = folder1.self
                    b.level = folder1.level + 1
                }
                // self becomes the md5 of the new name and url mirrors the title, as for collect
                // folders in updateFolder.
                b.self = HashUtil.md5(title)
                b.title = title
                b.url = title
                b.domain = ""
                b.date = DateUtils.getCurrentDate()
                b.time = DateUtils.getCurrentTime()
                b.id = dao.insert(b).toInt()
                ds.add(DBookmark(b.self, b.father, b.level, b.type, b.title, b.url, 0, DateUtils.dateToInt(b.date), b.time))
                dataViewModel.submitBookmarks(ds)
                // Children follow the folder's new self and level; each batch is deleted and
                // reinserted, so the next query on c.self returns the following one. When neither
                // changes they already stand under it.
                while (b.self != c.self || b.level != c.level) {
                    val cs = dao.getBookmarks(newTitle, c.level + 1, c.self, 0, 20)
                    if (cs.isEmpty()) break
                    ds.clear()
                    for (it in cs) {
                        dao.deleteBookmarkById(it.id)
                        ds.add(DBookmark(it.self, it.father, it.level, it.type, it.title, it.url, 1, DateUtils.getCurrentDate().toInt(), DateUtils.getCurrentTime()))
                        val col = it.copy(newTitle)
                        col.father = b.self
                        // On a rename b.level equals c.level, so children stay at c.level + 1; on
                        // a move they land one level below the moved folder.
                        col.level = b.level + 1
                        col.date = DateUtils.getCurrentDate()
                        col.time = DateUtils.getCurrentTime()
                        col.id = dao.insert(col).toInt()
                        ds.add(DBookmark(col.self, col.father, col.level, col.type, col.title, col.url, 0, DateUtils.dateToInt(col.date), col.time))
                    }
                    dataViewModel.submitBookmarks(ds)
                    // With exactly 20 children a second pass finds none and leaves at the empty
                    // check instead.
                    if (cs.size < 20) break
                }
                // This is set even when the loop did not run because self and level were
                // unchanged.
                res.element = 1
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // The callback runs on the main thread for every outcome, including -1 and exceptions.
    withContext(Dispatchers.Main) {
        callback(res.element)
    }
}
