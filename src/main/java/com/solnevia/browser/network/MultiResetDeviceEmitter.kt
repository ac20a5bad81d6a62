/*
 * Sends the reset-device request and emits one Result, so the observer gets the
 * ResetDeviceResponse or an exception saying why it failed.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class MultiResetDeviceEmitter(private val request: ResetDeviceRequest) {

    suspend fun emitTo(scope: LiveDataScope<Result<ResetDeviceResponse>>) {
        val result = try {
            val response = BrowserNetwork.multiResetDevice(request)
            if (response.code == 0) {
                response.data?.let {
                    Result.success(it)
                } ?: Result.failure(RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        }catch (e: Exception){
            // Exceptions thrown by the call become failures here instead of propagating out of
            // emitTo.
            Result.failure(e)
        }
        scope.emit(result)
    }
}
