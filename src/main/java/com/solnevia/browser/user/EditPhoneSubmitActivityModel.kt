/*
 * Holds the input state for a phone-number change screen and turns submitted requests into
 * repository calls. Setting either request LiveData makes switchMap start the matching fetch, and
 * the paired result LiveData passes that outcome to its observers.
 */
package com.solnevia.browser.user

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.EditPhoneRequest
import com.solnevia.browser.network.SmsRequest
import kotlin.Result

/**
 * 提交修改手机号界面的 ViewModel
 */
class EditPhoneSubmitActivityModel(application: Application) : AndroidViewModel(application) {

    var phone: String = ""
    var smsCode: String = ""
    /**
     * Nothing in this class reads or changes these fields, so the screen itself keeps the
     * countdown and resend flag current.
     */
    var countdownSeconds: Int = 60
    var resendEnabled: Boolean = false

    // 请求短信的参数
    private val smsRequest = MutableLiveData<SmsRequest>()
    /**
     * switchMap runs only while observed and drops the earlier source when a new request arrives,
     * so observers see just the latest request's result.
     */
    val smsResult: LiveData<Result<ApiResponse<String>>> =
        smsRequest.switchMap { request -> fetchSmsCode(request) }

    // 请求修改手机号的参数
    private val editPhoneRequest = MutableLiveData<EditPhoneRequest>()
    val editPhoneResult: LiveData<Result<ApiResponse<String>>> =
        editPhoneRequest.switchMap { request -> fetchEditPhone(request) }

    private fun fetchSmsCode(request: SmsRequest): LiveData<Result<ApiResponse<String>>> {
        return BrowserRepository.smsGet(request)
    }

    private fun fetchEditPhone(request: EditPhoneRequest): LiveData<Result<ApiResponse<String>>> {
        return BrowserRepository.multiEditPhone(request)
    }

    fun requestSms(phone: String, turnstileToken: String) {
        // Assigning value is the main-thread path of LiveData, so callers on other threads would
        // need postValue.
        smsRequest.value = SmsRequest(phone, turnstileToken)
    }

    fun submitEditPhone(phone: String, code: String) {
        editPhoneRequest.value = EditPhoneRequest(phone, code)
    }
}
