/*
 * Syncs a signed-in user's books, bookmarks, chapter bookmarks, chapter history, collections,
 * history and readings between the local DAOs and the server through BackgroundRepository.
 * startSync launches runSync on the IO dispatcher. runSync takes a single-run guard, can poll
 * until the server reports ready, and can upload local rows selected by the formatted sync time.
 * It can then download each kind page by page, passing every item to a helper that inserts it or,
 * outside the initial sync, deletes the local copy. A failed page sets syncFailed, and the stored
 * sync time moves to now only when a run finishes without it; companion functions forward to the
 * private routines.
 */
package com.solnevia.browser.viewmodel

import android.app.Application
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.parcelable.UserNew
import app.util2.DateUtils
import com.solnevia.browser.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.SyncDownRequest
import com.solnevia.browser.network.SyncDownResponse
import com.solnevia.browser.network.ApiResponse
import android.database.sqlite.SQLiteException
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Bookmark
import app.util3.UrlUtils
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.network.SubmitRequest
import androidx.lifecycle.viewModelScope
import app.util2.Analytics
import kotlinx.coroutines.launch

/**
 * Holds the sync guard and the failure flag that every routine below shares. runSync is the only
 * place that takes the guard and clears it.
 */
open class CloudViewModel(application: Application) : BaseViewModel(application) {

    /**
     * runSync and startSync call these on the main thread. start is called before a run and during
     * polling, one callback fires between download steps, and end and onComplete come last.
     */
    interface SyncProgressListener {
        /**
         * startSync calls this once before the run, and runSync calls it again after each failed
         * readiness check while confirm is set.
         */
        fun start()

        /**
         * Called when a run finishes, when it is refused because another run holds the guard, and
         * when there is no signed-in user.
         */
        fun end()

        /**
         * Only fires after end, and only on a run that passed the user check and returned without
         * an exception.
         */
        fun onComplete()

        fun onConflict()

        fun onBookAdded()

        fun onBookmarkAdded()

        fun onBookUpdated()

        fun onBookmarkUpdated()

        fun onHistorySynced()

        fun onBookRemoved()

        fun onBookmarkRemoved()
    }

    @Volatile
    private var syncing: Boolean = false

