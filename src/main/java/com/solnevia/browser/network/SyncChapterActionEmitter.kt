/*
 * Sends a chapter action and emits one Result holding the full ApiResponse on code 0, just as the
 * book-action emitter does.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class SyncChapterActionEmitter(private val request: SyncChapterActionRequest) {

    suspend fun emitTo(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        val result = try {
            val response = BrowserNetwork.syncChapterAction(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception){
            Result.failure(e)
        }

        // Emission happens after the try, so failures reach observers too.
        scope.emit(result)
    }
}
