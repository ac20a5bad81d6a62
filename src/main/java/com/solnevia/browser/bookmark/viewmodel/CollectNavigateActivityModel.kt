/*
 * Keeps state for the collect list screen and forwards loads and writes to a CollectRepository
 * built lazily from AppDatabase's collect DAO. CollectNavigateAdapter reads editMode and
 * selectedIds from this model on every bind, so changes appear after rows are rebound. Saves and
 * deletes are launched in viewModelScope without returning a result.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.database.AppDatabase
import androidx.lifecycle.liveData
import app.repository.CollectRepository
import com.solnevia.browser.database.entity.Collect
import com.solnevia.browser.parcelable.Folder
import java.util.Stack
import kotlinx.coroutines.launch

class CollectNavigateActivityModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built on first access, so the database is not opened until a load or write needs it.
     */
    val database: CollectRepository by lazy { CollectRepository(AppDatabase.getInstance(application).collectDao()) }

    /**
     * Ids the user has checked in edit mode, matched against each row's id by the adapter.
     */
    var selectedIds: MutableList<Int> = mutableListOf()
    var searchResults: MutableList<Collect> = mutableListOf()
    var selectedCollects: MutableList<Collect> = mutableListOf()
    var pendingDeletes: MutableList<Collect> = mutableListOf()
    var collectList: MutableList<Collect> = mutableListOf()
    var folderCollects: MutableList<Collect> = mutableListOf()
    val folderStack: Stack<Folder> = Stack()

    var ready = true
    var selectionMode = false
    var multiSelect = false
    var editMode = false

    fun loadCollects(phone: String, type: Int, father: String, startTime: Int, endTime: Int): LiveData<List<Collect>> =
        database.observeChildren(phone, type, father, startTime, endTime)

    fun loadCollectsByFolders(phone: String, type: Int, fathers: List<String>): LiveData<List<Collect>> =
        liveData { emit(database.listChildrenByFathers(phone, type, fathers)) }

    fun saveCollect(collect: Collect) {
        // Runs detached from the caller; the work is cancelled when the ViewModel is cleared, and
        // an immediate reload may not yet see the insert.
        viewModelScope.launch {
            database.insert(collect)
        }
    }

    fun deleteCollect(collect: Collect) {
        viewModelScope.launch {
            database.delete(collect)
        }
    }
}
