package com.solnevia.browser.network

import retrofit2.http.GET

interface WeatherApi {

    /**
     * 获取天气
     */
    @GET("weather")
    suspend fun getWeather(): ApiResponse<Weather>
}
