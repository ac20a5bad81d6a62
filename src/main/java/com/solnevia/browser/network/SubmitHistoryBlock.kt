/*
 * Uploads history records wrapped in a SubmitRequest and emits one Result holding the
 * SyncDownResponse unwrapped from the reply's data. A thrown exception, a non-zero code, or code 0
 * with null data each become a failure instead.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

internal class SubmitHistoryBlock(private val request: SubmitRequest<DHistory>) {

    suspend fun invoke(scope: LiveDataScope<Result<SyncDownResponse<DHistory>>>) {
        val result: Result<SyncDownResponse<DHistory>> = try {
            val response = BrowserNetwork.submitHistory(
                request
            )
            if (response.code == 0) {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else {
                    Result.failure(RuntimeException("response no data"))
                }
            } else {
                Result.failure(
                    RuntimeException(
                        "error code: ${response.code}, msg: ${response.msg}"
                    )
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        // Emitted outside the try, so an exception from emit propagates out of invoke instead of
        // becoming a failure Result.
        scope.emit(result)
    }
}
