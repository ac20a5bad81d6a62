/*
 * Gives the bookmark and history screen lazily built bookmark, history and sync repositories over
 * the shared AppDatabase instance, and turns sync upload requests into upload results through
 * LiveData.
 */
package com.solnevia.browser.bookmark

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.SyncUploadRequest
import app.repository.BookmarkRepository
import app.repository.HistoryRepository
import repository.SyncRepository
import remote.NetworkRepository

class BookmarkHistoryActivityModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built on first access, so the database is not touched when the view model is constructed;
     * despite its name, the property holds a repository wrapping the DAO.
     */
    private val bookmarkDao by lazy {
        AppDatabase.getInstance(application).run {
            BookmarkRepository(bookmarkDao())
        }
    }

    private val historyDao by lazy {
        AppDatabase.getInstance(application).run {
            HistoryRepository(historyDao())
        }
    }

    private val syncDao by lazy {
        AppDatabase.getInstance(application).run {
            SyncRepository(syncDao())
        }
    }

    /**
     * Feeds the switchMap below, so each new request replaces the previous upload's LiveData as
     * the source of results.
     */
    private val uploadRequest = MutableLiveData<SyncUploadRequest>()

    // Each new upload request triggers a fresh sync upload
    private val uploadResult: LiveData<Result<ApiResponse<String>>> =
        Transformations.switchMap(uploadRequest) { request ->
            NetworkRepository.syncUpload(request)
        }

}
