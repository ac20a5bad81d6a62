/*
 * Runs the merge-code request once and emits the outcome, turning a thrown exception into a
 * failure Result.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 获取合并手机验证码 Emitter
 *
 * data: ApiResponse<String>
 */
internal class MergeGetCodeEmitter(
    private val request: SmsRequest,
) {
    suspend fun emitTo(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        val result = try {
            // The response code is not checked here; callers must check it inside the success
            // value.
            Result.success(BrowserNetwork.mergeGetCode(request))
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
