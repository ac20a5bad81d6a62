/*
 * Asks the server to sync the bookmark host with the given id and emits one SyncResult or failure
 * to the LiveData scope.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class SyncBookmarkHostEmitter(private val id: Long) {

    suspend fun emitTo(scope: LiveDataScope<Result<SyncResult>>) {
        val result = try {
            val response = BrowserNetwork.syncBookmarkHost(id)
            // Success needs both code 0 and a non-null data payload.
            if (response.code == 0) {
                response.data?.let {
                    Result.success(it)
                } ?: Result.failure(RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        }catch (e: Exception){
            Result.failure(e)
        }
        scope.emit(result)
    }
}
