/*
 * Holds bookmark-screen state and relays loads and writes to a BookmarkRepository. The repository
 * is built lazily on first use from AppDatabase's bookmark DAO. The editMode flag and the
 * selectedIds list are read by BookmarkNavigateAdapter on every bind, so changes to them show only
 * once rows are rebound. Inserts and deletes run in viewModelScope and return nothing to the
 * caller.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.database.AppDatabase
import androidx.lifecycle.liveData
import app.repository.BookmarkRepository
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.parcelable.Folder
import java.util.Stack
import kotlinx.coroutines.launch

class BookmarkNavigateActivityModel(application: Application) : AndroidViewModel(application) {
    /**
     * Created on first access rather than at construction, so the database is opened only once a
     * load or write needs it.
     */
    val database: BookmarkRepository by lazy { BookmarkRepository(AppDatabase.getInstance(application).bookmarkDao()) }

    /**
     * Ids checked in edit mode; the adapter tests each row's id against this list.
     */
    var selectedIds: MutableList<Int> = mutableListOf()
    var searchResults: MutableList<Bookmark> = mutableListOf()
    var selectedBookmarks: MutableList<Bookmark> = mutableListOf()
    var pendingDeletes: MutableList<Bookmark> = mutableListOf()
    var bookmarkList: MutableList<Bookmark> = mutableListOf()
    var folderBookmarks: MutableList<Bookmark> = mutableListOf()
    val folderStack: Stack<Folder> = Stack()

    var ready = true
    var selectionMode = false
    var multiSelect = false
    var editMode = false

    fun loadBookmarks(phone: String, type: Int, father: String, startTime: Int, endTime: Int): LiveData<List<Bookmark>> =
        database.getClickBookmarks(phone, type, father, startTime, endTime)

    fun loadBookmarksByFolders(phone: String, type: Int, fathers: List<String>): LiveData<List<Bookmark>> =
        liveData { emit(database.bookmarksInPIds(phone, type, fathers)) }

    fun saveBookmark(bookmark: Bookmark) {
        // Fire-and-forget: the work is cancelled if the ViewModel is cleared, and a load started
        // right after may run before the insert ends.
        viewModelScope.launch {
            database.insert(bookmark)
        }
    }

    fun deleteBookmark(bookmark: Bookmark) {
        viewModelScope.launch {
            database.delete(bookmark)
        }
    }
}
