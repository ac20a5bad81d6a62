/*
 * Submits collect records to BrowserNetwork and emits one Result to the LiveData scope holding the
 * returned SyncDownResponse.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

suspend fun SubmitCollectFlow(
    scope: LiveDataScope<Result<SyncDownResponse<DCollect>>>,
    submitRequest: SubmitRequest<DCollect>
) {
    val result = try {
        // Any exception thrown by the call, including network errors, is caught below and emitted
        // as a failure.
        val response = BrowserNetwork.submitCollect(submitRequest)
        val responseBody = response
        if (responseBody.code == 0) {
            // Success needs both code 0 and non-null data; code 0 with null data fails as
            // "response no data".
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
