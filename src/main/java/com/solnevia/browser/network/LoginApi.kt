/*
 * Declares the member account, sync and feedback HTTP endpoints as a Retrofit interface, so
 * Retrofit generates the implementation and maps each suspend function to a request on a path
 * resolved against the configured base URL. Most endpoints send a data class as the @Body, and the
 * configured converter serializes it. The two upload endpoints instead use @Multipart with a
 * MultipartBody.Part. Every call returns an ApiResponse wrapper whose payload type varies by
 * endpoint, and many mutating calls carry only a String payload. Both login and smsVerify yield
 * the same LoginResponse.
 */
package com.solnevia.browser.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Because these are suspend functions, they must be called from a coroutine, and a failed call
 * surfaces as an exception thrown at the call site. The GET methods take no arguments, so nothing
 * in this interface identifies the member for getUserInfo or userCancellation. updateAvatar sends
 * the user id as a separate text part named id alongside the file part.
 */
interface LoginApi {

    /**
     * 登录
     */
    @POST("auth/login")
    suspend fun login(
        @Body request: LoginRequest
    ): ApiResponse<LoginResponse>

    /**
     * 验证码登录
     */
    @POST("auth/sms/verify")
    suspend fun smsVerify(
        @Body request: SmsLoginRequest
    ): ApiResponse<LoginResponse>
    
    /**
     * 获取验证码
     */
    @POST("auth/sms/get/new")
    suspend fun smsGet(
        @Body request: SmsRequest
    ): ApiResponse<String>

    /**
     * 获取用户信息
     */
    @GET("member/info")
    suspend fun getUserInfo(): ApiResponse<GetUserInfoResponse>

    /**
     * 更新用户信息
     */
    @POST("member/upd/info")
    suspend fun updUserInfo(@Body request: UpdUserInfoRequest): ApiResponse<String>

    /**
     * 注销
     */
    @GET("member/cancel")
    suspend fun userCancellation(): ApiResponse<String>

    /**
     * 同步下载
     */
    @POST("member/sync/dl")
    suspend fun syncDownload(@Body request: SyncDownloadRequest): ApiResponse<SyncDownloadResponse>

    /**
     * 同步上传
     */
    @POST("member/sync/ul")
    suspend fun syncUpload(@Body request: SyncUploadRequest): ApiResponse<String>

    /**
     * 同步书籍操作
     */
    @POST("member/sync/book/action")
    suspend fun syncBookAction(@Body request: SyncBookActionRequest): ApiResponse<String>

    /**
     * 同步章节操作
     */
    @POST("member/sync/chapter/action")
    suspend fun syncChapterAction(@Body request: SyncChapterActionRequest): ApiResponse<String>

    /**
     * 记录章节历史
     */
    @POST("member/sync/chapter/history/action")
    suspend fun syncChapterHistoryAction(
        @Body request: SyncChapterHistoryActionRequest
    ): ApiResponse<String>

    /**
     * 加载更多历史记录
     */
    @POST("member/sync/history/more")
    suspend fun syncMoreHistory(@Body request: SyncMoreHistoryRequest): ApiResponse<SyncMoreHistoryResponse>

    /**
     * 加载更多章节历史
     */
    @POST("member/sync/chapter/history/more")
    suspend fun syncMoreChapterHistory(@Body request: SyncMoreChapterHistoryRequest): ApiResponse<SyncMoreChapterHistoryResponse>

    /**
     * 删除同步记录
     */
    @POST("member/sync/history/del")
    suspend fun syncDeleteHistory(@Body request: SyncDeleteHistoryRequest): ApiResponse<String>

    /**
     * 更新头像
     */
    @Multipart
    @POST("f/upd/avatar")
    suspend fun updateAvatar(
        @Part("id") userId: RequestBody,
        @Part part: MultipartBody.Part
    ): ApiResponse<UpdateAvatarResponse>

    /**
     * 上传反馈
     */
    @Multipart
    @POST("f/upd/feedback")
    suspend fun uploadFeedback(
        @Part part: MultipartBody.Part
    ): ApiResponse<UpdateFeedbackResponse>

    /**
     * 提交反馈
     */
    @POST("feedback/submit")
    suspend fun submitFeedbacks(@Body request: SubmitFeedbackRequest): ApiResponse<String>

}
