/*
 * Keeps the about screen's state across configuration changes and turns update requests into a
 * result stream. Each request set on requestLiveData is mapped to BrowserRepository.updateCheck,
 * so result emits only after requestUpdate runs and something observes it.
 */
package com.solnevia.browser.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.UpdateCheckData
import com.solnevia.browser.network.UpdateRequest
import com.solnevia.browser.parcelable.DownloadInfo

class AboutActivityModel(application: Application) : AndroidViewModel(application) {
    var requesting = false
    var clickCount = 0
    var lastClickTime = 0L
    val downloadInfo = DownloadInfo()
    private val requestLiveData = MutableLiveData<UpdateRequest>()
    val result: LiveData<Result<UpdateCheckData>> = requestLiveData.switchMap { request ->
        BrowserRepository.updateCheck(request)
    }

    fun requestUpdate(request: UpdateRequest) {
        // The flag stays true until the activity's result handler clears it.
        if (requesting) return
        requesting = true
        requestLiveData.value = request
    }
}
