/*
 * Sends the merge-to-phone request, unwraps its data when the code is 0 and emits one Result; an
 * error code, missing data or a thrown exception each becomes a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 合并到手机号账号 Emitter
 *
 * data: MultiWxLoginResponse
 */
internal class MergeToPhoneEmitter(
    private val request: MergeToPhoneRequest,
) {
    suspend fun emitTo(scope: LiveDataScope<Result<MultiWxLoginResponse>>) {
        val result = try {
            val resp = BrowserNetwork.mergeToPhoneAccount(request)
            // Only code 0 counts as success; for example, code 5 yields a failure reading "error
            // code: 5, msg: …".
            if (resp.code == 0)
                resp.data?.let { Result.success(it) } ?: Result.failure(RuntimeException("response no data"))
            else
                Result.failure(RuntimeException("error code: ${resp.code}, msg: ${resp.msg}"))
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
