/*
 * Pulls bookmark sync data through BrowserNetwork.syncDownBookmark and emits one Result that holds
 * only the unwrapped data payload, not the envelope.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

suspend fun LiveDataScope<Result<SyncDownResponse<DBookmark>>>.SyncDownBookmarkSource(request: SyncDownRequest) {
    val result = try {
        val response = BrowserNetwork.syncDownBookmark(request)
        if (response.code == 0) {
            // Code 0 alone is not enough: null data still produces a failure, so a success never
            // carries null.
            if (response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(RuntimeException("response no data"))
            }
        } else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure<SyncDownResponse<DBookmark>>(e)
    }
    emit(result)
}
