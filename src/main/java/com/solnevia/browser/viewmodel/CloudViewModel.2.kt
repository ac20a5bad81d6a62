package com.solnevia.browser.viewmodel

import app.util2.DateUtils
import com.solnevia.browser.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CloudViewModel : BaseViewModel() {


    interface CloudActions {
        fun start()
        fun end()

        fun onConflict()
        fun onBookmarkAdded()
        fun onBookmarkUpdated()
        fun onBookmarkRemoved()
        fun onBookAdded()
        fun onBookUpdated()
        fun onBookRemoved()
        fun onHistorySynced()
        fun onComplete()
    }

    private var syncing = false

    private suspend fun runSync(
        callback: CloudActions?,
        init: Boolean, confirm: Boolean,
        upload: Boolean, download: Boolean
    ) {
        // A call made while a sync is running only reports end() and returns.
        if (syncing) {
            withContext(Dispatchers.Main) { callback?.end() }
            return
        }
        syncing = true
        val user = App.user
        if (user == null) {
            withContext(Dispatchers.Main) { callback?.end() }
            return
        }
        val syncTime = App.syncTime

        val gmtSyncTime = DateUtils.formatSecond(syncTime)
        if (confirm) {
            // Poll once a second until the sync may start
            while (!isSyncReady()) {
                // start() is re-sent every second for as long as the wait lasts.
                withContext(Dispatchers.Main) { callback?.start() }
                delay(1000)
            }
        }

        // Local changes go up before any download begins.
        if (upload) {
            withContext(Dispatchers.Main) { callback?.end() }
            uploadChanges(user, gmtSyncTime!!)
        }

        if (download) {
            withContext(Dispatchers.Main) { callback?.onBookAdded() }
            syncCollections(user, syncTime, init)
            withContext(Dispatchers.Main) { callback?.onBookUpdated() }
            syncBookmarks(user, syncTime, init)
            withContext(Dispatchers.Main) { callback?.onBookmarkAdded() }
            syncReadings(user, syncTime, init)
            withContext(Dispatchers.Main) { callback?.onBookmarkUpdated() }
            syncHistory(user, syncTime, init)
            withContext(Dispatchers.Main) { callback?.onHistorySynced() }
            syncBooks(user, syncTime, init)
            withContext(Dispatchers.Main) { callback?.onBookRemoved() }
            syncChapterBookmarks(user, syncTime, init)
            withContext(Dispatchers.Main) { callback?.onConflict() }
            syncChapterHistories(user, syncTime, init)
        }
        App.setSyncTime(App.userId, System.currentTimeMillis())
        App.setReaderSyncTime(App.userId, System.currentTimeMillis())
        // The flag is cleared before onComplete(), so a sync started from that callback is not
        // turned away.
        syncing = false
        withContext(Dispatchers.Main) { callback?.onComplete() }
    }
}
