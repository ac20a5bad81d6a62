/*
 * Sends an IcpReportRequest through BrowserNetwork.reportAllowed and emits one Result, which
 * succeeds only when the server returns code 0.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

suspend fun LiveDataScope<Result<ApiResponse<String>>>.ReportAllowedSource(request: IcpReportRequest) {
    val result = try {
        val response = BrowserNetwork.reportAllowed(request)
        if (response.code == 0) {
            Result.success(response)
        } else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        // Exceptions from the call become a failure value instead of propagating to the caller.
        Result.failure<ApiResponse<String>>(e)
    }
    emit(result)
}