    companion object {
        // Static entry points that forward to the private sync routines of the given model
        @JvmStatic
        suspend fun invokeSync(model: CloudViewModel, callback: SyncProgressListener, init: Boolean,
                                               confirm: Boolean, upload: Boolean, download: Boolean)
            = model.runSync(callback, init, confirm, upload, download)

        /**
         * init true sends after = 0 and makes the item helpers ignore removals. false sends after
         * = 1 and applies them.
         */
        @JvmStatic
        suspend fun invokeSyncBooksSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncBooks(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncBookmarksSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncBookmarks(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncChapterBookmarksSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncChapterBookmarks(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncChapterHistorySince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncChapterHistories(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncCollectsSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncCollections(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncHistorySince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncHistories(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncReadingsSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncReadings(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncBook(model: CloudViewModel, user: UserNew, book: DBook, init: Boolean)
                = model.syncBook(user, book, init)

        @JvmStatic
        suspend fun invokeSyncBookmark(model: CloudViewModel, user: UserNew, bookmark: DBookmark, init: Boolean)
                = model.syncBookmark(user, bookmark, init)

        @JvmStatic
        suspend fun invokeSyncChapterBookmark(model: CloudViewModel, user: UserNew, chapterBookmark: DChapterBookmark, init: Boolean)
                = model.syncChapterBookmark(user, chapterBookmark, init)

        @JvmStatic
        suspend fun invokeSyncChapterHistory(model: CloudViewModel, user: UserNew, chapterHistory: DChapterHistory, init: Boolean)
                = model.syncChapterHistory(user, chapterHistory, init)

        @JvmStatic
        suspend fun invokeSyncCollect(model: CloudViewModel, user: UserNew, collect: DCollect, init: Boolean)
                = model.syncCollect(user, collect, init)

        @JvmStatic
        suspend fun invokeSyncHistory(model: CloudViewModel, user: UserNew, history: DHistory, init: Boolean)
                = model.syncHistory(user, history, init)

        /**
         * Forwards to saveReading, the per-item reading helper.
         */
        @JvmStatic
        suspend fun invokeSyncReading(model: CloudViewModel, user: UserNew, reading: DReading, init: Boolean)
                = model.saveReading(user, reading, init)

        /**
         * Returns true only when the server answers with code 0. A failure or an exception gives
         * false.
         */
        @JvmStatic
        suspend fun invokeNeedsSync(model: CloudViewModel)
                = model.isSyncReady()

        /**
         * Calls the String overload, which uploads local books rather than downloading them.
         */
        @JvmStatic
        suspend fun invokeSyncBooksFrom(model: CloudViewModel, user: UserNew, syncTime: String)
                = model.syncBooks(user, syncTime)

        /**
         * Forwards to syncChapters, which uploads local chapter bookmarks.
         */
        @JvmStatic
        suspend fun invokeSyncBookmarksFrom(model: CloudViewModel, user: UserNew, syncTime: String)
                = model.syncChapters(user, syncTime)

        /**
         * Forwards to the String overload of syncChapterHistory, which uploads local chapter
         * history.
         */
        @JvmStatic
        suspend fun invokeSyncCollectsFrom(model: CloudViewModel, user: UserNew, syncTime: String)
                = model.syncChapterHistory(user, syncTime)

        /**
         * Forwards to the String overload of syncHistory. It uploads history, then books, chapter
         * bookmarks and chapter history, in that order.
         */
        @JvmStatic
        suspend fun invokeSyncReadingsFrom(model: CloudViewModel, user: UserNew, syncTime: String)
                = model.syncHistory(user, syncTime)
    }

    // ---- merged from CloudViewModel.2.kt ----

    interface CloudActions {
        fun start()
        fun end()

        fun onConflict()
        fun onBookmarkAdded()
        fun onBookmarkUpdated()
        fun onBookmarkRemoved()
        fun onBookAdded()
        fun onBookUpdated()
        fun onBookRemoved()
        fun onHistorySynced()
        fun onComplete()
    }

    private suspend fun runSync(
        callback: SyncProgressListener?,
        init: Boolean, confirm: Boolean,
        upload: Boolean, download: Boolean
    ) {
        // The check and the set happen under one lock. Of two callers arriving together, only one
        // sees false and runs; the other sees syncing already true.
        val busy = synchronized(this) {
            if (syncing) {
                true
            } else {
                syncing = true
                isSyncing = true
                false
            }
        }
        // A refused caller gets only end, never onComplete. The flags stay owned by the run in
        // progress.
        if (busy) {
            withContext(Dispatchers.Main) { callback?.end() }
            return
        }
        try {
            val user = App.user
            // Returning here still runs the finally block, so both flags are cleared. The end and
            // onComplete calls after the try are skipped, so end is sent here.
            if (user == null) {
                withContext(Dispatchers.Main) { callback?.end() }
                return
            }
            val syncTime = App.syncTime
            // Cleared at the start of every run, so a failure in an earlier run does not stop this
            // run from saving its time.
            syncFailed = false

            // Formatted once from the stored millisecond time. Only the upload step uses the
            // string.
            val gmtSyncTime = DateUtils.formatSecond(syncTime)
            if (confirm) {
                // Poll once a second until the sync may start
                while (!isSyncReady()) {
                    // isSyncReady also returns false on errors, so the loop keeps waiting as long
                    // as the server cannot be reached or answers with a nonzero code.
                    withContext(Dispatchers.Main) { callback?.start() }
                    delay(1000)
                }
            }

            if (upload) {
                // The !! throws if formatSecond returns null. That exception passes through the
                // finally, which clears the flags, skips end and onComplete, and reaches the catch
                // in startSync.
                syncHistory(user, gmtSyncTime!!)
            }

            if (download) {
                // The steps run in a fixed order: collections, bookmarks, readings, histories,
                // books, chapter bookmarks, chapter histories. Each callback fires before the next
                // step starts, so onBookAdded comes before collections and onConflict before
                // chapter histories. A failed step does not stop the later ones.
                withContext(Dispatchers.Main) { callback?.onBookAdded() }
                syncCollections(user, syncTime, init)
                withContext(Dispatchers.Main) { callback?.onBookUpdated() }
                syncBookmarks(user, syncTime, init)
                withContext(Dispatchers.Main) { callback?.onBookmarkAdded() }
                syncReadings(user, syncTime, init)
                withContext(Dispatchers.Main) { callback?.onBookmarkUpdated() }
                syncHistories(user, syncTime, init)
                withContext(Dispatchers.Main) { callback?.onHistorySynced() }
                syncBooks(user, syncTime, init)
                withContext(Dispatchers.Main) { callback?.onBookRemoved() }
                syncChapterBookmarks(user, syncTime, init)
                withContext(Dispatchers.Main) { callback?.onConflict() }
                syncChapterHistories(user, syncTime, init)
            }
            // A failure in any upload or download page keeps the old time. The next run asks the
            // server from that same point, and items already applied are written again. Both times
            // are keyed by App.userId, not user.id.
            if (!syncFailed) {
                App.setSyncTime(App.userId, System.currentTimeMillis())
                App.setReaderSyncTime(App.userId, System.currentTimeMillis())
            }
        } finally {
            // Runs on the normal path, on the early user-null return and on any exception, so the
            // guard is never left set.
            syncing = false
            isSyncing = false
        }
        // Reached only when the try block completes normally. Early returns and exceptions leave
        // before this point.
        withContext(Dispatchers.Main) { callback?.end() }
        withContext(Dispatchers.Main) { callback?.onComplete() }
    }

    // ---- merged from CloudViewModel.3.kt ----

    /**
     * 分页循环：拉取所有书籍同步数据
     */
    private suspend fun syncBooks(user: UserNew, syncTime: Long, init: Boolean) {
        // page is increased before each request, so the first page index sent is 1.
        var page = 0
        val pageSize = 20
        var hasMore = true
        try {
            while (hasMore) {
                page++
                val syncType = if (init) 0 else 1
                // after is 0 during the initial sync and 1 otherwise. Every download loop in this
                // class uses the same mapping.
                val result = BackgroundRepository.syncDownBook(
                    SyncDownRequest(
                        timestamp = syncTime,
                        after = syncType,
                        pageIndex = page,
                        pageSize = pageSize
                    )
                )
                result.onSuccess {
                    val data = it?.data
                    // A successful result whose data is not a SyncDownResponse ends the loop
                    // without setting syncFailed. Null data in the collection, history, reading
                    // and chapter loops does set it.
                    if (data is SyncDownResponse) {
                        for (book in data.list) {
                            // syncBook catches its own exceptions. A bad item neither stops the
                            // page nor sets syncFailed.
                            syncBook(user, book, init)
                        }
                        // With 45 books the pages hold 20, 20 and 5, so the loop stops after the
                        // third request. With exactly 40 books, a third request returns an empty
                        // list and ends the loop.
                        hasMore = data.list.size >= pageSize
                    } else {
                        hasMore = false
                    }
                }.onFailure {
                    // Books written from earlier pages stay written. Only the sync time is held
                    // back.
                    hasMore = false
                    syncFailed = true
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown outside the Result, such as from building the request or
            // from a callback.
            e.printStackTrace()
            syncFailed = true
        }
    }

    /**
     * 分页循环：拉取所有书签同步数据
     */
    private suspend fun syncBookmarks(user: UserNew, syncTime: Long, init: Boolean) {
        // The paging here matches syncBooks: page indexes 1, 2, 3 and so on, with 20 per page.
        var page = 0
        val pageSize = 20
        var hasMore = true
        try {
            while (hasMore) {
                page++
                val syncType = if (init) 0 else 1
                val result = BackgroundRepository.syncDownBookmark(
                    SyncDownRequest(
                        timestamp = syncTime,
                        after = syncType,
                        pageIndex = page,
                        pageSize = pageSize
                    )
                )
                result.onSuccess {
                    val data = it?.data
                    // As in syncBooks, data of another type stops the loop without marking the run
                    // failed.
                    if (data is SyncDownResponse) {
                        for (bookmark in data.list) {
                            syncBookmark(user, bookmark, init)
                        }
                        // A full page of 20 asks for one more page. Fewer than 20 is taken as the
                        // last page.
                        hasMore = data.list.size >= pageSize
                    } else {
                        hasMore = false
                    }
                }.onFailure {
                    hasMore = false
                    syncFailed = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            syncFailed = true
        }
    }

    // ---- merged from CloudViewModel.4.kt ----

    // Pages through the chapter bookmarks on the server and hands each one to syncChapterBookmark.
    // Stops on an empty response, a short page or any error.
    private suspend fun syncChapterBookmarks(user: UserNew, syncTime: Long, init: Boolean) {
        // page starts at 1 and is post-incremented inside the request, so the indexes sent are 1,
        // 2, 3, the same as in the loops that pre-increment from 0.
        var page = 1
        var hasMore = true
        val pageSize = 20
        
        while (hasMore) {
            try {
                val response = BackgroundRepository.syncDownChapterBookmark(
                    SyncDownRequest(syncTime, if (init) 0 else 1, page++, pageSize)
                ).getOrNull()?.data
                
                // getOrNull turns a failed Result into null, so a network failure and a missing
                // body both land here. continue only re-tests hasMore, which is now false.
                if (response == null) {
                    hasMore = false
                    syncFailed = true
                    continue
                }
                val list = response.list
                list.forEach { syncChapterBookmark(user, it, init) }
                
                if (list.size < pageSize) {
                    hasMore = false
                }
            } catch (e: Exception) {
                // Unlike the loops above, the try sits inside the loop. An exception on any page
                // returns at once and skips the remaining pages.
                e.printStackTrace()
                syncFailed = true
                return
            }
        }
    }

    // Pages through the chapter histories on the server and hands each one to syncChapterHistory.
    // Stops on an empty response, a short page or any error.
    private suspend fun syncChapterHistories(user: UserNew, syncTime: Long, init: Boolean) {
        // This loop pages and stops exactly as syncChapterBookmarks does, using the
        // chapter-history endpoint and helper.
        var page = 1
        var hasMore = true
        val pageSize = 20
        
        while (hasMore) {
            try {
                val response = BackgroundRepository.syncDownChapterHistory(
                    SyncDownRequest(syncTime, if (init) 0 else 1, page++, pageSize)
                ).getOrNull()?.data
                
                // A failed request or a missing body ends the loop and marks the run failed.
                if (response == null) {
                    hasMore = false
                    syncFailed = true
                    continue
                }
                val list = response.list
                list.forEach { syncChapterHistory(user, it, init) }
                
                if (list.size < pageSize) {
                    hasMore = false
                }
            } catch (e: Exception) {
                // Chapter histories stored from earlier pages stay stored.
                e.printStackTrace()
                syncFailed = true
                return
            }
        }
    }

    // ---- merged from CloudViewModel.5.kt ----

    // Pulls the collections page by page and stores each one; a short or empty page, or any error, ends the pull.
    private suspend fun syncCollections(user: UserNew, syncTime: Long, init: Boolean) {
        // Computed once, since init does not change during the loop.
        val syncType = if (init) 0 else 1
        var page = 0
        var allSynced = false
        val pageSize = 20

        try {
            while (!allSynced) {
                page++
                val result = BackgroundRepository.syncDownCollect(
                    SyncDownRequest(syncTime, syncType, page, pageSize)
                )

                val response = result.getOrNull()
                val data = response?.data
                // data is null both when the Result failed and when the body had no data. Either
                // case ends the loop and marks the run failed.
                if (data != null) {
                    val list = data.list
                    list.forEach { cloudCollect ->
                        syncCollect(user, cloudCollect, init)
                    }
                    // For example, 25 collections give pages of 20 and 5, so allSynced is set
                    // after the second page.
                    if (list.size < pageSize) {
                        allSynced = true
                    }
                } else {
                    allSynced = true
                    syncFailed = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            syncFailed = true
        }
    }

    // Pulls the history page by page and stores each entry; a short or empty page, or any error, ends the pull.
    private suspend fun syncHistories(user: UserNew, syncTime: Long, init: Boolean) {
        // This loop pages and stops the same way as syncCollections, using the history endpoint
        // and the DHistory helper.
        val syncType = if (init) 0 else 1
        var page = 0
        var allSynced = false
        val pageSize = 20

        try {
            while (!allSynced) {
                page++
                val result = BackgroundRepository.syncDownHistory(
                    SyncDownRequest(syncTime, syncType, page, pageSize)
                )

                val response = result.getOrNull()
                val data = response?.data
                // A null page stops the pull and sets syncFailed. Entries already stored stay.
                if (data != null) {
                    val list = data.list
                    list.forEach { cloudHistory ->
                        syncHistory(user, cloudHistory, init)
                    }
                    if (list.size < pageSize) {
                        allSynced = true
                    }
                } else {
                    allSynced = true
                    syncFailed = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            syncFailed = true
        }
    }

    // ---- merged from CloudViewModel.6.kt ----

    @Throws
    private suspend fun syncReadings(user: UserNew,syncTime:Long, init: Boolean) {
        // c is the loop flag. It goes false on a short page or a missing page.
        var c = true
        var page = 0
        try {
            // Pages of 20 are fetched until a short or empty page arrives
            while (c) {
                page++
                val result = BackgroundRepository.syncDownReading(SyncDownRequest(syncTime,if (init)0 else 1,page,20))
                // The let block ends in an if without else, so its value is Unit and never null.
                // The run branch after ?: fires only when the data itself is absent.
                result.getOrNull()?.data?.let { data ->
                    data.list.forEach { dReading ->
                        saveReading(user, dReading, init)
                    }
                    // 20 is the page size sent in the request above. A page of exactly 20 triggers
                    // one more request.
                    if (data.list.size < 20) {c = false}
                } ?: run {c = false; syncFailed = true}
            }
        } catch (e: Exception) {
            // Errors are logged; readings saved before the failure stay saved.
            e.printStackTrace()
            syncFailed = true
        }
    }

    private suspend fun syncBook(user: UserNew, book: DBook, init: Boolean) {
        // All decode calls run before any field is read below. If one throws, the generic catch
        // skips this book.
        try {
            book.decodeTitle(user.nonce)
            book.decodeUrl(user.nonce)
            book.decodeCover(user.nonce)
            book.decodePath(user.nonce)
            book.decodeLastTitle(user.nonce)
            // Only 0 and 1 are handled. Any other removed value leaves local storage unchanged.
            when (book.removed) {
                0 -> {
                    // The row is built with id 0. An empty title falls back to the url before
                    // whitespace is removed, so a book with no title is listed under its url.
                    bookDao.insert(
                        Book(
                            id = 0,
                            url = book.url,
                            title = UrlUtils.removeWhitespace(book.title.ifEmpty { book.url }),
                            cover = book.cover,
                            author = book.author,
                            type = book.kind,
                            phone = user.id.toString(),
                            path = book.path,
                            lastTitle = book.lastTitle,
                            createTime = book.createTime,
                            updateTime = book.updateTime
                        )
                    )
                }

                1 -> {
                    // Removals are skipped during the initial sync
                    if (init) return
                    // The local book is matched by the user id string and the url. If none is
                    // found, there is nothing to delete.
                    val bm = bookDao.getBook(user.id.toString(), book.url) ?: return
                    bookDao.deleteBook(bm.id)
                }
            }
        } catch (e: SQLiteException) {
            // Both catches only log. syncFailed is not set, so a run with bad items can still move
            // the sync time forward.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun syncBookmark(user: UserNew, bookmark: DBookmark, init: Boolean) {
        try {
            // Only title and url are decoded here. The tree fields self, father and level are used
            // as received.
            bookmark.decodeTitle(user.nonce)
            bookmark.decodeUrl(user.nonce)
            when (bookmark.removed) {
                0 -> {
                    // Stored with status 1, a domain taken from the url by getHost2, and the
                    // update date turned into a string.
                    bookmarkDao.insert(
                        Bookmark(
                            id = 0,
                            phone = user.id.toString(),
                            self = bookmark.self,
                            father = bookmark.father,
                            level = bookmark.level,
                            type = bookmark.kind,
                            title = UrlUtils.removeWhitespace(bookmark.title.ifEmpty { bookmark.url }),
                            url = bookmark.url,
                            domain = UrlUtils.getHost2(bookmark.url),
                            status = 1,
                            date = bookmark.updateDate.toString(),
                            time = bookmark.updateTime
                        )
                    )
                }

                1 -> {
                    // Removals are skipped during the initial sync
                    if (init) return
                    // Removal matches on the tree position (level, father, self) rather than the
                    // url. If no row matches, it returns without deleting.
                    val bm = bookmarkDao.getBookmarkOnce(
                        user.id.toString(), bookmark.level, bookmark.father, bookmark.self
                    ) ?: return
                    bookmarkDao.deleteBookmarkById(bm.id)
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ---- merged from CloudViewModel.7.kt ----
    // Private helpers that write one synced bookmark, chapter history, collect or history entry
    // into local storage. A removed flag of 0 stores the entry; 1 deletes the local copy unless
    // this is the initial sync.
    private suspend fun syncChapterBookmark(user: UserNew, bookmark: DChapterBookmark, init: Boolean) {
        try {
            // All three decode calls finish before the fields are read, so the decoded book value
            // is what gets stored.
            bookmark.decodeTitle(user.nonce)
            bookmark.decodeUrl(user.nonce)
            bookmark.decodeBook(user.nonce)

            when (bookmark.removed) {
                0 -> {
                    // The positional arguments are id 0, url, title with a url fallback, three
                    // empty strings, the book field, the user id string, 1 and the update time.
                    val obj = Chapter(
                        0,
                        bookmark.url,
                        UrlUtils.removeWhitespace(
                            bookmark.title.ifEmpty { bookmark.url }
                        ),
                        "",
                        "",
                        "",
                        bookmark.book,
                        user.id.toString(),
                        1,
                        bookmark.updateTime
                    )
                    chapterDao.insert(obj)
                }
                // The when branch for removal is an if with no else, so during the initial sync
                // nothing happens. Otherwise the row that findByUrl returns for this user and url
                // is deleted, if there is one.
                1 -> if (!init) {
                    chapterDao.findByUrl(
                        user.id.toString(),
                        bookmark.url
                    )?.also { chapterDao.deleteById(it.id) }
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun syncChapterHistory(
        user: UserNew,
        history: DChapterHistory,
        init: Boolean
    ) {
        try {
            history.decodeTitle(user.nonce)
            history.decodeUrl(user.nonce)
            history.decodeBook(user.nonce)

            when (history.removed) {
                0 -> {
                    // The update date is stored in string form, and that string is what the
                    // removal lookup below matches on.
                    val obj = ChapterHistory(
                        0,
                        history.url,
                        UrlUtils.removeWhitespace(
                            history.title.ifEmpty { history.url }
                        ),
                        history.book,
                        user.id.toString(),
                        "${history.updateDate}",
                        history.updateTime
                    )
                    chapterHistoryDao.insert(obj)
                }
                // Removal matches the user id, the update date string and the book field. Outside
                // the initial sync, the returned row is deleted.
                1 -> if (!init) {
                    chapterHistoryDao.findByPhoneDateUrl(
                        user.id.toString(),
                        "${history.updateDate}",
                        history.book
                    )?.also { chapterHistoryDao.deleteById(it.id) }
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun syncCollect(
        user: UserNew,
        collect: DCollect,
        init: Boolean
    ) {
        try {
            collect.decodeTitle(user.nonce)
            collect.decodeUrl(user.nonce)

            when (collect.removed) {
                0 -> {
                    // Built like a bookmark row, with the display field added, a domain taken from
                    // the url and status 1.
                    val obj = Collect(
                        0,
                        user.id.toString(),
                        collect.self,
                        collect.father,
                        collect.level,
                        collect.kind,
                        collect.display,
                        UrlUtils.removeWhitespace(collect.title.ifEmpty { collect.url }),
                        collect.url,
                        UrlUtils.getHost2(collect.url),
                        1,
                        "${collect.updateDate}",
                        collect.updateTime
                    )
                    collectDao.insert(obj)
                }
                1 -> if (!init) {
                    // As with bookmarks, the removal lookup uses level, father and self, not the
                    // url.
                    collectDao.findByFatherSelf(
                        user.id.toString(),
                        collect.level,
                        collect.father,
                        collect.self
                    )?.also { collectDao.deleteById(it.id) }
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun syncHistory(
        user: UserNew,
        history: DHistory,
        init: Boolean
    ) {
        try {
            history.decodeTitle(user.nonce)
            history.decodeUrl(user.nonce)

            when (history.removed) {
                0 -> {
                    // The argument order here is title first, then url. It differs from the other
                    // entity constructors.
                    val obj = History(
                        0,
                        UrlUtils.removeWhitespace(
                            history.title.ifEmpty { history.url }
                        ),
                        history.url,
                        "${history.updateDate}",
                        history.updateTime,
                        user.id.toString(),
                        history.kind
                    )
                    historyDao.insert(obj)
                }
                1 -> if (!init) {
                    // Removal matches the user id, the update date string and the url. If the same
                    // url appears on another date, that entry stays.
                    historyDao.findByDateUrl(
                        user.id.toString(),
                        "${history.updateDate}",
                        history.url
                    )?.also { historyDao.deleteById(it.id) }
                }
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ---- merged from CloudViewModel.8.kt ----
    // Suspend routines that save a single reading, check whether the server is ready for sync,
    // and push history in batches before the remaining sync steps run.
    // Members declared elsewhere in the class and used here:
    //   private val readingDao
    //   private val historyDao
    //   private suspend fun syncBooks(user: UserNew, syncTime: String)
    //   private suspend fun syncChapters(user: UserNew, syncTime: String)
    //   private suspend fun syncChapterHistory(user: UserNew, syncTime: String)

    private suspend fun saveReading(user:UserNew,bo: DReading, init: Boolean){
        try {
            bo.decodeTitle(user.nonce)
            bo.decodeUrl(user.nonce)
            when(bo.removed){
                0->{
                    // Stored with the update time and status 1. There is no separate date field,
                    // unlike history.
                    var reading = Reading(
                        0,
                        UrlUtils.removeWhitespace(bo.title.ifEmpty { bo.url }),
                        bo.url,
                        bo.updateTime,
                        user.id.toString(),
                        bo.kind,
                        1,
                    )
                    readingDao.insert(reading)
                }
                1->{
                    if(init) return  // 初始化时，忽略删除
                    // Removal matches only the user id and the url. If no reading is found, the
                    // function returns.
                    var reading = readingDao.findByPhoneUrl(user.id.toString(),bo.url) ?: return
                    readingDao.deleteById(reading.id)

                }
            }

        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private suspend fun isSyncReady(): Boolean{
        return try {
            // Only code 0 counts as ready. A failed Result, a missing body, any other code or an
            // exception all give false.
            BackgroundRepository.syncReady().getOrNull()?.code == 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    /**
     * Uploads local history in pages, then runs the book, chapter bookmark and chapter history
     * uploads. All four take the same formatted sync time.
     */
    private suspend fun syncHistory(user: UserNew, syncTime: String) {
        val pageSize = 20
        var offset = 0
        try {
            while (true) {
                // Paging is by offset rather than page number. Each query skips the rows already
                // sent.
                val list = historyDao.listPageBefore(user.id.toString(), syncTime,offset, pageSize)
                if (list.isEmpty()) break
                // For example, 45 rows give offsets 0, 20 and 40. The third page holds 5, and the
                // loop breaks after submitting it.
                offset += list.size

                //转义
                list.map {
                    // Each entry is sent with removed 0. The stored date string becomes a day
                    // integer through DateUtils.toDayInt.
                    DHistory(
                        it.type,
                        it.title,
                        it.url,
                        0,
                        DateUtils.toDayInt(it.date),
                        it.time,
                    )
                }.onEach {
                    // Title and url are encoded with the user's nonce before the batch is
                    // submitted, the reverse of the decode step on download.
                    it.encodeTitle(user.nonce)
                    it.encodeUrl(user.nonce)
                }.apply {
                    // A failed submit marks the run failed but does not stop the loop. Later pages
                    // are still sent.
                    BackgroundRepository.submitHistory(SubmitRequest(this)).onFailure { syncFailed = true }
                }
                if (list.size < pageSize) break
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
            syncFailed = true
        } catch (e: Exception) {
            e.printStackTrace()
            syncFailed = true
        }
        // These calls sit outside the try, so they run even after the history upload failed or
        // threw.
        syncBooks(user, syncTime)
        syncChapters(user, syncTime)
        syncChapterHistory(user, syncTime)
    }

    // ---- merged from CloudViewModel.9.kt ----

    // Uploads the local books page by page (20 per page) until a short page is read.
    private suspend fun syncBooks(loginUser: UserNew, syncAt: String) {
        // add_count holds the size of the last page read. An empty page sets it to 0, which ends
        // the loop.
        var offset = 0
        var add_count: Int
        var needSync = true
        try {
            while(needSync) {
                // Rows are chosen by user id and the sync time string, 20 at a time, starting
                // after the rows already sent.
                val lst = bookDao.bookInTime(loginUser.id.toString(), syncAt, offset, 20)
                if( lst.isNotEmpty() ) {
                    add_count = lst.size
                    offset += add_count
                    // Each book is sent with removed 0 and the current date as its update date.
                    // Its own updateTime and createTime follow in that order.
                    val dlst = lst.map{ it ->
                        DBook( it.type, it.title, it.url, it.cover, it.author, it.path, it.lastTitle, 0,DateUtils.getCurrentDate().toInt() , it.updateTime, it.createTime)
                    }
                    submitBooks(dlst)
                }else{
                    add_count = lst.size
                }
                // A page of fewer than 20 is the last one. A full page of exactly 20 leads to one
                // more query, which returns empty.
                if( add_count < 20 ) {
                    needSync = false
                }
            }
        }catch (e: Exception) {
            // Errors are only logged. syncFailed is not set, so a failed book upload does not hold
            // back the sync time.
            e.printStackTrace()
        }
    }

    // Uploads the local chapter bookmarks page by page (20 per page) until a short page is read.
    private suspend fun syncChapters(loginUser: UserNew, syncAt: String) {
        // Pages and stops the same way as the book upload, reading from chapterDao.listPageBefore.
        var offset = 0
        var add_count: Int
        var needSync = true
        try {
            while (needSync) {
                val lst = chapterDao.listPageBefore(loginUser.id.toString(), syncAt, offset, 20)

                if (lst.isNotEmpty()) {
                    offset += lst.size
                    add_count = lst.size
                    // Each chapter bookmark is sent with removed 0, the current date and its
                    // favTime.
                    val dlst = lst.map { it ->
                        DChapterBookmark( it.title, it.url, it.bookUrl, 0, DateUtils.getCurrentDate().toInt(),it.favTime)
                    }
                    submitChapterBookmarks(dlst)
                }else{
                    add_count = lst.size
                }
                if( add_count < 20) {
                    needSync = false
                }
            }
        }catch (e: Exception) {
            // As with books, an error ends this upload without setting syncFailed.
            e.printStackTrace()
        }
    }

    // Uploads the local chapter history page by page (20 per page) until a short page is read.
    private suspend fun syncChapterHistory(loginUser: UserNew, syncAt: String) {
        // Pages and stops the same way as the book upload, reading from
        // chapterHistoryDao.listPageBefore.
        var offset = 0
        var add_count: Int
        var needSync = true
        try {
            while(needSync ) {
                val lst = chapterHistoryDao.listPageBefore(loginUser.id.toString(), syncAt, offset, 20)
                if( lst.isNotEmpty() ) {
                    add_count = lst.size
                    offset += add_count
                    // Unlike the chapter bookmark upload, the date comes from each row's own
                    // stored date through toDayInt, not from the current date.
                    val dlst = lst.map{ it ->
                        DChapterHistory( it.title, it.url, it.bookUrl, 0, DateUtils.toDayInt(it.date), it.time)
                    }
                    submitChapterHistories(dlst)
                }else{
                    add_count = lst.size
                }
                if( add_count < 20 ) {
                    needSync = false
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The flags are passed by position to runSync: flagBook as init, flagBooked as confirm,
     * flagHistory as upload and flagBookmark as download.
     */
    fun startSync(callback: SyncProgressListener, flagBook: Boolean, flagBooked: Boolean,
        flagHistory: Boolean, flagBookmark: Boolean ) {

        // Launched in viewModelScope, so the job is cancelled with the model. Network and database
        // work run on the IO dispatcher.
        viewModelScope.launch( Dispatchers.IO) {
            // 开始同步
            Analytics.getInstance().logMessage("CLDSYNC - sync begin")

            // 切换 主线程
            withContext( Dispatchers.Main ) {
                // start is sent before runSync takes the guard. A caller refused as busy still
                // sees start, then end.
                callback.start()
            }
            // 执行同步
            try {
                // Catches exceptions that escape runSync after its finally has cleared the flags.
                // In that case the listener receives no end or onComplete.
                invokeSync( this@CloudViewModel, callback, flagBook, flagBooked, flagHistory, flagBookmark )
            }catch (e: Exception) {
                e.printStackTrace()
            }
            Analytics.getInstance().logMessage("CLDSYNC - sync end")
        }// end launch
    }

    /**
     * Readable from outside but set only by runSync. It is true while a run holds the guard.
     */
    @Volatile
    var isSyncing = false
        private set

    /** Set when a page fails to come down or go up, so the sync time stays for the next run. */
    private var syncFailed = false

}
