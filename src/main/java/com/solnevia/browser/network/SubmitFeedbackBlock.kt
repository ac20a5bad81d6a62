/*
 * Submits user feedback and emits one Result on the LiveData scope; code 0 yields the full
 * ApiResponse as success, while a non-zero code or any caught Exception becomes a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 用户提交反馈
 */
internal class SubmitFeedbackBlock(private val request: SubmitFeedbackRequest) {

    suspend fun invoke(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        val result: Result<ApiResponse<String>> = try {
            val response = BrowserNetwork.submitFeedbacks(
                request
            )
            if (response.code == 0) {
                val data = response
                Result.success(data)
            } else {
                // The message embeds the server's values, e.g. code 3 gives "error code: 3, msg: "
                // followed by msg.
                Result.failure(
                    RuntimeException(
                        "error code: ${response.code}, msg: ${response.msg}"
                    )
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        // 结果在 try 之外发送，发送时的异常不会被当作请求失败
        scope.emit(result)
    }
}
