/*
 * Submits a FrequencyReportRequest via BrowserNetwork.reportFrequency and emits a single Result
 * holding either the full response or an error.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

suspend fun LiveDataScope<Result<ApiResponse<String>>>.ReportFrequencySource(request: FrequencyReportRequest) {
    val result = try {
        val response = BrowserNetwork.reportFrequency(request)
        if (response.code == 0) {
            Result.success(response)
        } else {
            // A nonzero code, say 3 with msg "x", yields the failure message "error code: 3, msg:
            // x".
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure<ApiResponse<String>>(e)
    }
    emit(result)
}
