/*
 * Sends one device-logout request built from the given string and emits a single Result to the
 * LiveData scope; network exceptions and non-zero server codes both become failures.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 登出设备
 */
internal class MultiDeviceLogoutBlock(private val request: String) {

    suspend fun invoke(scope: LiveDataScope<Result<ApiResponse<String>>>) {
        val result: Result<ApiResponse<String>> = try {
            val response = BrowserNetwork.multiDeviceLogout(
                DeviceLogoutRequest(request)
            )
            // Only code 0 counts as success, and the whole response is returned rather than its
            // data field.
            if (response.code == 0) {
                val data = response
                Result.success(data)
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
