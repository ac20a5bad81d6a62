/*
 * Runs the multi-user cancellation request on demand: reload writes to a private trigger, and
 * switchMap turns each emission into a new repository call surfaced through result, which must be
 * observed for the call to start.
 */
package com.solnevia.browser.user

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import kotlin.random.Random

class CancellationActivityModel(application: Application) : AndroidViewModel(application) {
    private val trigger = MutableLiveData<String>()
    val result: LiveData<Result<ApiResponse<String>>>
        get() = result1
    private val result1: LiveData<Result<ApiResponse<String>>> =
        trigger.switchMap { loadCancellation() }

    private companion object {
        private fun loadCancellation(): LiveData<Result<ApiResponse<String>>> =
            BrowserRepository.multiUserCancellation()
    }

    fun reload() {
        // Setting a value dispatches even when the string equals the last one, so every call
        // re-runs the request.
        trigger.value = Random(1000).nextLong().toString()
    }
}
