/*
 * Calls BrowserNetwork.multiWxUnbind and emits exactly one Result to the collecting LiveData,
 * without rethrowing an Exception from the call.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

suspend fun LiveDataScope<Result<ApiResponse<String>>>.MultiWxUnbindSource() {
    val result = try {
        val response = BrowserNetwork.multiWxUnbind()
        // Only code 0 counts as success, and the whole response is kept.
        if (response.code == 0) {
            Result.success(response)
        } else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure<ApiResponse<String>>(e)
    }
    emit(result)
}
