/*
 * Requests synced books for the stored SyncDownRequest and emits one Result. Its success value is
 * the SyncDownResponse<DBook> payload, not the outer response.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

internal class SyncDownBookBlock(private val request: SyncDownRequest) {
    suspend operator fun invoke(scope: LiveDataScope<Result<SyncDownResponse<DBook>>>) {
        var result = try {
            val response = BrowserNetwork.syncDownBook(request)
            if (response.code == 0) {
                // Success needs both code 0 and non-null data; code 0 with null data emits a
                // "response no data" failure.
                response.data?.let {
                    Result.success(it)
                } ?: Result.failure(RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
