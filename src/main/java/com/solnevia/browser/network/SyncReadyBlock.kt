/*
 * Calls BrowserNetwork.syncReady with no arguments and emits one Result, which wraps the full
 * response when the code is 0.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * web端同步准备
 */
private suspend fun LiveDataScope<Result<ApiResponse<String>>>.SyncReadyBlock() {
    /**
     * code 0 成功，其他失败
     */
    val result = try {
        val response = BrowserNetwork.syncReady()
        /**
         * code 0 成功
         */
        if (response.code == 0) {
            Result.success(response)
        }else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        // Any exception thrown by the call becomes a failure instead of escaping the LiveData
        // block.
        Result.failure(e)
    }

    emit(result)
}
