/*
 * Runs one multi-login call and emits one Result to the given LiveData scope, so observers get
 * either the response data or a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class MultiLoginEmitter(private val request: LoginRequest) {

    suspend fun emitTo(scope: LiveDataScope<Result<MultiLoginResponse>>) {
        val result = try {
            val response = BrowserNetwork.multiLogin(request)
            // Code 0 without data still fails, with a "response no data" exception.
            if (response.code == 0) {
                response.data?.let {
                    Result.success(it)
                } ?: Result.failure(RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        }catch (e: Exception){
            Result.failure(e)
        }
        scope.emit(result)
    }
}
