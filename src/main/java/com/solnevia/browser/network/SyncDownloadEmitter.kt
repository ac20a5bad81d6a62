/*
 * Runs one sync download request through BrowserNetwork and emits the outcome to a LiveData scope
 * as a Result. A zero code with data gives success; a nonzero code, missing data or a thrown
 * exception gives failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class SyncDownloadEmitter(
    private val request: SyncDownloadRequest,
) {
    suspend fun emit(scope: LiveDataScope<Result<SyncDownloadResponse>>) {
        val result = try {
            val resp = BrowserNetwork.syncDownload(request)
            if(resp.code == 0) {
                val data = resp.data
                if(data != null) {
                    Result.success(data)
                } else {
                    Result.failure(RuntimeException("response no data"))
                }
            } else {
                Result.failure(RuntimeException("error code: ${resp.code}, msg: ${resp.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        // Errors thrown by emit itself happen outside the try, so they are not turned into a
        // failure Result.
        scope.emit(result)
    }
}
