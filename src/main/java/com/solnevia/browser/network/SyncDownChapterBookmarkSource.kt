/*
 * Fetches chapter-bookmark sync data via BrowserNetwork.syncDownChapterBookmark and emits a single
 * Result holding the SyncDownResponse payload or an error.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

suspend fun LiveDataScope<Result<SyncDownResponse<DChapterBookmark>>>.SyncDownChapterBookmarkSource(request: SyncDownRequest) {
    val result = try {
        val response = BrowserNetwork.syncDownChapterBookmark(request)
        // The checks run in order: a nonzero code fails first with its code and msg, then null
        // data fails with "response no data".
        if (response.code == 0) {
            if (response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(RuntimeException("response no data"))
            }
        } else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure<SyncDownResponse<DChapterBookmark>>(e)
    }
    emit(result)
}
