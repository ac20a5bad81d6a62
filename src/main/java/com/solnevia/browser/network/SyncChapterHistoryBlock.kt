/*
 * Sends the chapter-history sync request through BrowserNetwork and emits one Result to the
 * LiveData scope, treating only code 0 as success.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

internal class SyncChapterHistoryBlock(private val request: SyncChapterHistoryActionRequest) {
    suspend operator fun invoke(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        var result = try {
            val response = BrowserNetwork.syncChapterHistoryAction(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
