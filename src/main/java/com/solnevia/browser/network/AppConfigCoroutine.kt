/*
 * Fetches the app config and emits one Result to the LiveData scope; unlike the ad switch call, a
 * code-0 response with null data still counts as success, so observers must handle a null
 * ConfigResult.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

internal class AppConfigCoroutine {

    suspend fun execute(scope: LiveDataScope<Result<ConfigResult?>>) {
        val resultT: Result<ConfigResult?> = try {
            val response = BrowserNetwork.appConfig()
            if (response.code == 0) {
                // 返回成功
                Result.success(response.data)
            } else {
                // 返回异常
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
        scope.emit(resultT)
    }
}
