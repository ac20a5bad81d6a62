/*
 * Sends a SubmitRequest of DBook items and emits one Result holding the server's SyncDownResponse
 * of DBook, or a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class SubmitBookLiveDataBlock(
    private val request: SubmitRequest<DBook>
) {
    suspend fun invoke(scope: LiveDataScope<Result<SyncDownResponse<DBook>>>) {
        // The try is used as an expression, so the last value of each branch becomes result. The
        // single emit below then runs on every path.
        var result: Result<SyncDownResponse<DBook>> = try {
            val response = BrowserNetwork.submitBook(request)
            if (response.code == 0) {
                if (response.data != null) {
                    Result.success(response.data!!)
                } else {
                    Result.failure(RuntimeException("response no data"))
                }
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
