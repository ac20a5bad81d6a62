/*
 * Sends the phone-change request and emits one Result to the LiveData scope.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 修改手机号
 */
internal class MultiEditPhoneBlock(private val request: EditPhoneRequest) {

    suspend fun invoke(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        val result: Result<ApiResponse<String>> = try {
            val response = BrowserNetwork.multiEditPhone(
                request
            )
            // Any response that arrives is emitted as success whatever its code, so the observer
            // must check response.code itself.
            Result.success(response)
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
