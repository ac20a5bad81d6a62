/*
 * Sends the host-change-took request through BrowserNetwork and emits one Result: success with the
 * full response when code is 0, otherwise failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

class ReportHostChangeTookBlock(private val request: HostTakeRequest) {

    suspend fun LiveDataScope<Result<ApiResponse<String>>>.invoke() {
        val result = try {
            val response = BrowserNetwork.reportHostChangeTook(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                // Any nonzero code is turned into a failure that reports the server's code and
                // msg.
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            // If the call throws, the exception is wrapped as a failure, so a value is still
            // emitted.
            Result.failure<ApiResponse<String>>(e)
        }

        emit(result)
    }

}
