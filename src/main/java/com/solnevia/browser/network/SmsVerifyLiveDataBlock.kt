/*
 * Sends an SMS verification request and emits a single Result of LoginResponse. This is the same
 * result type the login call emits.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class SmsVerifyLiveDataBlock(
    private val request: SmsLoginRequest
) {
    suspend fun invoke(scope: LiveDataScope<Result<LoginResponse>>) {
        var result: Result<LoginResponse>
        try {
            val response = BrowserNetwork.smsVerify(request)
            result = if (response.code == 0) {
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
