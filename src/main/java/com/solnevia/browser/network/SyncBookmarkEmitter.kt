/*
 * Submits bookmarks, checks the reply and emits a single Result: the sync-down data on code 0,
 * otherwise a failure describing the code, the missing data or the caught exception.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 书签同步 Emitter
 *
 * data: SyncDownResponse<DBookmark>
 */
internal class SyncBookmarkEmitter(
    private val request: SubmitRequest<DBookmark>,
) {
    suspend fun emitTo(scope: LiveDataScope<Result<SyncDownResponse<DBookmark>>>) {
        val result = try {
            val resp = BrowserNetwork.submitBookmark(request)
            if (resp.code == 0)
                // A code-0 reply with null data still fails, with "response no data".
                resp.data?.let { Result.success(it) } ?: Result.failure(RuntimeException("response no data"))
            else
                Result.failure(RuntimeException("error code: ${resp.code}, msg: ${resp.msg}"))
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
