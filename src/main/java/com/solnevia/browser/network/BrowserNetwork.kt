/*
 * Puts the app's server calls behind one object, so callers never hold Retrofit interfaces. Eight
 * API proxies are created from ApiCreator when the object is first touched and are kept for its
 * lifetime. Each public suspend function calls one method on one of them and returns that result
 * as is, so response types and errors are whatever those interfaces declare. The calls fall into
 * account and SMS login, multi-device account actions, ad and trace reports, uploads of local
 * records, downloads of remote records, and timestamp-based syncs of rules and sites.
 */
package com.solnevia.browser.network

import com.solnevia.browser.network.version.VersionApi
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object BrowserNetwork {

    /**
     * All eight fields are set in declaration order when the object initializes, so the first call
     * to any method creates every proxy. An exception thrown by ApiCreator here shows up as a
     * failure to initialize BrowserNetwork.
     */
    private val configApi = ApiCreator.create(ConfigApi::class.java)
    private val versionApi = ApiCreator.create(VersionApi::class.java)

    private val loginApi = ApiCreator.create(LoginApi::class.java)
    private val searchApi = ApiCreator.create(SearchApi::class.java)
    private val adApi = ApiCreator.create(AdApi::class.java)
    private val multiApi = ApiCreator.create(MultiApi::class.java)
    private val weatherApi = ApiCreator.create(WeatherApi::class.java)
    private val traceApi = ApiCreator.create(TraceApi::class.java)

    private suspend fun <T> Call<T>.await(): T = suspendCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                continuation.resumeWithException(t)//挂起函数异常抛出 Throwable
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                val o = response.body()
                if (null != o) {
                    // 返回挂起函数的执行结果
                    continuation.resume(o)
                } else {
                    continuation.resumeWithException(RuntimeException("response body is null"))//挂起函数异常抛出 Throwable
                }
            }
        })
    }

    /**
     * adApi serves allowed, getAdSwitch, the allowance, frequency and impression reports, and
     * syncRule.
     */
    suspend fun allowed() = adApi.allowed()
    //获取APP应用的配置信息
    suspend fun appConfig() = configApi.appConfig()

    suspend fun getAdSwitch() = adApi.getAdSwitch()

    /**
     * loginApi serves the single-account flow: user info, login, SMS, feedback, avatar,
     * cancellation and the upload, download and history sync actions.
     */
    suspend fun getUserInfo() = loginApi.getUserInfo()

    /**
     * Takes no arguments, so any location or parameters must come from the request setup inside
     * weatherApi.
     */
    suspend fun getWeather() = weatherApi.getWeather()

    suspend fun hot(url: String) = searchApi.hot()

    /**
     * login and multiLogin take the same LoginRequest type, but they reach different interfaces,
     * so the caller's choice picks the server endpoint.
     */
    suspend fun login(loginRequest: LoginRequest) = loginApi.login(loginRequest)

    /**
     * The multi-prefixed calls, merge calls and sessionUpgrade all go through multiApi.
     */
    suspend fun mergeGetCode(request: SmsRequest) = multiApi.mergeGetCode(request)

    suspend fun mergeToPhoneAccount(request: MergeToPhoneRequest) =
        multiApi.mergeToPhoneAccount(request)

    suspend fun multiDataExport() = multiApi.multiDataExport()

    suspend fun multiDeviceList() = multiApi.multiDeviceList()

    /**
     * Request objects are passed through untouched and built entirely by the caller.
     */
    suspend fun multiDeviceLogout(request: DeviceLogoutRequest) = multiApi.multiDeviceLogout(request)

    suspend fun multiEditPhone(request: EditPhoneRequest) = multiApi.multiEditPhone(request)

    suspend fun multiGetUserInfo() = multiApi.multiGetUserInfo()

    suspend fun multiLogin(request: LoginRequest) = multiApi.multiLogin(request)

    suspend fun multiResetDevice(request: ResetDeviceRequest) = multiApi.multiResetDevice(request)

    suspend fun multiSmsVerify(request: SmsLoginRequest) = multiApi.multiSmsVerify(request)

    suspend fun multiUpdUserInfo(request: UpdUserInfoRequest) = multiApi.multiUpdUserInfo(request)

    suspend fun multiUserCancellation() = multiApi.multiUserCancellation()

    suspend fun multiWxLogin(request: LoginWxRequest) = multiApi.multiWxLogin(request)

    suspend fun multiWxUnbind() = multiApi.multiWxUnbind()

    /**
     * Report calls return whatever adApi or traceApi declare, and nothing here retries or queues
     * them.
     */
    suspend fun reportAllowed(request: IcpReportRequest) = adApi.reportAllowed(request)

    suspend fun reportFrequency(request: FrequencyReportRequest) = adApi.reportFrequency(request)

    /**
     * traceApi handles host changes, how long they took, scheme and unresolvable-domain reports,
     * and bookmark host sync.
     */
    suspend fun reportHostChange(request: HostReportRequest) = traceApi.reportHostChange(request)

    suspend fun reportHostChangeTook(request: HostTakeRequest) =
        traceApi.reportHostChangeTook(request)

    suspend fun reportImpression(request: ImpressionReportRequest) =
        adApi.reportImpression(request)

    suspend fun reportScheme(request: SchemeReportRequest) = traceApi.reportScheme(request)
    /**不可解析域名上报*/
    suspend fun reportUnresolvable(request: UnresolvableReportRequest) = traceApi.reportUnresolvable(request)
    //会话升级
    suspend fun sessionUpgrade() = multiApi.sessionUpgrade()

    /**
     * keyword is forwarded unchanged to searchApi.site.
     */
    suspend fun site(keyword: String) = searchApi.site(keyword)
    //短信获取
    suspend fun smsGet(request: SmsRequest) = loginApi.smsGet(request)
    //短信校验
    suspend fun smsVerify(request: SmsLoginRequest) = loginApi.smsVerify(request)

    /**
     * SubmitRequest is generic over the record type, so passing a DBook request to another submit
     * method fails at compile time.
     */
    suspend fun submitBook(request: SubmitRequest<DBook>) = multiApi.submitBook(request)

    suspend fun submitBookmark(request: SubmitRequest<DBookmark>) = multiApi.submitBookmark(request)

    suspend fun submitChapterBookmark(request: SubmitRequest<DChapterBookmark>) =
        multiApi.submitChapterBookmark(request)

    suspend fun submitChapterHistory(request: SubmitRequest<DChapterHistory>) =
        multiApi.submitChapterHistory(request)

    suspend fun submitCollect(request: SubmitRequest<DCollect>) = multiApi.submitCollect(request)

    /**
     * Feedback text goes to loginApi, while the bulk record submits go to multiApi.
     */
    suspend fun submitFeedbacks(request: SubmitFeedbackRequest) = loginApi.submitFeedbacks(request)

    suspend fun submitHistory(request: SubmitRequest<DHistory>) = multiApi.submitHistory(request)

    suspend fun submitReading(request: SubmitRequest<DReading>) = multiApi.submitReading(request)

    /**
     * The book, chapter and chapter-history actions use separate request types, each forwarded to
     * loginApi.
     */
    suspend fun syncBookAction(request: SyncBookActionRequest) = loginApi.syncBookAction(request)

    /**
     * Maps to syncBookmarkHostNew on traceApi, and timestamp is passed through as a Long.
     */
    suspend fun syncBookmarkHost(timestamp: Long) = traceApi.syncBookmarkHostNew(timestamp)

    suspend fun syncChapterAction(request: SyncChapterActionRequest) =
        loginApi.syncChapterAction(request)

    suspend fun syncChapterHistoryAction(request: SyncChapterHistoryActionRequest) =
        loginApi.syncChapterHistoryAction(request)
    //同步删除历史
    suspend fun syncDeleteHistory(request: SyncDeleteHistoryRequest) =
        loginApi.syncDeleteHistory(request)

    /**
     * Every syncDown method takes the same SyncDownRequest type, so the method chosen, not the
     * request, decides which kind of record is fetched.
     */
    suspend fun syncDownBook(request: SyncDownRequest) = multiApi.syncDownBook(request)

    suspend fun syncDownBookmark(request: SyncDownRequest) = multiApi.syncDownBookmark(request)

    suspend fun syncDownChapterBookmark(request: SyncDownRequest) =
        multiApi.syncDownChapterBookmark(request)

    suspend fun syncDownChapterHistory(request: SyncDownRequest) =
        multiApi.syncDownChapterHistory(request)

    suspend fun syncDownCollect(request: SyncDownRequest) = multiApi.syncDownCollect(request)

    suspend fun syncDownHistory(request: SyncDownRequest) = multiApi.syncDownHistory(request)

    suspend fun syncDownReading(request: SyncDownRequest) = multiApi.syncDownReading(request)
    //同步下载
    suspend fun syncDownload(request: SyncDownloadRequest) = loginApi.syncDownload(request)
    //同步更多章节历史
    suspend fun syncMoreChapterHistory(request: SyncMoreChapterHistoryRequest) =
        loginApi.syncMoreChapterHistory(request)
    //同步更多历史
    suspend fun syncMoreHistory(request: SyncMoreHistoryRequest) = loginApi.syncMoreHistory(request)

    /**
     * Takes no arguments and goes to multiApi.
     */
    suspend fun syncReady() = multiApi.syncReady()

    /**
     * Forwards to adApi.syncAdRule; type and timestamp are passed through unchanged.
     */
    suspend fun syncRule(type: Int, timestamp: Long) = adApi.syncAdRule(type, timestamp)

    /**
     * Site sync goes to searchApi with only a timestamp.
     */
    suspend fun syncSite(timestamp: Long) = searchApi.syncSite(timestamp)
    //同步上传
    suspend fun syncUpload(request: SyncUploadRequest) = loginApi.syncUpload(request)
    //更新用户信息
    suspend fun updUserInfo(request: UpdUserInfoRequest) = loginApi.updUserInfo(request)
    //更新用户头像信息
    suspend fun updateAvatar(
        userId: RequestBody,
        part: MultipartBody.Part
    ) = loginApi.updateAvatar(userId,part)
    //检测更新
    suspend fun updateCheck(updateRequest: UpdateRequest) = versionApi.updateCheck(updateRequest)
    //上传反馈文件
    suspend fun uploadFeedback(part: MultipartBody.Part): ApiResponse<UpdateFeedbackResponse> =
        loginApi.uploadFeedback(part)
    //用户注销
    suspend fun userCancellation() = loginApi.userCancellation()
}
