/*
 * Holds history list state for paging 20 items at a time, using a page counter and end, loading
 * and refresh flags. It also holds selection lists for edit mode, a scrolling flag and a row to
 * scroll to.
 */
package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.viewmodel.DataViewModel

/**
 * 历史记录业务模型视图。
 */
class HistoryViewModel(application: Application) : DataViewModel(application) {
    val histories: MutableList<History> = mutableListOf()
    val selectedIds: MutableList<Int> = mutableListOf()
    val selectedItems: MutableList<History> = mutableListOf()
    val pageSize = 20
    var page = 0
    var lastRefreshTime: Long = 0
    var isEditMode = false
    var isRefreshing = false // 是否刷新中
    var isLoading = false // 是否加载中
    var isEnd = false // 是否加载完成
    var isScrolling = false
    // History row to scroll to after the first page loads
    var scrollTarget: History? = null
}
