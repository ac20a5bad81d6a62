/*
 * Calls BrowserNetwork.multiUpdUserInfo with the stored request and emits one Result into the
 * LiveData scope: success holding the whole response when code is 0, otherwise a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

internal class MultiUpdUserInfoBlock(private val request: UpdUserInfoRequest) {
    suspend operator fun invoke(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        var result = try {
            val response = BrowserNetwork.multiUpdUserInfo(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        // Emitting after the try means a thrown exception still reaches observers as a failure
        // value.
        scope.emit(result)
    }
}
