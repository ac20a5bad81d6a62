/*
 * Pushes a book action to the server and emits one Result wrapping the whole ApiResponse rather
 * than its data field, so a null data still counts as success.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class SyncBookActionEmitter(private val request: SyncBookActionRequest) {

    suspend fun emitTo(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        val result = try {
            val response = BrowserNetwork.syncBookAction(request)
            if (response.code == 0){
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception){
            Result.failure(e)
        }

        scope.emit(result)
    }
}
