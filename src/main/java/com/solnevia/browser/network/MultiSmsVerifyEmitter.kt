/*
 * Submits the SMS verification request and emits one Result carrying a MultiLoginResponse, the
 * same type the multi-login emitter produces.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class MultiSmsVerifyEmitter(private val request: SmsLoginRequest) {

    suspend fun emitTo(scope: LiveDataScope<Result<MultiLoginResponse>>) {
        val result = try {
            val response = BrowserNetwork.multiSmsVerify(request)
            if (response.code == 0) {
                response.data?.let {
                    Result.success(it)
                } ?: Result.failure(RuntimeException("response no data"))
            } else {
                // A nonzero code becomes a failure whose message carries both the server code and
                // msg, e.g. "error code: 3, msg: ...".
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        }catch (e: Exception){
            Result.failure(e)
        }
        scope.emit(result)
    }
}
