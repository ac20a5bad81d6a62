/*
 * Sends a user info update and emits one Result. It wraps the full ApiResponse on code 0, or a
 * failure built from the code and msg otherwise.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class UpdUserInfoLiveDataBlock(
    private val request: UpdUserInfoRequest
) {
    suspend fun invoke(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        var result: Result<ApiResponse<String>> = try {
            val response = BrowserNetwork.updUserInfo(request)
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
