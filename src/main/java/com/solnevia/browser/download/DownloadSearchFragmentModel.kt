/*
 * Keeps the search fragment's two lists across configuration changes: every download record to
 * search, and the matching tasks the adapter displays.
 */
package com.solnevia.browser.download

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.download.DownloadInfo2
import com.solnevia.browser.download.DownloadTask2

class DownloadSearchFragmentModel(application: Application) : AndroidViewModel(application) {
    /**
     * 搜索的内容源数据列表
     */
    val searchResults = mutableListOf<DownloadInfo2>()

    /**
     * 列表项数据源
     */
    val searchTasks = mutableListOf<DownloadTask2>()
}
