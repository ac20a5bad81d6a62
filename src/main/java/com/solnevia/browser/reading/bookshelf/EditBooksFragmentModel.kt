/*
 * Caches the edit screen's tab type and exposes books, bookmarks and histories as read-only views
 * of its own lists. It picks the book query according to the tab.
 */
package com.solnevia.browser.reading.bookshelf

import android.app.Application

import androidx.lifecycle.LiveData

import com.solnevia.browser.database.entity.Book
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.viewmodel.DataViewModel

class EditBooksFragmentModel(application: Application) : DataViewModel(application) {

    // ========== 缓存数据 ==========
    private var tabType: Int = 0
    private val books = ArrayList<Book>()
    private val bookmarks = ArrayList<Chapter>()
    private val histories = ArrayList<ChapterHistory>()
    /**
     * The getters return the same ArrayList instances, not copies.
     */
    fun getBookmarks(): List<Chapter> = bookmarks
    fun getBooks(): List<Book> = books


    fun getTabType(): Int {
        return tabType
    }
    fun setTabType(type: Int) {
        tabType = type
    }
    // 获取浏览历史
    fun getHistories(): List<ChapterHistory> = histories


    /**
     * Tab 0 uses getBooksOfCurrentUser, and every other value, including negatives, uses
     * getBooksOfUser.
     */
    fun getBooksByType(type: Int): LiveData<List<Book>> {
     return  if (type == 0) {
            getBooksOfCurrentUser()
        } else {
            getBooksOfUser()
        }
    }


}
