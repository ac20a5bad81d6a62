/*
 * Holds the chapter history list the fragment shows, the page size it loads, and the flags that
 * keep refreshing and paging from overlapping.
 */
package com.solnevia.browser.reading

import android.app.Application
import com.solnevia.browser.database.entity.ChapterHistory
import com.solnevia.browser.viewmodel.DataViewModel

class ChapterHistoryFragmentModel(application: Application) : DataViewModel(application) {
    var isRefreshing = false
    var isScrolling = false
    var isLoadingMore = false
    var isReachedEnd = false
    val pageSize: Int = 100
    val chapters: MutableList<ChapterHistory> = mutableListOf()
}
