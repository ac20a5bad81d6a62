package com.solnevia.browser.viewmodel

import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.network.SyncDownRequest
import com.solnevia.browser.network.SyncDownResponse
import com.solnevia.browser.parcelable.UserNew

class CloudViewModel : BaseViewModel() {

    // Pages through the chapter bookmarks on the server and hands each one to syncChapterBookmark.
    // Stops on an empty response, a short page or any error.
    private suspend fun syncChapterBookmarks(user: UserNew, syncTime: Long, init: Boolean) {
        var page = 1
        var hasMore = true
        val pageSize = 20
        
        while (hasMore) {
            try {
                // page++ advances before the call returns, so the first request asks for page 1
                // and no page is ever requested twice.
                val response = BackgroundRepository.syncDownChapterBookmark(
                    SyncDownRequest(syncTime, if (init) 0 else 1, page++, pageSize)
                ).getOrNull()?.data
                
                if (response == null) {
                    hasMore = false
                    continue
                }
                val list = response.list
                list.forEach { syncChapterBookmark(user, it, init) }
                
                // A full page of exactly 20 items triggers one more request, and an empty page
                // then ends the loop.
                if (list.size < pageSize) {
                    hasMore = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Bookmarks already handed to syncChapterBookmark before the exception are not
                // undone here, and later pages are skipped.
                return
            }
        }
    }

    // Pages through the chapter histories on the server and hands each one to syncChapterHistory.
    // Stops on an empty response, a short page or any error.
    private suspend fun syncChapterHistories(user: UserNew, syncTime: Long, init: Boolean) {
        var page = 1
        var hasMore = true
        val pageSize = 20
        
        while (hasMore) {
            try {
                // Same paging rules as syncChapterBookmarks: requests start at page 1, and a full
                // page of 20 always costs one more call.
                val response = BackgroundRepository.syncDownChapterHistory(
                    SyncDownRequest(syncTime, if (init) 0 else 1, page++, pageSize)
                ).getOrNull()?.data
                
                if (response == null) {
                    hasMore = false
                    continue
                }
                val list = response.list
                list.forEach { syncChapterHistory(user, it, init) }
                
                if (list.size < pageSize) {
                    hasMore = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
    }
}
