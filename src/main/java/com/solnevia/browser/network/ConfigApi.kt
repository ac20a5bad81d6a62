/*
 * Retrofit service with one suspending GET to conf/app that returns a wrapped ConfigResult.
 */
package com.solnevia.browser.network

import retrofit2.http.GET

interface ConfigApi {
    @GET("conf/app")
    suspend fun appConfig(): ApiResponse<ConfigResult>
}
