/*
 * Runs the login call for one LoginRequest and emits exactly one Result to the LiveData scope. A
 * thrown exception, a nonzero code or missing data each become a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class LoginLiveDataBlock(
    private val request: LoginRequest
) {
    suspend fun invoke(scope: LiveDataScope<Result<LoginResponse>>) {
        var result: Result<LoginResponse>
        try {
            val response = BrowserNetwork.login(request)
            result = if (response.code == 0) {
                // A code of 0 with null data is still a failure, so observers never receive a
                // success without a payload.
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
        } catch (e: java.lang.Exception) {
            result = Result.failure(e)
        }
        scope.emit(result)
    }
}
