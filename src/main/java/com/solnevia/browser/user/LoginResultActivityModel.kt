/*
 * Sends a login token to BrowserRepository.multiLogin and exposes the reply as loginResult. Each
 * login call posts a new LoginRequest, and switchMap swaps to the repository LiveData for that
 * request. Repeated calls, such as retries, therefore replace the earlier call's result stream.
 * token only holds the value for the screen to reuse.
 */
package com.solnevia.browser.user

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.LoginRequest
import com.solnevia.browser.network.MultiLoginResponse

class LoginResultActivityModel(application: Application) : AndroidViewModel(application) {
    var token=""
    private val loginRequest = MutableLiveData<LoginRequest>()
    fun login(token: String) {
        loginRequest.value = LoginRequest(token)
    }
    private val loginRequestResult: LiveData<Result<MultiLoginResponse>> = loginRequest.switchMap {
        multiLogin(it)
    }
    val loginResult get() =loginRequestResult
    private fun multiLogin(request: LoginRequest): LiveData<Result<MultiLoginResponse>>{
        return BrowserRepository.multiLogin(request)
    }
}
