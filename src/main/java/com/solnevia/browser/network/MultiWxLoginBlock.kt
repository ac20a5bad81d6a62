/*
 * Runs the login call with the stored LoginWxRequest and emits one Result. Unlike the blocks that
 * keep the whole ApiResponse, it unwraps the response's data payload.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

internal class MultiWxLoginBlock(private val request: LoginWxRequest) {
    suspend operator fun invoke(scope: LiveDataScope<Result<MultiWxLoginResponse>>) {
        var result = try {
            val response = BrowserNetwork.multiWxLogin(request)
            if (response.code == 0) {
                // Code 0 with null data still fails, so a success result always holds a non-null
                // MultiWxLoginResponse.
                response.data?.let {
                    Result.success(it)
                } ?: Result.failure(RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
