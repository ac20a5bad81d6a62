/*
 * Keeps repositories for bookmarks, collected items and reading entries, each wrapping a DAO from
 * the shared AppDatabase instance, along with a LiveData that carries sync upload requests. The
 * init block feeds those requests through switchMap into SyncUploader.
 */
package com.solnevia.browser.bookmark_history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.solnevia.browser.database.AppDatabase
import app.repository.BookmarkRepository as BookmarkDao
import app.repository.CollectRepository as CollectDao2
import app.repository.ReadingRepository as ReadingDao
import com.solnevia.browser.network.SyncUploadRequest
import com.solnevia.browser.network.SyncUploader

class BookmarkHistoryActivityModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built on first access, so the database is not touched until a bookmark call is made; later
     * reads reuse this same wrapper.
     */
    private val bookmarkDao by lazy {
        BookmarkDao(AppDatabase.getInstance(application).bookmarkDao())
    }

    private val collectDao by lazy {
        CollectDao2(AppDatabase.getInstance(application).collectDao())
    }

    private val readingDao by lazy {
        ReadingDao(AppDatabase.getInstance(application).readingDao())
    }

    private val syncUploadRequest = MutableLiveData<SyncUploadRequest>()

    init {
        // Each posted request is mapped to its upload result
        Transformations.switchMap(syncUploadRequest) { request ->
            SyncUploader.syncUpload(request)
        }
    }

}
