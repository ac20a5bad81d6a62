/*
 * Exposes the download side of a sync as pairs of LiveData: a private trigger that receives a
 * request, and a result built with switchMap that calls the matching BrowserRepository method.
 * Setting a trigger starts a new repository call, and switchMap stops forwarding the previous
 * call's LiveData, so only the newest request's Result reaches observers. A switchMap result reads
 * its trigger only while it has an active observer, so if requests are set while nothing observes,
 * only the latest is acted on once observation starts. The readiness check uses the same pattern
 * with a String trigger, and each data kind has its own independent pair.
 */
package com.solnevia.browser.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.DBook
import com.solnevia.browser.network.DBookmark
import com.solnevia.browser.network.DChapterBookmark
import com.solnevia.browser.network.DChapterHistory
import com.solnevia.browser.network.DCollect
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.network.SyncDownRequest
import com.solnevia.browser.network.SyncDownResponse

class SyncViewModel(application: Application) : DataViewModel(application) {

    // 触发器：当 trigger 变化时，请求同步就绪状态
    private val readyTrigger = MutableLiveData<String>()
    private var pageSize = 200
    // 核心魔法：switchMap
    // 1. 监听上面的 readyTrigger 或 下面的 request 变化
    // 2. 返回 LiveData<Result>
    private val readyResult: LiveData<Result<ApiResponse<String>>> = readyTrigger.switchMap {
        awaitSyncReady(it)
    }

    // --------- book --------------

    // 触发器
    private val bookRequest = MutableLiveData<SyncDownRequest>()

    // 结果
    private val bookResult: LiveData<Result<SyncDownResponse<DBook>>> =
        bookRequest.switchMap { request -> loadBooks(request) }

    // --------- bookmark --------------

    // 触发器
    private val bookmarkRequest = MutableLiveData<SyncDownRequest>()

    // 结果
    private val bookmarkResult: LiveData<Result<SyncDownResponse<DBookmark>>> =
        bookmarkRequest.switchMap { request -> loadBookmarks(request) }


    // --------- collect --------------

    // 触发器
    private val collectRequest = MutableLiveData<SyncDownRequest>()

    // 结果
    private val collectResult: LiveData<Result<SyncDownResponse<DCollect>>> =
        collectRequest.switchMap { request -> loadCollects(request) }


    // --------- reading --------------

    // 触发器
    private val readingRequest = MutableLiveData<SyncDownRequest>()

    // 结果
    private val readingResult: LiveData<Result<SyncDownResponse<DReading>>> =
        readingRequest.switchMap { request -> loadReadings(request) }

    // --------- history --------------

    // 触发器
    private val historyRequest = MutableLiveData<SyncDownRequest>()

    // 结果
    private val historyResult: LiveData<Result<SyncDownResponse<DHistory>>> =
        historyRequest.switchMap { request -> loadHistory(request) }

    // --------- chapter history --------
    // 触发器
    private val chapterHistoryRequest = MutableLiveData<SyncDownRequest>()

    // 结果
    private val chapterHistoryResult: LiveData<Result<SyncDownResponse<DChapterHistory>>> =
        chapterHistoryRequest.switchMap { request -> loadChapterHistory(request) }


    // --------- chapter bookmark -------
    // 触发器
    private val chapterBookmarkRequest = MutableLiveData<SyncDownRequest>()

    // 结果
    private val chapterBookmarkResult: LiveData<Result<SyncDownResponse<DChapterBookmark>>> =
        chapterBookmarkRequest.switchMap { request -> loadChapterBookmarks(request) }




    /// repository

    private fun loadBooks(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DBook>>> {
        // The repository returns a new LiveData for each call; switchMap subscribes to it and
        // drops it when the next request arrives.
        return BrowserRepository.syncDownBook(request)
    }

    private fun loadBookmarks(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DBookmark>>> {
        return BrowserRepository.syncDownBookmark(request)
    }

    private fun loadCollects(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DCollect>>> {
        return BrowserRepository.syncDownCollect(request)
    }

    private fun loadReadings(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DReading>>> {
        return BrowserRepository.syncDownReading(request)
    }

    private fun loadHistory(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DHistory>>> {
        return BrowserRepository.syncDownHistory(request)
    }

    private fun loadChapterHistory(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DChapterHistory>>> {
        return BrowserRepository.syncDownChapterHistory(request)
    }

    private fun loadChapterBookmarks(request: SyncDownRequest): LiveData<Result<SyncDownResponse<DChapterBookmark>>> {
        return BrowserRepository.syncDownChapterBookmark(request)
    }


    /**
     * The trigger string s is not passed on, because syncReady takes no argument, so every trigger
     * value produces the same request.
     */
    private fun awaitSyncReady(s: String): LiveData<Result<ApiResponse<String>>> {
        return BrowserRepository.syncReady()
    }

}
