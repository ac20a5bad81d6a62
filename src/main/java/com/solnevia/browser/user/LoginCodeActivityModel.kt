/*
 * Holds the state for the SMS-code login screen: a countdown counter and two request chains, one
 * for sending a code and one for logging in with it. sendSms and verifySms each post a request
 * object into a MutableLiveData. switchMap turns every posted value into a fresh BrowserRepository
 * call, exposed as smsResult and loginResult. A screen must observe those results for the calls to
 * run, since switchMap only maps while it has active observers.
 */
package com.solnevia.browser.user

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.MultiLoginResponse
import com.solnevia.browser.network.SmsLoginRequest
import com.solnevia.browser.network.SmsRequest

class LoginCodeActivityModel(application: Application) : AndroidViewModel(application) {
    var timing = false
    var countdown = MutableLiveData<Int>(1)
    private var count = 60         //倒计时（秒）
    var phone = ""
    var loginToken=""
    /**
     * Counts down by one per call and wraps after zero: starting from 60, calls return 59, 58, …
     * 0, then the next call sees -1, resets to 60 and returns 60, so the value never goes
     * negative.
     */
    fun tick(): Int {
        count--
        if (count < 0) {
            count = 60
        }
        return count
    }


    //请求短信验证码
    private val smsRequest = MutableLiveData<SmsRequest>()
    fun sendSms(phone: String, turnstileToken: String) {
        smsRequest.value = SmsRequest(phone, turnstileToken)
    }
    /**
     * A new smsRequest value drops the previous repository LiveData, so only the newest send's
     * result reaches smsResult.
     */
    private val smsRequestResult: LiveData<Result<ApiResponse<String>>> = smsRequest.switchMap {
        requestSms(it)
    }
    val smsResult get() =smsRequestResult
    private fun requestSms(request: SmsRequest): LiveData<Result<ApiResponse<String>>>{
        return BrowserRepository.smsGet(request)
    }

    //使用验证码登录
    private val verifyMessage = MutableLiveData<SmsLoginRequest>()
    fun verifySms(phone: String, code: String) {
        verifyMessage.value = SmsLoginRequest(phone, code)
    }
    private val verifyMessageResult: LiveData<Result<MultiLoginResponse>> = verifyMessage.switchMap {
        verifySmsLogin(it)
    }
    val loginResult get() =verifyMessageResult
    private fun verifySmsLogin(request: SmsLoginRequest): LiveData<Result<MultiLoginResponse>>{
        return BrowserRepository.multiSmsVerify(request)
    }


}
