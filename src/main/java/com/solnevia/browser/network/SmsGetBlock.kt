/*
 * Requests an SMS through BrowserNetwork.smsGet and emits exactly one Result, which holds the
 * whole response on code 0 and a failure otherwise.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 获取短信
 */
private suspend fun LiveDataScope<Result<ApiResponse<String>>>.SmsGetBlock(request: SmsRequest) {
    /**
     * code 0 成功，其他失败
     */
    val result = try {
        val response = BrowserNetwork.smsGet(request)
        /**
         * code 0 成功
         */
        if (response.code == 0) {
            Result.success(response)
        }else {
            // The failure message carries the server's code and msg, so observers can see the
            // server's reason.
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    emit(result)
}
