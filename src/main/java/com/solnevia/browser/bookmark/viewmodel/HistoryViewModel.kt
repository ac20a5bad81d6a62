package com.solnevia.browser.bookmark.viewmodel

import android.app.Application
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.viewmodel.DataViewModel

/**
 * 历史记录业务模型视图。
 */
class HistoryViewModel(application: Application) : DataViewModel(application) {
        var isBusy = false                      // 是否忙
        var position = 0
        /**
         * The ids and the selected history entries are two separate lists, and nothing here keeps
         * them in step.
         */
        val selectedIds: MutableList<Int> = mutableListOf()
        val selectedHistories: MutableList<History> = mutableListOf()
        val histories: MutableList<History> = mutableListOf()
        val pageSize = 1000

        /**
         * Starts at zero with every flag false, so a new instance holds no loaded page.
         */
        var lastTime: Long = 0
        var hasMore = false // 是否加载完成
        var isRefreshing = false // 是否刷新中
        var isLoading = false // 是否加载中
        var currentHistory: History? = null
        var isDeleting = false
}
