/*
 * Holds the download list's UI state (status counters, selection, select-all, manage and finished
 * flags) together with lists of file paths and of tasks grouped as downloading, completed and
 * pending. Callers fill these lists through the getters. It also exposes book, chapter and
 * chapter-history LiveData from the app database, keyed by phone and book URL. Books are inserted
 * or deleted in viewModelScope, so pending writes are cancelled once the model is cleared.
 */
package com.solnevia.browser.download

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.database.AppDatabase
import app.repository.BookRepository as BookDao
import app.repository.ChapterRepository as ChapterDao
import app.repository.ChapterHistoryRepository as ChapterHistoryDao
import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.lzy.okserver.download.DownloadTask
import kotlinx.coroutines.launch

class DownloadFileFragmentModel(application: Application) : AndroidViewModel(application) {

    /**
     * Eight counters that all start at zero; the array cannot grow, so valid indexes run from 0 to
     * 7.
     */
    val statuses = arrayOf(0, 0, 0, 0, 0, 0, 0, 0)
    /**
     * -1 means no item is selected.
     */
    var selectedIndex = -1
    var selectAll = false
    var manageMode = false
    var finished = false

    private val bookDao by lazy {
        BookDao(AppDatabase.getInstance(application).bookDao())
    }

    private val chapterDao by lazy {
        ChapterDao(AppDatabase.getInstance(application).chapterDao())
    }

    private val chapterHistoryDao by lazy {
        ChapterHistoryDao(AppDatabase.getInstance(application).chapterHistoryDao())
    }

    private val filePaths: MutableList<String> = ArrayList()
    /**
     * Returns the list itself, not a copy, so edits made by one caller are seen by every other
     * holder.
     */
    fun getFilePaths() = filePaths

    private val downloadingTasks: MutableList<DownloadTask> = ArrayList()
    fun getDownloadingTasks() = downloadingTasks

    private val completedTasks: MutableList<DownloadTask> = ArrayList()
    fun getCompletedTasks() = completedTasks

    private val pendingTasks: MutableList<DownloadTask> = ArrayList()
    fun getPendingTasks() = pendingTasks

    fun setBatchMode(batchMode: Boolean) {
    }

    fun observeBook(phone: String, bookUrl: String): LiveData<Book?> = bookDao.getBookByUrl(phone, bookUrl)

    fun insertBook(book: Book) {
        viewModelScope.launch {
            // The generated row id is written back onto the caller's book only after the insert
            // completes, so reading book.id right after insertBook returns may still give the old
            // value.
            book.id = bookDao.insert(book).toInt()
        }
    }

    fun removeBook(book: Book) {
        viewModelScope.launch {
            bookDao.delete(book)
        }
    }

    fun observeChapter(phone: String, bookUrl: String): LiveData<Chapter?> = chapterDao.observeLatestByBookUrl(phone, bookUrl)

    fun observeChapterHistory(phone: String, bookUrl: String): LiveData<ChapterHistory?> =
        chapterHistoryDao.observeByBookUrl(phone, bookUrl)

}
