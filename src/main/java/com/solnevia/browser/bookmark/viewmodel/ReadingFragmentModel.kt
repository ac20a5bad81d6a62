/*
 * Holds reading list state: readings loaded 1000 per page with a last-time marker and more,
 * refresh and loading flags. It also holds selection lists, a position, the current reading and
 * busy, deleting and edit-mode flags.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.viewmodel.DataViewModel

class ReadingFragmentModel(application: Application) : DataViewModel(application) {
    var isBusy = false
    var position = 0
    val selectedIds: MutableList<Int> = mutableListOf()
    val selectedReadings: MutableList<Reading> = mutableListOf()
    val readings: MutableList<Reading> = mutableListOf()
    val pageSize = 1000

    var lastTime: Long = 0
    var hasMore = false // 是否加载完成
    var isRefreshing = false // 是否刷新中
    var isLoading = false // 是否加载中
    var currentReading: Reading? = null
    var isDeleting = false
    var isEditMode = false
}
