package com.solnevia.browser.viewmodel

import android.app.Application
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.parcelable.UserNew

/**
 * Declared open, so subclasses can extend it; the companion entry points accept any subclass
 * instance as the model.
 */
open class CloudViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Receives a sync run's start, end and per-item outcomes; invokeSync hands it to runSync,
     * which decides which callbacks fire.
     */
    interface SyncProgressListener {
        fun start()

        fun end()

        fun onComplete()

        fun onConflict()

        fun onBookAdded()

        fun onBookmarkAdded()

        fun onBookUpdated()

        fun onBookmarkUpdated()

        fun onHistorySynced()

        fun onBookRemoved()

        fun onBookmarkRemoved()
    }

    private var syncing: Boolean = false

    /**
     * A companion has no instance of its own, so every entry point takes the model as an argument;
     * being declared inside the class, it may still call that model's private members.
     */
    companion object {
        // Static entry points that forward to the private sync routines of the given model
        @JvmStatic
        suspend fun invokeSync(model: CloudViewModel, callback: SyncProgressListener, init: Boolean,
                                               confirm: Boolean, upload: Boolean, download: Boolean)
            = model.runSync(callback, init, confirm, upload, download)

        @JvmStatic
        suspend fun invokeSyncBooksSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncBooks(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncBookmarksSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncBookmarks(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncChapterBookmarksSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncChapterBookmarks(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncChapterHistorySince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncChapterHistories(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncCollectsSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncCollections(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncHistorySince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncHistory(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncReadingsSince(model: CloudViewModel, user: UserNew, syncTime: Long, init: Boolean)
                = model.syncReadings(user, syncTime, init)

        @JvmStatic
        suspend fun invokeSyncBook(model: CloudViewModel, user: UserNew, book: DBook, init: Boolean)
                = model.syncBook(user, book, init)

        @JvmStatic
        suspend fun invokeSyncBookmark(model: CloudViewModel, user: UserNew, bookmark: DBookmark, init: Boolean)
                = model.syncBookmark(user, bookmark, init)

        @JvmStatic
        suspend fun invokeSyncChapterBookmark(model: CloudViewModel, user: UserNew, chapterBookmark: DChapterBookmark, init: Boolean)
                = model.syncChapterBookmark(user, chapterBookmark, init)

        @JvmStatic
        suspend fun invokeSyncChapterHistory(model: CloudViewModel, user: UserNew, chapterHistory: DChapterHistory, init: Boolean)
                = model.syncChapterHistory(user, chapterHistory, init)

        @JvmStatic
        suspend fun invokeSyncCollect(model: CloudViewModel, user: UserNew, collect: DCollect, init: Boolean)
                = model.syncCollect(user, collect, init)

        @JvmStatic
        suspend fun invokeSyncHistory(model: CloudViewModel, user: UserNew, history: DHistory, init: Boolean)
                = model.syncHistory(user, history, init)

        @JvmStatic
        suspend fun invokeSyncReading(model: CloudViewModel, user: UserNew, reading: DReading, init: Boolean)
                = model.saveReading(user, reading, init)

        @JvmStatic
        suspend fun invokeNeedsSync(model: CloudViewModel)
                = model.isSyncReady()

        /**
         * These "From" variants take the sync time as a String and have no init flag, unlike the
         * "Since" variants above, which take a Long.
         */
        @JvmStatic
        suspend fun invokeSyncBooksFrom(model: CloudViewModel, user: UserNew, syncTime: String)
                = model.syncBooks(user, syncTime)

        @JvmStatic
        suspend fun invokeSyncBookmarksFrom(model: CloudViewModel, user: UserNew, syncTime: String)
                = model.syncChapters(user, syncTime)

        @JvmStatic
        suspend fun invokeSyncCollectsFrom(model: CloudViewModel, user: UserNew, syncTime: String)
                = model.syncChapterHistory(user, syncTime)

        @JvmStatic
        suspend fun invokeSyncReadingsFrom(model: CloudViewModel, user: UserNew, syncTime: String)
                = model.syncHistory(user, syncTime)
    }

}
