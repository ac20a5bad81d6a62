/*
 * Asks the server about an app update and emits one Result: the UpdateCheckData when the code is 0
 * and data is present, else a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 版本更新检查 Emitter
 *
 * data: UpdateCheckData
 */
internal class UpdateCheckEmitter(
    private val request: UpdateRequest,
) {
    suspend fun emitTo(scope: LiveDataScope<Result<UpdateCheckData>>) {
        val result = try {
            val resp = BrowserNetwork.updateCheck(request)
            if (resp.code == 0)
                resp.data?.let { Result.success(it) } ?: Result.failure(RuntimeException("response no data"))
            else
                Result.failure(RuntimeException("error code: ${resp.code}, msg: ${resp.msg}"))
        } catch (e: Exception) {
            Result.failure(e)
        }
        // The emit sits after the try, so each call emits once, whether the request succeeded or
        // failed.
        scope.emit(result)
    }
}
