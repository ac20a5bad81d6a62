/*
 * Uploads sync data and emits one Result. Success keeps the whole ApiResponse of String rather
 * than unwrapping its data.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class SyncUploadLiveDataBlock(
    private val request: SyncUploadRequest
) {
    suspend fun invoke(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        var result: Result<ApiResponse<String>> = try {
            val response = BrowserNetwork.syncUpload(request)
            // Only the code is checked here, so a response with null data still yields success.
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(
                    RuntimeException("error code: ${response.code}, msg: ${response.msg}")
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
