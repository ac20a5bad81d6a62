/*
 * Pulls history through BrowserNetwork.syncDownHistory and emits one Result with the unwrapped
 * data payload on success, or a failure.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

class SyncDownHistoryBlock(private val request: SyncDownRequest) {

    suspend fun LiveDataScope<Result<SyncDownResponse<DHistory>>>.invoke() {
        val result = try {
            val response = BrowserNetwork.syncDownHistory(request)
            if (response.code == 0) {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else {
                    Result.failure(RuntimeException("response no data"))
                }
            } else {
                // A nonzero code becomes a failure naming the server's code and msg.
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            // Exceptions from the call are wrapped too, so observers always see one emitted value.
            Result.failure<SyncDownResponse<DHistory>>(e)
        }

        emit(result)
    }

}
