package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.repository.BookmarkDao
import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.parcelable.Folder
import java.util.Stack
import kotlinx.coroutines.launch

/**
 * Flags and lists are plain fields, not LiveData, so changing them notifies no observer; the
 * adapter rereads them on each bind.
 */
class BookmarkNavigateActivityModel(application: Application) : AndroidViewModel(application) {
    /**
     * Lazy, so the database instance is first requested on first access.
     */
    val database: BookmarkDao by lazy { BookmarkDao(AppDatabase.getInstance(application).bookmarkDao()) }

    private var selectedIds: MutableList<Int> = mutableListOf()
    private var searchResults: MutableList<Bookmark> = mutableListOf()
    private var selectedBookmarks: MutableList<Bookmark> = mutableListOf()
    private var pendingDeletes: MutableList<Bookmark> = mutableListOf()
    private var bookmarkList: MutableList<Bookmark> = mutableListOf()
    private var folderBookmarks: MutableList<Bookmark> = mutableListOf()
    private val folderStack: Stack<Folder> = Stack()

    /**
     * ready starts true; the other flags start false.
     */
    private var ready = true
    private var selectionMode = false
    private var multiSelect = false
    private var editMode = false

    fun loadBookmarks(phone: String, type: Int, father: String, startTime: Int, endTime: Int): LiveData<List<Bookmark>> =
        database.getBookmarks(phone, type, father, startTime, endTime)

    fun loadBookmarksByFolders(phone: String, type: Int, fathers: List<String>): LiveData<List<Bookmark>> =
        database.getBookmarksByFathers(phone, type, fathers)

    fun saveBookmark(bookmark: Bookmark) {
        // Runs in viewModelScope, so the write is cancelled if the model is cleared first, and
        // callers get no completion signal.
        viewModelScope.launch {
            database.save(bookmark)
        }
    }

    fun deleteBookmark(bookmark: Bookmark) {
        viewModelScope.launch {
            database.delete(bookmark)
        }
    }

    fun getReady(): Boolean = ready

    fun setReady(value: Boolean) {
        ready = value
    }

    fun getSelectionMode(): Boolean = selectionMode

    fun setSelectionMode(value: Boolean) {
        selectionMode = value
    }

    fun getMultiSelect(): Boolean = multiSelect

    fun setMultiSelect(value: Boolean) {
        multiSelect = value
    }

    fun getEditMode(): Boolean = editMode

    fun setEditMode(value: Boolean) {
        editMode = value
    }

    /**
     * Returns the stack itself; pushes and pops by callers change this model's state.
     */
    fun getFolderStack(): Stack<Folder> = folderStack

    /**
     * These return the backing lists without a copy, so what callers see changes with them.
     */
    fun getSearchResults(): List<Bookmark> = searchResults

    fun getFolderBookmarks(): List<Bookmark> = folderBookmarks

    fun getSelectedBookmarks(): List<Bookmark> = selectedBookmarks

    fun getSelectedIds(): List<Int> = selectedIds

    fun getPendingDeletes(): List<Bookmark> = pendingDeletes

    fun getBookmarkList(): List<Bookmark> = bookmarkList
}
