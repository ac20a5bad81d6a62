/*
 * Retrieves chapter-history sync data from BrowserNetwork.syncDownChapterHistory and emits one
 * Result, unwrapping data on success.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

suspend fun LiveDataScope<Result<SyncDownResponse<DChapterHistory>>>.SyncDownChapterHistorySource(request: SyncDownRequest) {
    val result = try {
        val response = BrowserNetwork.syncDownChapterHistory(request)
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
        // Any Exception from the call, including one thrown before a response exists, becomes the
        // emitted failure, so emit still runs once.
        Result.failure<SyncDownResponse<DChapterHistory>>(e)
    }
    emit(result)
}
