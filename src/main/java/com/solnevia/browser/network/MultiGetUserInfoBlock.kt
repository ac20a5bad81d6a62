/*
 * Fetches the user's info and emits one Result on the LiveData scope, unwrapping the response's
 * data payload. Failure covers a thrown exception, a non-zero code, or code 0 with null data.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 获取用户信息
 */
internal class MultiGetUserInfoBlock {

    suspend fun invoke(scope: LiveDataScope<Result<GetUserInfoResponse>>) {
        val result: Result<GetUserInfoResponse> = try {
            val response = BrowserNetwork.multiGetUserInfo()
            if (response.code == 0) {
                val data = response.data
                // A code 0 reply without data still fails, so success always carries a non-null
                // GetUserInfoResponse.
                if (data != null) {
                    Result.success(data)
                } else {
                    Result.failure(
                        RuntimeException("response no data")
                    )
                }
            } else {
                Result.failure(
                    RuntimeException(
                        "error code: ${response.code}, msg: ${response.msg}"
                    )
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(result)
    }
}
