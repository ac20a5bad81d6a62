/*
 * Requests user cancellation through BrowserNetwork and emits one Result into the LiveData scope.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

suspend fun UserCancellationFlow(
    scope: LiveDataScope<Result<ApiResponse<String>>>
) {
    val result = try {
        val response = BrowserNetwork.userCancellation()
        if (response.code == 0) {
            // The whole ApiResponse is wrapped, not its data, so a null payload still counts as
            // success.
            Result.success(response)
        } else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
    scope.emit(result)
}
