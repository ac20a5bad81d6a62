/*
 * Loads the device list from BrowserNetwork and emits one Result into the LiveData scope.
 * Exceptions and non-zero codes become failures.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

suspend fun MultiDeviceListFlow(
    scope: LiveDataScope<Result<List<DeviceInfo>>>
) {
    val result = try {
        val response = BrowserNetwork.multiDeviceList()
        if (response.code == 0) {
            // Null data is treated as an empty list rather than a failure.
            Result.success(response.data ?: emptyList())
        } else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
    scope.emit(result)
}
