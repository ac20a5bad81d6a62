/*
 * Keeps a category fragment's download lists and counters in a ViewModel so they outlive
 * configuration changes; selectedIndex starts at -1, outside any list index.
 */
package com.solnevia.browser.download

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.solnevia.browser.download.DownloadTask2

/**
 * This is the model for DownloadCategoryFragment
 */
class DownloadCategoryFragmentModel(application: Application) : AndroidViewModel(application) {
    val names = mutableListOf<String?>()
    val downloads = mutableListOf<DownloadTask2>()
    val pending = mutableListOf<DownloadTask2>()
    var loaded = false
    var count = 0
    var selectedIndex = -1
}
