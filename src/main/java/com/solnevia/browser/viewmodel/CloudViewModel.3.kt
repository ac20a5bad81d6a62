package com.solnevia.browser.viewmodel

import android.app.Application
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.SyncDownRequest
import com.solnevia.browser.network.SyncDownResponse
import com.solnevia.browser.parcelable.UserNew

class CloudViewModel(app: Application) : BaseViewModel(app) {

    /**
     * 分页循环：拉取所有书籍同步数据
     */
    private suspend fun syncBooks(user: UserNew, syncTime: Long, init: Boolean) {
        var page = 0
        val pageSize = 20
        var hasMore = true
        try {
            while (hasMore) {
                // Pages are 1-based, because the counter is raised before the first request.
                page++
                val syncType = if (init) 0 else 1
                val result = BackgroundRepository.syncDownBook(
                    SyncDownRequest(
                        syncTime = syncTime,
                        syncType = syncType,
                        page = page,
                        pageSize = pageSize
                    )
                )
                result.onSuccess {
                    val data = it?.data
                    if (data is SyncDownResponse) {
                        for (book in data.list) {
                            syncBook(user, book, init)
                        }
                        // A page shorter than pageSize ends the loop. When the total is an exact
                        // multiple of 20, such as 40 items, a third request returns an empty list
                        // and stops it.
                        hasMore = data.list.size >= pageSize
                    } else {
                        hasMore = false
                    }
                }.onFailure {
                    // A failed page stops paging. Books from earlier pages stay applied.
                    hasMore = false
                }
            }
        } catch (e: Exception) {
            // An exception thrown by syncBook also ends paging here. It is only logged.
            e.printStackTrace()
        }
    }

    /**
     * 分页循环：拉取所有书签同步数据
     */
    private suspend fun syncBookmarks(user: UserNew, syncTime: Long, init: Boolean) {
        var page = 0
        val pageSize = 20
        var hasMore = true
        try {
            while (hasMore) {
                // The first request asks for page 1.
                page++
                val syncType = if (init) 0 else 1
                val result = BackgroundRepository.syncDownBookmark(
                    SyncDownRequest(
                        syncTime = syncTime,
                        syncType = syncType,
                        page = page,
                        pageSize = pageSize
                    )
                )
                result.onSuccess {
                    val data = it?.data
                    if (data is SyncDownResponse) {
                        for (bookmark in data.list) {
                            syncBookmark(user, bookmark, init)
                        }
                        // Same stop rule as books: 40 bookmarks cost three requests.
                        hasMore = data.list.size >= pageSize
                    } else {
                        hasMore = false
                    }
                }.onFailure {
                    hasMore = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
