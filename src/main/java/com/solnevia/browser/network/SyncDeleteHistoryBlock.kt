/*
 * Sends the history-deletion sync request and emits one Result. A nonzero code and a thrown
 * Exception both become failures, and a success keeps the whole ApiResponse.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

internal class SyncDeleteHistoryBlock(private val request: SyncDeleteHistoryRequest) {
    suspend operator fun invoke(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        var result = try {
            val response = BrowserNetwork.syncDeleteHistory(request)
            // Zero is the only accepted code; the data field is not checked.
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
