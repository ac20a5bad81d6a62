/*
 * Loads weather through BrowserNetwork.getWeather and emits one Result that carries the Weather
 * payload rather than the response wrapper.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveDataScope

/**
 * 获取天气
 */
private suspend fun LiveDataScope<Result<Weather>>.WeatherBlock() {
    /**
     * code 0 成功，其他失败
     */
    val result = try {
        val response = BrowserNetwork.getWeather()
        /**
         * code 0 成功
         */
        if (response.code == 0) {
            /**
             * 成功但没有数据时失败
             */
            if (response.data != null) {
                Result.success(response.data)
            }else {
                // A code-0 reply with null data is still reported as a failure, so observers never
                // receive a success without a value.
                Result.failure(RuntimeException("response no data"))
            }
        }else {
            Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    emit(result)
}
