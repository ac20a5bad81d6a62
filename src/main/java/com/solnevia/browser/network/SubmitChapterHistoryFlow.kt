/*
 * Submits chapter history through BrowserNetwork and emits one Result holding the server's
 * SyncDownResponse. It emits a failure instead for exceptions, non-zero codes or missing data.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

suspend fun SubmitChapterHistoryFlow(
    scope: LiveDataScope<Result<SyncDownResponse<DChapterHistory>>>,
    submitRequest: SubmitRequest<DChapterHistory>,
) {
    val result = try {
        val response = BrowserNetwork.submitChapterHistory(submitRequest)
        val responseBody = response
        if (responseBody.code == 0) {
            // A zero code without data fails with its own message, so callers can tell it apart
            // from an error code.
            responseBody.data?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("response no data"))
        } else {
            Result.failure(RuntimeException("error code: ${responseBody.code}, msg: ${responseBody.msg}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
    scope.emit(result)
}
