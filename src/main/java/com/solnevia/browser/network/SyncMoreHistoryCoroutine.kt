/*
 * Follows the same flow as the chapter history sync, but for general history: one call with the
 * given request and one emitted Result.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

internal class SyncMoreHistoryCoroutine(private val request: SyncMoreHistoryRequest) {
    suspend fun execute(scope: LiveDataScope<Result<SyncMoreHistoryResponse>>) {
        val resultT: Result<SyncMoreHistoryResponse> = try {
            val response = BrowserNetwork.syncMoreHistory(request)
            if (response.code == 0) {
                // 返回成功
                val data = response.data
                // Null data on a code-0 response is reported as a failure, so observers never
                // receive a null success.
                if (data == null) {
                    // 数据为空
                    Result.failure(RuntimeException("response no data"))
                } else {
                    Result.success(data)
                }
            } else {
                // 返回异常
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            // Any Exception from the call is caught here, so the scope still receives a failure
            // instead of the coroutine throwing.
            Result.failure(e)
        }
        scope.emit(resultT)
    }
}
