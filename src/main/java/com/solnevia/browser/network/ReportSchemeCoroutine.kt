/*
 * Sends the given scheme report and emits one Result; on code 0 it wraps the whole ApiResponse
 * rather than its data, so callers still see code and msg, while other codes or thrown exceptions
 * emit a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

internal class ReportSchemeCoroutine(private val request: SchemeReportRequest) {
    suspend fun execute(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        val resultT: Result<ApiResponse<String>> = try {
            val response = BrowserNetwork.reportScheme(request)
            if (response.code == 0) {
                // 返回成功
                Result.success(response)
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
