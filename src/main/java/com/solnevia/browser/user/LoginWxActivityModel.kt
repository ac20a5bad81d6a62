/*
 * Keeps the login screen's checked, agreed and token values, which are only stored and read back,
 * and runs the login call. login wraps the user id and code in a request, and switchMap turns each
 * request into a repository call whose outcome is published on loginResult.
 */
package com.solnevia.browser.user

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.LoginWxRequest
import com.solnevia.browser.network.MultiWxLoginResponse
import com.solnevia.browser.viewmodel.CloudViewModel

class LoginWxActivityModel(application: Application) : CloudViewModel(application) {
    private var checked = false;
    private var token: String = ""

    fun setChecked(value: Boolean) {
        checked = value;
    }

    fun setToken(value: String) {
        token = value;
    }

    private var agreed = false;

    fun setAgreed(value: Boolean) {
        agreed = value;
    }

    fun login(userId: Int, code: String) {
        val request = LoginWxRequest(userId, code)
        requestTrigger.value = request;
    }

    /**
     * This must stay declared above loginResult, whose initializer reads it, because properties
     * initialize in declaration order.
     */
    private val requestTrigger = MutableLiveData<LoginWxRequest>();

    val loginResult: LiveData<Result<MultiWxLoginResponse>> =
        requestTrigger.switchMap { data -> loginWx(data) };

    val isChecked: Boolean
        get() = checked;

    val getToken: String
        get() = token;

    val isAgreed: Boolean
        get() = agreed;


    private companion object {

        private fun loginWx(value: LoginWxRequest) =
            BrowserRepository.multiWxLogin(value)
    }
}
