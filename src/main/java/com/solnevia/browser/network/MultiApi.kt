/*
 * Declares the Retrofit endpoints for the multi-device account and sync service, each a suspend
 * function that makes one HTTP request against a path relative to the client's base URL. Auth,
 * profile, device, binding and session calls return ApiResponse wrappers around small response
 * types, plain strings or a raw Gson JsonObject. Sync download calls share one SyncDownRequest
 * body and return a SyncDownResponse typed by record kind. Each submit call posts a SubmitRequest
 * of one record kind and gets back a SyncDownResponse of that same kind.
 */
package com.solnevia.browser.network

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MultiApi {

    // ========== 认证 ==========
    @POST("auth/multi/login")
    suspend fun multiLogin(@Body request: LoginRequest): ApiResponse<MultiLoginResponse>

    /**
     * Takes an SmsLoginRequest but yields the same MultiLoginResponse as multiLogin, so both login
     * paths produce one result type.
     */
    @POST("auth/multi/sms/verify")
    suspend fun multiSmsVerify(@Body request: SmsLoginRequest): ApiResponse<MultiLoginResponse>

    /**
     * Returns MultiWxLoginResponse, which carries an openId on top of the fields
     * MultiLoginResponse has.
     */
    @POST("auth/multi/wx/login")
    suspend fun multiWxLogin(@Body request: LoginWxRequest): ApiResponse<MultiWxLoginResponse>

    @POST("auth/multi/reset/device")
    suspend fun multiResetDevice(@Body request: ResetDeviceRequest): ApiResponse<ResetDeviceResponse>

    // ========== 多端 - 用户信息 ==========
    @GET("multi/info")
    suspend fun multiGetUserInfo(): ApiResponse<GetUserInfoResponse>

    @POST("multi/upd/info")
    suspend fun multiUpdUserInfo(@Body request: UpdUserInfoRequest): ApiResponse<String>

    /**
     * Cancellation is a GET with no parameters, and its reply is only a string.
     */
    @GET("multi/cancel")
    suspend fun multiUserCancellation(): ApiResponse<String>

    // ========== 多端 - 设备管理 ==========
    @GET("multi/device/list")
    suspend fun multiDeviceList(): ApiResponse<List<DeviceInfo>>

    @POST("multi/device/logout")
    suspend fun multiDeviceLogout(@Body request: DeviceLogoutRequest): ApiResponse<String>

    /**
     * The export comes back as an untyped JsonObject, so callers read its fields by name rather
     * than through a model class.
     */
    @GET("multi/data/export")
    suspend fun multiDataExport(): ApiResponse<JsonObject>

    // ========== 多端 - 绑定操作 ==========
    @POST("multi/bind/new/phone")
    suspend fun multiEditPhone(@Body request: EditPhoneRequest): ApiResponse<String>

    @POST("multi/wx/unbind")
    suspend fun multiWxUnbind(): ApiResponse<String>

    @POST("multi/merge/get/code")
    suspend fun mergeGetCode(@Body request: SmsRequest): ApiResponse<String>

    /**
     * Returns the same type as multiWxLogin, so a merge result can be handled like that login
     * result.
     */
    @POST("multi/merge/to/phone")
    suspend fun mergeToPhoneAccount(@Body request: MergeToPhoneRequest): ApiResponse<MultiWxLoginResponse>

    // ========== 多端 - Session ==========
    @POST("multi/session/upgrade")
    suspend fun sessionUpgrade(): ApiResponse<SessionUpgradeResponse>

    // ========== 多端 - 同步下载 ==========
    @GET("multi/sync/ready")
    suspend fun syncReady(): ApiResponse<String>

    /**
     * Every download endpoint below reuses SyncDownRequest and differs only in its path and the
     * record type inside SyncDownResponse.
     */
    @POST("multi/sync/d/book")
    suspend fun syncDownBook(@Body request: SyncDownRequest): ApiResponse<SyncDownResponse<DBook>>

    @POST("multi/sync/d/bookmark")
    suspend fun syncDownBookmark(@Body request: SyncDownRequest): ApiResponse<SyncDownResponse<DBookmark>>

    @POST("multi/sync/d/chapter/bookmark")
    suspend fun syncDownChapterBookmark(@Body request: SyncDownRequest): ApiResponse<SyncDownResponse<DChapterBookmark>>

    @POST("multi/sync/d/chapter/history")
    suspend fun syncDownChapterHistory(@Body request: SyncDownRequest): ApiResponse<SyncDownResponse<DChapterHistory>>

    @POST("multi/sync/d/collect")
    suspend fun syncDownCollect(@Body request: SyncDownRequest): ApiResponse<SyncDownResponse<DCollect>>

    @POST("multi/sync/d/history")
    suspend fun syncDownHistory(@Body request: SyncDownRequest): ApiResponse<SyncDownResponse<DHistory>>

    @POST("multi/sync/d/reading")
    suspend fun syncDownReading(@Body request: SyncDownRequest): ApiResponse<SyncDownResponse<DReading>>

    // ========== 多端 - 提交 ==========
    @POST("multi/submit/book")
    suspend fun submitBook(@Body request: SubmitRequest<DBook>): ApiResponse<SyncDownResponse<DBook>>

    /**
     * Each submit returns a SyncDownResponse of the record type it posted, matching the download
     * endpoint for the same kind.
     */
    @POST("multi/submit/bookmark")
    suspend fun submitBookmark(@Body request: SubmitRequest<DBookmark>): ApiResponse<SyncDownResponse<DBookmark>>

    @POST("multi/submit/chapter/bookmark")
    suspend fun submitChapterBookmark(@Body request: SubmitRequest<DChapterBookmark>): ApiResponse<SyncDownResponse<DChapterBookmark>>

    @POST("multi/submit/chapter/history")
    suspend fun submitChapterHistory(@Body request: SubmitRequest<DChapterHistory>): ApiResponse<SyncDownResponse<DChapterHistory>>

    @POST("multi/submit/collect")
    suspend fun submitCollect(@Body request: SubmitRequest<DCollect>): ApiResponse<SyncDownResponse<DCollect>>

    @POST("multi/submit/history")
    suspend fun submitHistory(@Body request: SubmitRequest<DHistory>): ApiResponse<SyncDownResponse<DHistory>>

    @POST("multi/submit/reading")
    suspend fun submitReading(@Body request: SubmitRequest<DReading>): ApiResponse<SyncDownResponse<DReading>>
}
