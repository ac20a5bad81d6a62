/*
 * Declares the suspend Retrofit endpoints for ad rules, allowed domains, the ad switch, and
 * impression and frequency reports. Each call returns its payload wrapped in ApiResponse, and its
 * path resolves against the client's base URL.
 */
package com.solnevia.browser.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AdApi {

    @POST("ad/allowed/report") suspend fun reportAllowed(@Body request: IcpReportRequest): ApiResponse<String>

    /**
     * Both arguments go out as query parameters, for example type=1&timestamp=0 on the request.
     */
    @GET("ad/sync/rule") suspend fun syncAdRule(@Query("type") type: Int, @Query("timestamp") timestamp: Long): ApiResponse<SyncResult>

    @GET("ad/allowed") suspend fun allowed(): ApiResponse<AdDomainList>

    @GET("ad/switch") suspend fun getAdSwitch(): ApiResponse<AdSwitch>

    @POST("ad/impression") suspend fun reportImpression(@Body request: ImpressionReportRequest): ApiResponse<String>

    @POST("ad/frequency/report") suspend fun reportFrequency(@Body request: FrequencyReportRequest): ApiResponse<String>
}
