/*
 * Fetches the ad switch through BrowserNetwork and emits exactly one Result to the LiveData scope:
 * success only when the code is 0 and data is non-null, failure otherwise.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope
import kotlin.Result

internal class AdSwitchCoroutine {

    suspend fun execute(scope: LiveDataScope<Result<AdSwitch>>) {
        val resultT: Result<AdSwitch> = try {
            val response = BrowserNetwork.getAdSwitch()
            // Code 0 is the only success code; any other code becomes a failure whose message
            // carries both code and msg.
            if (response.code == 0) {
                // 返回成功
                val data = response.data
                if (data == null) {
                    // 数据为空
                    Result.failure(RuntimeException("response no data"))
                } else {
                    Result.success(data)
                }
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
