/*
 * Moves the rows stored under one account id (`from`) to the signed-in user. It covers collects,
 * bookmarks, readings, history, books, chapter bookmarks and chapter history. Each step reads its
 * DAO 20 rows at a time, copies each row with the current user's id, inserts the copy, and passes
 * a batch of network objects built from the copies to the matching submit method. mergeAll runs
 * the steps in a fixed order on the caller's dispatcher and reports each finished step to a
 * MergeCallback on the main thread, between start and end. A flag guarded by the instance lock
 * allows one merge at a time.
 */
package com.solnevia.browser.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.util2.Analytics
import app.util2.DateUtils
import com.solnevia.browser.App
import com.solnevia.browser.bookmark.DefaultBookmarks
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.parcelable.UserNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MergingViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Set only inside the synchronized block in mergeAll and cleared by plain writes, so Volatile
     * makes those clearing writes visible to any thread that checks next.
     */
    @Volatile
    private var merging: Boolean = false

    /**
     * Adds up the `from` rows in six DAOs and delivers the total on Main; chapter history is not
     * counted. Example: 3 collects, 5 bookmarks and nothing else gives callback(8).
     */
    fun mergeWithProgress(from: String, callback: (Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            var count = 0
            count += collectDao.countByPhone(from)
            count += bookmarkDao.countBookmark(from)
            count += readingDao.countByPhone(from)
            count += historyDao.countByPhone(from)
            count += bookDao.countBook(from)
            count += chapterDao.countByPhone(from)
            withContext(Dispatchers.Main) {
                callback(count)
            }
        }
    }

    /**
     * Lets a caller that is already in a coroutine suspend until the whole merge finishes. The DAO
     * work runs on that caller's dispatcher, because mergeAll switches context only for callbacks.
     */
    internal suspend fun invokeMergeAll(from: String, callback: MergeCallback) = mergeAll(from, callback)

    /**
     * Runs in viewModelScope, so clearing the ViewModel cancels the merge; the finally block in
     * mergeAll still resets the flag.
     */
    fun mergeWithListener(from: String, callback: MergeCallback) {
        viewModelScope.launch(Dispatchers.IO) {
            mergeAll(from, callback)
        }
    }

    private suspend fun mergeAll(from: String, callback: MergeCallback) {
        // Test-and-set under the lock, so two concurrent calls cannot both see false and run
        // together.
        val acquired = synchronized(this) {
            if (merging) false else { merging = true; true }
        }
        // A turned-away call gets end() with no start(), so listeners must handle a lone end.
        if (!acquired) {
            withContext(Dispatchers.Main) { callback.end() }
            return
        }
        try {
            val currentUser = App.currentUser
            // With no signed-in user there is no target id. Only end() is reported, and the
            // finally block clears the flag as well.
            if (currentUser == null) {
                merging = false
                withContext(Dispatchers.Main) { callback.end() }
                return
            }
            Analytics.instance.logMessage("MGNUD - from $from to ${currentUser.id}")

            // The steps run in sequence, and each step's callback fires only after that step
            // returns. Each step catches its own exceptions, so a failed step still lets the later
            // steps and callbacks run.
            withContext(Dispatchers.Main) { callback.start() }
            mergeCollects(from, currentUser)

            withContext(Dispatchers.Main) { callback.onCollectsMerged() }
            mergeBookmarks(from, currentUser)

            withContext(Dispatchers.Main) { callback.onBookmarksMerged() }
            mergeReadings(from, currentUser)

            withContext(Dispatchers.Main) { callback.onReadingsMerged() }
            mergeHistory(from, currentUser)

            withContext(Dispatchers.Main) { callback.onHistoryMerged() }
            mergeBooks(from, currentUser)

            withContext(Dispatchers.Main) { callback.onBooksMerged() }
            mergeChapters(from, currentUser)

            withContext(Dispatchers.Main) { callback.onChaptersMerged() }
            mergeChapterHistory(from, currentUser)

            withContext(Dispatchers.Main) { callback.onChapterHistoryMerged() }
        } finally {
            // Cleared once all steps return or the run stops early, so a repeat request during the
            // run is turned away.
            merging = false
        }

        // Reached only after all seven steps return. An early return or an exception escaping the
        // try skips this call; the no-user path already sent end itself.
        withContext(Dispatchers.Main) { callback.end() }
    }

    /**
     * Copies book rows to the current user and submits one DBook batch per page.
     */
    private suspend fun mergeBooks(from: String, currentUser: UserNew) {
        var offset = 0
        val pageSize = 20
        try {
            while (true) {
                // Paging trace: 45 rows give pages of 20, 20 and 5, and the short third page ends
                // the loop at the size check. With exactly 40 rows, a third query comes back empty
                // and the isEmpty check ends it.
                val books = bookDao.bookOnce(from, offset, pageSize)
                if (books.isEmpty()) {
                    break
                }
                // The offset grows by the rows actually read, and the query keeps filtering on
                // `from`.
                offset += books.size
                val list = ArrayList<DBook>()
                for (book in books) {
                    // Only the copy is inserted, and this step never touches the source row.
                    val newBook = book.copy(phone = currentUser.id.toString())
                    bookDao.insert(newBook)
                    val item = DBook(newBook.type, newBook.title, newBook.url, newBook.cover,
                            newBook.author, newBook.path, newBook.lastTitle, 0,
                            DateUtils.dayIntFromTimestamp(newBook.updateTime), newBook.updateTime, newBook.createTime)
                    list += item
                }
                // One submit per page, sent after every insert of that page. An exception mid-page
                // jumps to the catch, so that page's inserted rows are not submitted.
                submitBooks(list)
                if (books.size < pageSize) {
                    break
                }
            }
        } catch (e: Exception) {
            // The exception ends only this step; mergeAll goes on to the next one.
            e.printStackTrace()
        }
    }

    private suspend fun mergeBookmarks(from: String, currentUser: UserNew) {
        var offset = 0
        val pageSize = 20
        try {
            while (true) {
                val bookmarks = bookmarkDao.bookmarkOnce(from, offset, pageSize)
                if (bookmarks.isEmpty()) {
                    break
                }
                offset += bookmarks.size
                val list = ArrayList<DBookmark>()
                for (bookmark in bookmarks) {
                    // Replaces the first data-class property positionally with the user id string,
                    // then re-links the parent below.
                    val newBookmark = bookmark.copy(currentUser.id.toString())
                    // A bookmark whose parent is the default root bookmark looks that parent up
                    // under an empty id. Any other parent is looked up under the current user's
                    // id.
                    val phone = if (newBookmark.father == DefaultBookmarks.defaultBookmark.self) {
                        ""
                    } else {
                        currentUser.id.toString()
                    }
                    // Example: level 3 searches for a parent at level 2. Level 1 or 0 is clamped
                    // to a level-1 search.
                    val level = (newBookmark.level - 1).coerceAtLeast(1)
                    val findBookmark = bookmarkDao.getSpecifiedBookmarkOnce(phone, level, newBookmark.father)
                    // If no parent is found, for example because it sorts into a later page, the
                    // bookmark is attached to the default root.
                    val father = findBookmark ?: DefaultBookmarks.defaultBookmark
                    // The level is rebuilt from the parent actually chosen, so level always equals
                    // parent.level + 1.
                    newBookmark.level = father.level + 1
                    newBookmark.father = father.self
                    bookmarkDao.insert(newBookmark)
                    val item = DBookmark(newBookmark.self, newBookmark.father, newBookmark.level,
                            newBookmark.type, newBookmark.title, newBookmark.url, 0,
                            DateUtils.toDayInt(newBookmark.date), newBookmark.time)
                    list += item
                }
                submitBookmarks(list)
                if (bookmarks.size < pageSize) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same paging and copy pattern for chapter bookmarks. The day value comes from favTime.
     */
    private suspend fun mergeChapters(from: String, currentUser: UserNew) {
        var offset = 0
        val pageSize = 20
        try {
            while (true) {
                val books = chapterDao.listPage(from, offset, pageSize)
                if (books.isEmpty()) {
                    break
                }
                offset += books.size
                val list = ArrayList<DChapterBookmark>()
                for (bookmark in books) {
                    val newBookmark = bookmark.copy(phone = currentUser.id.toString())
                    chapterDao.insert(newBookmark)

                    list += DChapterBookmark(newBookmark.title, newBookmark.url, newBookmark.bookUrl,
                            0, DateUtils.dayIntFromTimestamp(newBookmark.favTime), newBookmark.favTime)
                }
                submitChapterBookmarks(list)
                if (books.size < pageSize) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern for chapter history. The day comes from toDayInt(date), and time is passed
     * through.
     */
    private suspend fun mergeChapterHistory(from: String, currentUser: UserNew) {
        var offset = 0
        val pageSize = 20
        try {
            while (true) {
                val books = chapterHistoryDao.listPage(from, offset, pageSize)
                if (books.isEmpty()) {
                    break
                }
                offset += books.size
                val list = ArrayList<DChapterHistory>()
                for (bookmark in books) {
                    val newBookmark = bookmark.copy(phone = currentUser.id.toString())
                    chapterHistoryDao.insert(newBookmark)

                    list += DChapterHistory(newBookmark.title, newBookmark.url, newBookmark.bookUrl,
                            0, DateUtils.toDayInt(newBookmark.date), newBookmark.time)
                }
                submitChapterHistories(list)
                if (books.size < pageSize) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-parents collects the same way mergeBookmarks does. The root is homeCollects and the
     * lookup is findBySelf.
     */
    private suspend fun mergeCollects(from: String, currentUser: UserNew) {
        var offset = 0
        val pageSize = 20
        try {
            while (true) {
                val collects = collectDao.listPage(from, offset, pageSize)
                if (collects.isEmpty()) {
                    break
                }
                offset += collects.size
                val list = ArrayList<DCollect>()
                for (collect in collects) {
                    // Like the bookmark step, the id is set through the first positional copy
                    // parameter.
                    val newCollect = collect.copy(currentUser.id.toString())
                    val phone = if (newCollect.father == DefaultBookmarks.homeCollects.self) {
                        ""
                    } else {
                        currentUser.id.toString()
                    }
                    val level = (newCollect.level - 1).coerceAtLeast(1)
                    val findBookmark = collectDao.findBySelf(phone, level, newCollect.father)
                    // Collects whose parent cannot be found fall back to homeCollects, with level
                    // homeCollects.level + 1.
                    val father = findBookmark ?: DefaultBookmarks.homeCollects
                    newCollect.level = father.level + 1
                    newCollect.father = father.self
                    collectDao.insert(newCollect)
                    val item = DCollect(newCollect.self, newCollect.father, newCollect.level,
                            newCollect.type, newCollect.display, newCollect.title, newCollect.url,
                            0, DateUtils.toDayInt(newCollect.date), newCollect.time)
                    list += item
                }
                submitCollects(list)
                if (collects.size < pageSize) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies history rows to the current user. The day value comes from the row's time.
     */
    private suspend fun mergeHistory(from: String, currentUser: UserNew) {
        var offset = 0
        val pageSize = 20
        try {
            while (true) {
                val histories = historyDao.listPage(from, offset, pageSize)
                if (histories.isEmpty()) {
                    break
                }
                offset += histories.size
                val list = ArrayList<DHistory>()
                for (history in histories) {
                    val newHistory = history.copy(phone = currentUser.id.toString())
                    historyDao.insert(newHistory)
                    val item = DHistory(newHistory.type, newHistory.title, newHistory.url, 0,
                            DateUtils.dayIntFromTimestamp(newHistory.time), newHistory.time)
                    list += item
                }
                submitHistories(list)
                if (histories.size < pageSize) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies reading rows to the current user. The DReading is built from the same fields as
     * DHistory.
     */
    private suspend fun mergeReadings(from: String, currentUser: UserNew) {
        var offset = 0
        val pageSize = 20
        try {
            while (true) {
                val readings = readingDao.listPage(from, offset, pageSize)
                if (readings.isEmpty()) {
                    break
                }
                offset += readings.size
                val list = ArrayList<DReading>()
                for (reading in readings) {
                    val newReading = reading.copy(phone = currentUser.id.toString())
                    readingDao.insert(newReading)
                    val item = DReading(newReading.type, newReading.title, newReading.url, 0,
                            DateUtils.dayIntFromTimestamp(newReading.time), newReading.time)
                    list += item
                }
                submitReadings(list)
                if (readings.size < pageSize) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * mergeAll calls every method on Main in this order: start, collects, bookmarks, readings,
     * history, books, chapters, chapter history, end. That order differs from the declaration
     * order here.
     */
    interface MergeCallback {
        fun start()
        fun end()
        fun onCollectsMerged()
        fun onBookmarksMerged()
        fun onChaptersMerged()
        fun onReadingsMerged()
        fun onHistoryMerged()
        fun onBooksMerged()
        fun onChapterHistoryMerged()
    }
}
