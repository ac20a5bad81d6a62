package com.solnevia.browser.viewmodel

import android.app.Application
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.SyncDownRequest
import com.solnevia.browser.parcelable.UserNew

open class CloudViewModel(application: Application) : BaseViewModel(application) {

    // Pulls the collections page by page and stores each one; a short or empty page, or any error, ends the pull.
    private suspend fun syncCollections(user: UserNew, syncTime: Long, init: Boolean) {
        val syncType = if (init) 0 else 1
        var page = 0
        var allSynced = false
        val pageSize = 20

        try {
            while (!allSynced) {
                // Incremented before the request, so pages are requested from 1; 45 items come
                // back as pages 1, 2, 3 holding 20, 20, 5.
                page++
                val result = BackgroundRepository.syncDownCollect(
                    SyncDownRequest(syncTime, syncType, page, pageSize)
                )

                val response = result.getOrNull()
                val data = response?.data
                if (data != null) {
                    val list = data.list
                    list.forEach { cloudCollect ->
                        syncCollect(user, cloudCollect, init)
                    }
                    // A page of exactly 20 can't show the end, so one more request follows and its
                    // empty list stops the loop.
                    if (list.size < pageSize) {
                        allSynced = true
                    }
                } else {
                    // A failed result or missing data must end the loop, as nothing else would
                    // stop it.
                    allSynced = true
                }
            }
        } catch (e: Exception) {
            // Entries already stored from earlier pages stay; the pull ends without a retry.
            e.printStackTrace()
        }
    }

    // Pulls the history page by page and stores each entry; a short or empty page, or any error, ends the pull.
    private suspend fun syncHistories(user: UserNew, syncTime: Long, init: Boolean) {
        val syncType = if (init) 0 else 1
        var page = 0
        var allSynced = false
        val pageSize = 20

        try {
            while (!allSynced) {
                page++
                val result = BackgroundRepository.syncDownHistory(
                    SyncDownRequest(syncTime, syncType, page, pageSize)
                )

                val response = result.getOrNull()
                val data = response?.data
                if (data != null) {
                    val list = data.list
                    list.forEach { cloudHistory ->
                        syncHistory(user, cloudHistory, init)
                    }
                    if (list.size < pageSize) {
                        allSynced = true
                    }
                } else {
                    allSynced = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
