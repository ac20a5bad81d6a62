package com.solnevia.browser.download

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.download.DownloadCategory
import com.solnevia.browser.download.DownloadTask2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Represents the DownloadActivity's data
 */
class DownloadActivityModel(application: Application) : AndroidViewModel(application) {
    var position = 0
    var running = false
    var total = 0
    val items = mutableListOf<DownloadTask2>()
    /**
     * Only this class can replace the list, but callers can still change its contents.
     */
    var archives = mutableListOf<DownloadCategory>()
        private set

    /**
     * Extracts the archive in the background and hands the result to [callback] on the main thread.
     *
     * @param archiveFilePath path of archive
     */
    fun extractArchive(archiveFilePath: String, password: String, callback: (Int) -> Unit) {
        // Runs on the IO dispatcher. The job belongs to viewModelScope, so clearing the ViewModel
        // cancels it and callback is then never called.
        viewModelScope.launch(Dispatchers.IO) {
            val result = ArchiveExtractor.extractArchive(archiveFilePath, password)
            // callback runs on the main thread, so it may touch views.
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }
}
