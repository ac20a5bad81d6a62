/*
 * Requests more chapter history with the given request and emits one Result to the LiveData scope,
 * turning a non-zero code, missing data and any thrown Exception into failures.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

internal class SyncMoreChapterHistoryCoroutine(private val request: SyncMoreChapterHistoryRequest) {
    suspend fun execute(scope: LiveDataScope<Result<SyncMoreChapterHistoryResponse>>) {
        val resultT: Result<SyncMoreChapterHistoryResponse> = try {
            val response = BrowserNetwork.syncMoreChapterHistory(request)
            if (response.code == 0) {
                // 返回成功
                val data = response.data
                // Code 0 alone is not enough: null data becomes a "response no data" failure, so a
                // success always carries a non-null response.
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
            Result.failure(e)
        }
        scope.emit(resultT)
    }
}
