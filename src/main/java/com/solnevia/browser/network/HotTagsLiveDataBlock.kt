/*
 * Calls BrowserNetwork.hot with the stored request string and emits one Result into the LiveData
 * scope. A success carries the hot tag list, and a failure carries either the thrown exception or
 * a synthesized one.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

class HotTagsLiveDataBlock(
    private val request: String
) {
    suspend fun invoke(scope: LiveDataScope<Result<HotTagList>>) {
        var result: Result<HotTagList> = try {
            val response = BrowserNetwork.hot(request)
            // A code of 0 counts as success. Any other code, such as 3, becomes a failure whose
            // message includes that code and the msg.
            if (response.code == 0) {
                if (response.data != null) {
                    Result.success(response.data!!)
                } else {
                    Result.failure(RuntimeException("response no data"))
                }
            } else {
                Result.failure(
                    RuntimeException("error code: ${response.code}, msg: ${response.msg}")
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
