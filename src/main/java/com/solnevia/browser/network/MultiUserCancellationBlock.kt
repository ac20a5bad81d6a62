/*
 * Calls BrowserNetwork.multiUserCancellation, which takes no request object, and emits one Result:
 * the whole response when code is 0, otherwise a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

internal class MultiUserCancellationBlock() {
    suspend operator fun invoke(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        var result = try {
            val response = BrowserNetwork.multiUserCancellation()
            if (response.code == 0) {
                Result.success(response)
            } else {
                // For example, code 1 with msg "x" becomes the message "error code: 1, msg: x".
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
