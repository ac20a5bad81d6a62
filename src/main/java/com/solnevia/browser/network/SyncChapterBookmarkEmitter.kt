/*
 * Submits chapter bookmarks and emits one Result for LiveData: the reply's sync-down data when its
 * code is 0, else a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 章节书签同步 Emitter
 *
 * data: SyncDownResponse<DChapterBookmark>
 */
internal class SyncChapterBookmarkEmitter(
    private val request: SubmitRequest<DChapterBookmark>,
) {
    suspend fun emitTo(scope: LiveDataScope<Result<SyncDownResponse<DChapterBookmark>>>) {
        val result = try {
            val resp = BrowserNetwork.submitChapterBookmark(request)
            if (resp.code == 0)
                resp.data?.let { Result.success(it) } ?: Result.failure(RuntimeException("response no data"))
            else
                Result.failure(RuntimeException("error code: ${resp.code}, msg: ${resp.msg}"))
        } catch (e: Exception) {
            // Exceptions thrown by the call are emitted as failures instead of propagating to the
            // LiveData builder.
            Result.failure(e)
        }
        scope.emit(result)
    }
}
