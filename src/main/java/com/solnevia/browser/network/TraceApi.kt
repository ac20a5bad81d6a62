/*
 * Declares Retrofit endpoints that report host mappings, their use, URL patterns and unresolvable
 * hosts, and that sync host mappings.
 */
package com.solnevia.browser.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call suspends, so it must run in a coroutine; the POST reports send their request object
 * as the body and return ApiResponse<String>, while both sync calls pass timestamp as a query
 * parameter and return ApiResponse<SyncResult>.
 */
interface TraceApi {
    /**
     * 上报网址映射
     */
    @POST("trace/bookmark/host")
    suspend fun reportHostChange(@Body request: HostReportRequest): ApiResponse<String>
    /**
     * 上报网址映射使用
     */
    @POST("trace/bookmark/host/take")
    suspend fun reportHostChangeTook(@Body request: HostTakeRequest): ApiResponse<String>
    /**
     * 上报网址规律
     */
    @POST("trace/scheme/report")
    suspend fun reportScheme(@Body request: SchemeReportRequest): ApiResponse<String>
    /**
     * 同步网址映射
     */
    @GET("trace/bookmark/host/sync")
    suspend fun syncBookmarkHost(
        @Query("timestamp") timestamp: Long
    ): ApiResponse<SyncResult>
    /**
     * 同步网址映射--新
     */
    @GET("trace/bookmark/host/sync/new")
    suspend fun syncBookmarkHostNew(
        @Query("timestamp") timestamp: Long
    ): ApiResponse<SyncResult>
    /**
     * 不可解析上报
     */
    @POST("trace/host/unresolvable")
    suspend fun reportUnresolvable(@Body request: UnresolvableReportRequest): ApiResponse<String>
}
