/*
 * Retrofit interface for three GET endpoints under q/. Each method suspends and returns its
 * payload wrapped in ApiResponse.
 */
package com.solnevia.browser.network

import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {
    @GET("q/site")
    suspend fun site(
        @Query("keyword") keyword: String,
    ): ApiResponse<SiteList>

    @GET("q/sync")
    suspend fun syncSite(
        @Query("timestamp") timestamp: Long,
    ): ApiResponse<SyncResult>

    @GET("q/hot")
    suspend fun hot(): ApiResponse<HotTagList>
}
