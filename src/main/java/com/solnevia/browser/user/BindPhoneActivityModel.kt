/*
 * Holds the state for binding a phone. Each call to requestSmsCode or mergeToPhone posts a request
 * object, and switchMap turns it into a fresh BrowserRepository call. That call's LiveData then
 * replaces the previous one for observers of smsResult or mergeResult. The loading, agreed and
 * user fields are plain values kept with the ViewModel across configuration changes.
 */
package com.solnevia.browser.user

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.MergeToPhoneRequest
import com.solnevia.browser.network.MultiWxLoginResponse
import com.solnevia.browser.network.SmsRequest
import com.solnevia.browser.parcelable.UserNew

class BindPhoneActivityModel(application: Application) : AndroidViewModel(application) {
    private val smsRequests = MutableLiveData<SmsRequest>()
    /**
     * The repository is called only while smsResult has an active observer, since switchMap
     * observes its source only then.
     */
    val smsResult: LiveData<Result<ApiResponse<String>>> = smsRequests.switchMap {
        BrowserRepository.mergeGetCode(it)
    }
    private val mergeRequests = MutableLiveData<MergeToPhoneRequest>()
    val mergeResult: LiveData<Result<MultiWxLoginResponse>> = mergeRequests.switchMap {
        BrowserRepository.mergeToPhoneAccount(it)
    }
    var loading =  false

    var agreed =  false

    var user: UserNew? = null

    fun requestSmsCode(phone: String, turnstileToken: String) {
        // Setting value must happen on the main thread. Every assignment re-runs the switchMap
        // lambda, even for an identical request.
        smsRequests.value = SmsRequest(phone, turnstileToken)
    }

    fun mergeToPhone(openId: String, phone: String, code: String) {
        mergeRequests.value = MergeToPhoneRequest(openId, phone, code)
    }
}
