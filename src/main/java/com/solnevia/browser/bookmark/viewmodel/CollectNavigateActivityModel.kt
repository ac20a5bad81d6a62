package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.repository.CollectDao
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.parcelable.Folder
import java.util.Stack
import kotlinx.coroutines.launch

/**
 * Flags and lists are plain fields, not LiveData, so changing them notifies no observer; the
 * adapter rereads them on each bind.
 */
class CollectNavigateActivityModel(application: Application) : AndroidViewModel(application) {
    /**
     * Lazy, so the database instance is first requested on first access.
     */
    val database: CollectDao by lazy { CollectDao(AppDatabase.getInstance(application).collectDao()) }

    private var selectedIds: MutableList<Int> = mutableListOf()
    private var searchResults: MutableList<Collect> = mutableListOf()
    private var selectedCollects: MutableList<Collect> = mutableListOf()
    private var pendingDeletes: MutableList<Collect> = mutableListOf()
    private var collectList: MutableList<Collect> = mutableListOf()
    private var folderCollects: MutableList<Collect> = mutableListOf()
    private val folderStack: Stack<Folder> = Stack()

    /**
     * ready starts true; the other flags start false.
     */
    private var ready = true
    private var selectionMode = false
    private var multiSelect = false
    private var editMode = false

    fun loadCollects(phone: String, type: Int, father: String, startTime: Int, endTime: Int): LiveData<List<Collect>> =
        database.getCollects(phone, type, father, startTime, endTime)

    fun loadCollectsByFolders(phone: String, type: Int, fathers: List<String>): LiveData<List<Collect>> =
        database.getCollectsByFathers(phone, type, fathers)

    fun saveCollect(collect: Collect) {
        // Runs in viewModelScope, so the write is cancelled if the model is cleared first, and
        // callers get no completion signal.
        viewModelScope.launch {
            database.save(collect)
        }
    }

    fun deleteCollect(collect: Collect) {
        viewModelScope.launch {
            database.delete(collect)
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
    fun getSearchResults(): List<Collect> = searchResults

    fun getFolderCollects(): List<Collect> = folderCollects

    fun getSelectedCollects(): List<Collect> = selectedCollects

    fun getSelectedIds(): List<Int> = selectedIds

    fun getPendingDeletes(): List<Collect> = pendingDeletes

    fun getCollectList(): List<Collect> = collectList
}
