/*
 * Backs the alternate login screen, keeping the chosen user, phone and account between steps and
 * exposing an SMS code request. sendSms posts an SmsRequest, and switchMap turns each one into a
 * BrowserRepository.smsGet call whose result arrives through smsResult. Sync state comes from
 * CloudViewModel through isSyncing.
 */
package com.solnevia.browser.user

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.SmsRequest
import com.solnevia.browser.parcelable.User
import com.solnevia.browser.viewmodel.CloudViewModel

class LoginOtherActivityModel(application: Application) : CloudViewModel(application) {
    var user: User? = null
    var phone: String = ""
    var account: String = ""

    /** True while the post-login sync runs; the screen ignores back until it ends. */
    fun hasPendingRequest(): Boolean = isSyncing

    //请求短信验证码
    private val smsRequest = MutableLiveData<SmsRequest>()
    fun sendSms(phone: String, turnstileToken: String) {
        smsRequest.value = SmsRequest(phone, turnstileToken)
    }
    /**
     * A second sendSms before the first answers detaches the earlier call, so only the latest
     * result is delivered.
     */
    private val smsRequestResult: LiveData<Result<ApiResponse<String>>> = smsRequest.switchMap {
        requestSms(it)
    }
    val smsResult get() =smsRequestResult
    private fun requestSms(request: SmsRequest): LiveData<Result<ApiResponse<String>>>{
        return BrowserRepository.smsGet(request)
    }
}
