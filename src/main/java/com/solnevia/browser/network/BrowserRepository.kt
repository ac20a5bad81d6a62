/*
 * Wraps each server call from BrowserNetwork in a LiveData that delivers a single
 * success-or-failure Result, for the browser, account, reporting, feedback and reading-sync
 * features. Nearly every method follows one shape: run the call on the IO dispatcher, treat a
 * response code of 0 as success and anything else as failure, and turn any thrown Exception into a
 * failure as well. Methods whose callers need a typed payload unwrap response.data and fail when
 * it is null. Methods that only confirm an action hand back the whole ApiResponse without checking
 * its data. The only exception to the LiveData shape is reportUnresolvable, which sends its report
 * on a shared background scope and returns nothing.
 */
package com.solnevia.browser.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Stateless singleton apart from reportScope, so any screen or ViewModel can call these methods
 * directly and concurrent calls never share request state.
 */
object BrowserRepository {
    /**
     * Process-wide scope on the IO dispatcher that nothing in this object ever cancels; only
     * reportUnresolvable launches into it, so work started here is not tied to any screen's
     * lifecycle.
     */
    private val reportScope = CoroutineScope(Dispatchers.IO)

    /**
     * Under the liveData builder the block starts only once the returned LiveData has an active
     * observer, so nothing is sent until someone observes it. If every observer leaves before the
     * block finishes, the builder cancels it after its timeout and reruns it on the next
     * activation, so the request can go out twice. Each call to this method builds a new LiveData
     * and therefore a new request.
     */
    fun allowed(): LiveData<Result<AdDomainList>> = liveData(Dispatchers.IO) {
        // The try covers both the network call and the null check below, so the exception thrown
        // for missing data lands in the same catch as transport errors.
        val result = try {
            val response = BrowserNetwork.allowed()
            // Zero is the only code treated as success; every other value, negative ones included,
            // goes to the failure branch.
            if (response.code == 0) {
                // A response with code 0 but null data is still a failure: the elvis throws, the
                // catch below wraps it, and observers receive a failure whose message is "response
                // no data".
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                // The server's code and msg are folded into the exception message, so a response
                // with code 5 and msg "busy" becomes a failure reading "error code: 5, msg: busy";
                // a null msg prints as "null".
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            // Any Exception from the call or its parsing becomes a failure value instead of
            // propagating, so observers only ever see a Result and never an exception.
            Result.failure(e)
        }
        // Exactly one value is emitted and the block then finishes; the LiveData keeps that value,
        // so an observer that attaches later receives it without a new request being made.
        emit(result)
    }

    /** 获取配置 */
    fun appConfig(): LiveData<Result<ConfigResult>> = liveData(Dispatchers.IO) {
        val result = try {
            // Same unwrap-or-fail shape as allowed; a missing config payload fails with "response
            // no data" rather than producing a default value.
            val response = BrowserNetwork.appConfig()
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 获取开关 */
    fun getAdSwitch(): LiveData<Result<AdSwitch>> = liveData(Dispatchers.IO) {
        val result = try {
            // The switch object is only available as a success value; on any failure the caller
            // receives no AdSwitch and must pick its own fallback.
            val response = BrowserNetwork.getAdSwitch()
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 获取用户信息 */
    fun getUserInfo(): LiveData<Result<GetUserInfoResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // Returns the same GetUserInfoResponse type as multiGetUserInfo; the two methods
            // differ only in which BrowserNetwork call they make.
            val response = BrowserNetwork.getUserInfo()
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 获取天气信息 */
    fun getWeather(): LiveData<Result<Weather>> = liveData(Dispatchers.IO) {
        val result = try {
            // No parameters are sent from here, so the request carries only whatever
            // BrowserNetwork adds to it.
            val response = BrowserNetwork.getWeather()
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 获取热门 */
    fun hot(url: String): LiveData<Result<HotTagList>> = liveData(Dispatchers.IO) {
        val result = try {
            // The url argument is passed to BrowserNetwork.hot as it is, with no checking or
            // encoding at this level.
            val response = BrowserNetwork.hot(url)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 登陆 */
    fun login(loginRequest: LoginRequest): LiveData<Result<LoginResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // A successful login yields the LoginResponse payload; storing any token or session
            // from it is left to the observer.
            val response = BrowserNetwork.login(loginRequest)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * Returns the whole ApiResponse rather than its data, so a success here means only that the
     * code was 0; data may still be null and is never checked.
     */
    fun mergeGetCode(request: SmsRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            val response = BrowserNetwork.mergeGetCode(request)
            if (response.code == 0) {
                // Callers get code, msg and data together and can read the server's message even
                // on success.
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 绑定手机号 */
    fun mergeToPhoneAccount(request: MergeToPhoneRequest): LiveData<Result<MultiWxLoginResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // The result type is shared with multiWxLogin, so both flows give the observer the
            // same payload shape after the account change.
            val response = BrowserNetwork.mergeToPhoneAccount(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 数据导出 */
    fun multiDataExport(): LiveData<Result<JsonObject>> = liveData(Dispatchers.IO) {
        val result = try {
            // The payload stays an untyped JsonObject, so every field lookup and type check falls
            // to the observer; an empty object still counts as success.
            val response = BrowserNetwork.multiDataExport()
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 登录设备列表 */
    fun multiDeviceList(): LiveData<Result<List<DeviceInfo>>> = liveData(Dispatchers.IO) {
        val result = try {
            val response = BrowserNetwork.multiDeviceList()
            if (response.code == 0) {
                // Only a null list fails; an empty device list comes through as a success holding
                // zero devices.
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 登出设备 */
    fun multiDeviceLogout(deviceId: String): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The bare deviceId is wrapped in a DeviceLogoutRequest here, so callers pass just the
            // id string.
            val response = BrowserNetwork.multiDeviceLogout(DeviceLogoutRequest(deviceId))
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 绑定手机号/修改手机号 */
    fun multiEditPhone(request: EditPhoneRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Like the other ApiResponse-returning methods, success reflects only code 0, and the
            // response's data is passed along unchecked.
            val response = BrowserNetwork.multiEditPhone(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 获取用户信息 */
    fun multiGetUserInfo(): LiveData<Result<GetUserInfoResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // Takes no arguments and yields GetUserInfoResponse, just like getUserInfo; which user
            // it describes is decided below this layer.
            val response = BrowserNetwork.multiGetUserInfo()
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 登陆 */
    fun multiLogin(loginRequest: LoginRequest): LiveData<Result<MultiLoginResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // Accepts the same LoginRequest as login but unwraps a MultiLoginResponse instead of a
            // LoginResponse.
            val response = BrowserNetwork.multiLogin(loginRequest)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * The reset response's data must be present for success; a code-0 reply with no body fails
     * with "response no data".
     */
    fun multiResetDevice(request: ResetDeviceRequest): LiveData<Result<ResetDeviceResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            val response = BrowserNetwork.multiResetDevice(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 手机短信登录 */
    fun multiSmsVerify(request: SmsLoginRequest): LiveData<Result<MultiLoginResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // Shares SmsLoginRequest with smsVerify, but the payload type is MultiLoginResponse.
            val response = BrowserNetwork.multiSmsVerify(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * Takes the same UpdUserInfoRequest as updUserInfo and likewise returns the whole response
     * without looking at its data.
     */
    fun multiUpdUserInfo(request: UpdUserInfoRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            val response = BrowserNetwork.multiUpdUserInfo(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 用户注销 */
    fun multiUserCancellation(): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // No request body is built here, so the call sends nothing beyond what BrowserNetwork
            // supplies; success means only that the server answered with code 0.
            val response = BrowserNetwork.multiUserCancellation()
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 登陆 */
    fun multiWxLogin(request: LoginWxRequest): LiveData<Result<MultiWxLoginResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // Unwraps MultiWxLoginResponse, the same type mergeToPhoneAccount returns.
            val response = BrowserNetwork.multiWxLogin(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 解除绑定 */
    fun multiWxUnbind(): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Takes no arguments; the observer receives the full ApiResponse on success.
            val response = BrowserNetwork.multiWxUnbind()
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 上报
     * 域名备案信息上报
     */
    fun reportAllowed(request: IcpReportRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Unlike reportUnresolvable, this report is sent only while the returned LiveData is
            // observed, so a caller that drops the LiveData unobserved sends nothing.
            val response = BrowserNetwork.reportAllowed(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 上报
     */
    fun reportFrequency(request: FrequencyReportRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // A frequency report follows the same observe-to-send rule; success is decided by the
            // response code alone.
            val response = BrowserNetwork.reportFrequency(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 上报
     */
    fun reportHostChange(request: HostReportRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The request object is forwarded as it is; any timing or host fields must already be
            // filled in by the caller.
            val response = BrowserNetwork.reportHostChange(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 上报
     */
    fun reportHostChangeTook(request: HostTakeRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Pairs a HostTakeRequest with the generic ApiResponse<String> result, the same as the
            // other report calls.
            val response = BrowserNetwork.reportHostChangeTook(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 上报
     * 广告展示上报
     */
    fun reportImpression(request: ImpressionReportRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Each call produces its own LiveData, so observing it twice does not send a second
            // report, but calling the method twice does.
            val response = BrowserNetwork.reportImpression(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 上报
     * scheme 开启上报
     */
    fun reportScheme(request: SchemeReportRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Same shape as the other reports; a non-zero code produces a failure with the "error
            // code" message and no retry.
            val response = BrowserNetwork.reportScheme(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 上报
     * 无法解析域名上报
     */
    fun reportUnresolvable(request: UnresolvableReportRequest) {
        // The coroutine starts at once, with no observer needed, and nobody waits for it; several
        // calls in a row can run concurrently and finish in any order.
        reportScope.launch {
            try {
                // The response is thrown away, so a non-zero code counts the same as success here.
                // Catching every Exception keeps a failed report from reaching the scope's Job; if
                // one did, that Job would be cancelled and later launches on reportScope would not
                // run.
                BrowserNetwork.reportUnresolvable(request)
            } catch (e: java.lang.Exception) {
                // 上报失败不影响使用，忽略
            }
        }
    }

    /** 搜索 */
    fun site(keyword: String): LiveData<Result<List<Site>>> = liveData(Dispatchers.IO) {
        val result = try {
            val response = BrowserNetwork.site(keyword)
            if (response.code == 0) {
                // Both a null data object and a null sites field fail with "response no data",
                // because the safe call turns a missing data object into null before the elvis. An
                // empty sites list still succeeds.
                Result.success(response.data?.sites ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 请求短信 */
    fun smsGet(request: SmsRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Returns the whole response, so the observer can read the server's msg after a code-0
            // reply.
            val response = BrowserNetwork.smsGet(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 手机短信登录 */
    fun smsVerify(request: SmsLoginRequest): LiveData<Result<LoginResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // The SMS verification result is unwrapped as a LoginResponse, matching login.
            val response = BrowserNetwork.smsVerify(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步书籍
     */
    fun submitBook(request: SubmitRequest<DBook>): LiveData<Result<SyncDownResponse<DBook>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The element type T of SubmitRequest<T> and SyncDownResponse<T> is the same in each
            // submit method, so a book submission always comes back as book records.
            val response = BrowserNetwork.submitBook(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步书签
     */
    fun submitBookmark(request: SubmitRequest<DBookmark>): LiveData<Result<SyncDownResponse<DBookmark>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Same submit shape with DBookmark as the element type; a missing response body fails
            // instead of yielding an empty list.
            val response = BrowserNetwork.submitBookmark(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步章节书签
     */
    fun submitChapterBookmark(request: SubmitRequest<DChapterBookmark>): LiveData<Result<SyncDownResponse<DChapterBookmark>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Chapter bookmarks go through the same path, typed as DChapterBookmark end to end.
            val response = BrowserNetwork.submitChapterBookmark(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步章节历史
     */
    fun submitChapterHistory(request: SubmitRequest<DChapterHistory>): LiveData<Result<SyncDownResponse<DChapterHistory>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Chapter history uses the same path, typed as DChapterHistory.
            val response = BrowserNetwork.submitChapterHistory(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步书架
     */
    fun submitCollect(request: SubmitRequest<DCollect>): LiveData<Result<SyncDownResponse<DCollect>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Submits DCollect records and expects DCollect records back in the response.
            val response = BrowserNetwork.submitCollect(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 意见反馈 */
    fun submitFeedbacks(request: SubmitFeedbackRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Sends the feedback request object; any attachment is uploaded separately by
            // uploadFeedback, which returns its own response type.
            val response = BrowserNetwork.submitFeedbacks(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步历史
     */
    fun submitHistory(request: SubmitRequest<DHistory>): LiveData<Result<SyncDownResponse<DHistory>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Submits DHistory records; success needs both code 0 and a non-null data payload.
            val response = BrowserNetwork.submitHistory(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步阅读设置
     */
    fun submitReading(request: SubmitRequest<DReading>): LiveData<Result<SyncDownResponse<DReading>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Submits DReading records the same way as the other submit methods.
            val response = BrowserNetwork.submitReading(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 同步操作 */
    fun syncBookAction(request: SyncBookActionRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // An action call that returns the raw ApiResponse; the observer decides what to do
            // with data, which may be null even on success.
            val response = BrowserNetwork.syncBookAction(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * The timestamp Long is forwarded unchanged; what it marks is decided by the server, and the
     * result is unwrapped as SyncResult.
     */
    fun syncBookmarkHost(timestamp: Long): LiveData<Result<SyncResult>> = liveData(Dispatchers.IO) {
        val result = try {
            val response = BrowserNetwork.syncBookmarkHost(timestamp)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 同步操作 */
    fun syncChapterAction(request: SyncChapterActionRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Chapter actions follow the same raw-response success rule as syncBookAction.
            val response = BrowserNetwork.syncChapterAction(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 同步章节阅读操作 */
    fun syncChapterHistoryAction(request: SyncChapterHistoryActionRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Chapter reading actions return the full ApiResponse with no data check.
            val response = BrowserNetwork.syncChapterHistoryAction(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 删除阅读记录 */
    fun syncDeleteHistory(request: SyncDeleteHistoryRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Delete requests count as done when the code is 0, whatever data says.
            val response = BrowserNetwork.syncDeleteHistory(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步下载书籍
     */
    fun syncDownBook(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DBook>>> = liveData(Dispatchers.IO) {
        val result = try {
            // All syncDown methods take the same SyncDownRequest; only the endpoint and the
            // element type of the returned SyncDownResponse differ.
            val response = BrowserNetwork.syncDownBook(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步下载书签
     */
    fun syncDownBookmark(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DBookmark>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The bookmark download is typed DBookmark and fails when data is null.
            val response = BrowserNetwork.syncDownBookmark(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步下载章节书签
     */
    fun syncDownChapterBookmark(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DChapterBookmark>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The chapter-bookmark download is typed DChapterBookmark.
            val response = BrowserNetwork.syncDownChapterBookmark(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步下载章节历史
     */
    fun syncDownChapterHistory(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DChapterHistory>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The chapter-history download is typed DChapterHistory.
            val response = BrowserNetwork.syncDownChapterHistory(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步下载收藏
     */
    fun syncDownCollect(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DCollect>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The collection download is typed DCollect.
            val response = BrowserNetwork.syncDownCollect(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步下载阅读历史
     */
    fun syncDownHistory(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DHistory>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The history download is typed DHistory.
            val response = BrowserNetwork.syncDownHistory(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步下载阅读设置
     */
    fun syncDownReading(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DReading>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The reading-settings download is typed DReading; it completes the set of six typed
            // downloads that match the six submit methods.
            val response = BrowserNetwork.syncDownReading(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步下载
     */
    fun syncDownload(request: SyncDownloadRequest): LiveData<Result<SyncDownloadResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // A combined download with its own request and response types, unwrapped from data
            // like the typed downloads.
            val response = BrowserNetwork.syncDownload(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 加载更多章节历史数据
     */
    fun syncMoreChapterHistory(request: SyncMoreChapterHistoryRequest): LiveData<Result<SyncMoreChapterHistoryResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // Paging through chapter history depends on the request the caller builds; this method
            // forwards it and unwraps the response.
            val response = BrowserNetwork.syncMoreChapterHistory(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 加载更多历史数据 */
    fun syncMoreHistory(request: SyncMoreHistoryRequest): LiveData<Result<SyncMoreHistoryResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // The history counterpart of syncMoreChapterHistory, with its own request and response
            // types.
            val response = BrowserNetwork.syncMoreHistory(request)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步操作
     */
    fun syncReady(): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Takes no arguments and returns the raw ApiResponse, so only the code tells whether
            // the server accepted the call.
            val response = BrowserNetwork.syncReady()
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 同步搜索 */
    fun syncSite(timestamp: Long): LiveData<Result<SyncResult>> = liveData(Dispatchers.IO) {
        val result = try {
            // Same timestamp-in, SyncResult-out shape as syncBookmarkHost, against a different
            // endpoint.
            val response = BrowserNetwork.syncSite(timestamp)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /**
     * 同步上传
     */
    fun syncUpload(request: SyncUploadRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // The upload counts as done on code 0; the returned data is not checked.
            val response = BrowserNetwork.syncUpload(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 更新用户信息 */
    fun updUserInfo(request: UpdUserInfoRequest): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // Shares its request type with multiUpdUserInfo; only the endpoint differs.
            val response = BrowserNetwork.updUserInfo(request)
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 设置头像 */
    fun updateAvatar(
        userId: RequestBody,
        part: MultipartBody.Part
    ): LiveData<Result<UpdateAvatarResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // Both multipart pieces are forwarded untouched, so the caller must build the
            // RequestBody and the file Part with the field names the endpoint expects.
            val response = BrowserNetwork.updateAvatar(userId, part)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 检查更新 */
    fun updateCheck(updateRequest: UpdateRequest): LiveData<Result<UpdateCheckData>> = liveData(Dispatchers.IO) {
        val result = try {
            // Update information is available only on success; a code-0 reply without data is
            // reported as a failure, not as "no update".
            val response = BrowserNetwork.updateCheck(updateRequest)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 上传反馈 */
    fun uploadFeedback(part: MultipartBody.Part): LiveData<Result<UpdateFeedbackResponse>> = liveData(Dispatchers.IO) {
        val result = try {
            // A single file Part is uploaded, and the UpdateFeedbackResponse payload must be
            // present for success.
            val response = BrowserNetwork.uploadFeedback(part)
            if (response.code == 0) {
                Result.success(response.data ?: throw RuntimeException("response no data"))
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        emit(result)
    }

    /** 注销 */
    fun userCancellation(): LiveData<Result<ApiResponse<String>>> = liveData(Dispatchers.IO) {
        val result = try {
            // No arguments are sent from here; the observer receives the full ApiResponse once the
            // server returns code 0.
            val response = BrowserNetwork.userCancellation()
            if (response.code == 0) {
                Result.success(response)
            } else {
                Result.failure(RuntimeException("error code: ${response.code}, msg: ${response.msg}"))
            }
        } catch (e: java.lang.Exception) {
            Result.failure(e)
        }
        // Like every LiveData method here, exactly one Result is emitted for each run of the
        // block.
        emit(result)
    }
}
