/*
 * A view model that keeps a web page's browsing state in plain mutable fields and connects the
 * page fragment to local database repositories and a network repository. Database writes run as
 * coroutines in viewModelScope, and lookups hand back the repositories' LiveData unchanged.
 * Feedback and host-change reports go through private request LiveData. Each new request value is
 * switch-mapped to a BrowserRepository call whose result appears in feedbackResult or
 * hostTakeResult, so the call only runs while one of those is observed.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import android.net.http.SslCertificate
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.database.AppDatabase
import app.repository.ChapterRepository as ChapterDao
import app.repository.HistoryRepository as HistoryDao
import app.repository.HostMapRepository as HostMapDao
import app.repository.SettingsDao as SiteSettingsDao
import com.solnevia.browser.database.entity.Chapter
import com.solnevia.browser.database.entity.HostMap
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.HostTakeRequest
import com.solnevia.browser.network.SubmitFeedbackRequest
import com.solnevia.browser.page.HistoryItem
import com.solnevia.browser.page.NotifyItem
import com.solnevia.browser.page.PositionItem
import com.solnevia.browser.parcelable.HeaderData
import app.dao.support.SearchContentRepository as SearchDao
import kotlinx.coroutines.launch

class PageWebFragmentModel(application: Application) : AndroidViewModel(application) {
    var domain: String = ""
    var hasError = false
    var scrollY: Int = 0
    var currentPosition = 0
    var isReloading = false
    var isNavigating = false
    var searchQuery: String = ""
    var url: String = ""
    var isPageLoaded = false
    var isLoaded = false
    var retryLimit: Int = 5
    var startTime: Long = 0L
    var title: String = ""
    var userAgent: String = ""
    var pageIndex: Int = 0
    var timeout: Int = 100
    var tabCount: Int = 0
    var tabIndex: Int = 0
    var savedUrl: String = ""
    var savedTitle: String = ""
    var referrer: String = ""
    var pendingUrl: String = ""
    var homeUrl: String = ""
    var fontSize: Int = 0
    var progress = 0
    var zoomLevel = 0
    var isDownloading = false
    var isPlaying = false
    var isBookmarked = false
    var readMode = false
    var isDesktopMode = false
    var isNightMode = false
    var isFullscreen = false
    var isLoading = false
    var isSaving = false
    var isPrivate = false
    var autoScroll = true
    var isFavorite = false
    var fileName = ""
    var isRefreshing = false
    var isTranslating = false
    var isMuted = false
    var canGoBack = false
    var chapterIndex = -1
    val historyItems = mutableListOf<HistoryItem>()
    val visitedUrls = mutableListOf<String>()
    var lineCount = 0
    /**
     * The private setter stops outside code from replacing the list, but it can still add or
     * remove items in it.
     */
    var imageUrls = mutableListOf<String>()
        private set
    var pageNumber: Int = 1
    var isDialogShown = false
    var isCertificateValid = false
    var sslCertificate: SslCertificate? = null
    var cachedOrigin: String = ""
    var isMultiWindow = false
    var isSecure = false
    var searchSuggestion: String = ""
    var lastTime = 0L
    var draftText = ""
    var draftTitle = ""
    private val feedbackRequest: MutableLiveData<SubmitFeedbackRequest>
    val feedbackResult: LiveData<Result<ApiResponse<String>>>
    private val hostTakeRequest: MutableLiveData<HostTakeRequest>
    val hostTakeResult: LiveData<Result<ApiResponse<String>>>
    private val posterUrl = PositionItem(0, 0, 0, 0)
    private val cursorPosition = PositionItem(0, 0, 0, 0)
    var siteSettings: SiteSettings? = null
    var headers: MutableList<HeaderData> = mutableListOf()
        private set
    var notifyItems: MutableList<NotifyItem> = mutableListOf()
        private set

    /**
     * Each repository is built on first use, so the AppDatabase instance and its DAO are only
     * fetched once a method needs that repository.
     */
    private val historyDao: HistoryDao by lazy { HistoryDao(AppDatabase.getInstance(application).historyDao()) }
    private val searchDao: SearchDao by lazy { SearchDao(AppDatabase.getInstance(application).searchContentDao()) }
    private val siteSettingsDao: SiteSettingsDao by lazy { SiteSettingsDao(AppDatabase.getInstance(application).siteSettingsDao()) }
    private val chapterDao: ChapterDao by lazy { ChapterDao(AppDatabase.getInstance(application).chapterDao()) }
    private val hostMapDao: HostMapDao by lazy { HostMapDao(AppDatabase.getInstance(application).hostMapDao()) }

    init {
        feedbackRequest = MutableLiveData()
        // switchMap drops the previous source whenever a new request arrives, so the result of an
        // earlier request still in flight is no longer delivered to observers.
        feedbackResult = feedbackRequest.switchMap { request ->
            BrowserRepository.submitFeedbacks(request)
        }
        hostTakeRequest = MutableLiveData()
        hostTakeResult = hostTakeRequest.switchMap { request ->
            BrowserRepository.reportHostChangeTook(request)
        }
    }

    // The value is accepted but not stored.
    fun setDiscardedText(text: String) {
    }

    /**
     * The repository's LiveData is returned as is, with no caching here, so every call creates a
     * separate source.
     */
    fun findHostMap(origin: String): LiveData<HostMap?> {
        return hostMapDao.observeByOrigin(origin)
    }

    fun submitFeedback(
        phone: String,
        type: Int,
        description: String,
        contact: String,
        url: String,
        imageList: List<String>
    ) {
        // Assigning value directly must happen on the main thread. postHostTake uses postValue
        // instead and can be called from any thread.
        feedbackRequest.value =
            SubmitFeedbackRequest(phone, type, description, contact, url, imageList)
    }

    fun saveChapter(chapter: Chapter) {
        // The insert runs in the background and the caller gets no completion signal. If the view
        // model is cleared first, the coroutine is cancelled.
        viewModelScope.launch {
            chapterDao.insert(chapter)
        }
    }

    fun findChapter(phone: String, url: String): LiveData<Chapter?> {
        return chapterDao.observeByUrl(phone, url)
    }

    fun saveSiteSettings(siteSettings: SiteSettings) {
        viewModelScope.launch {
            siteSettingsDao.insert(siteSettings)
        }
    }

    fun deleteChapter(chapter: Chapter) {
        viewModelScope.launch {
            // Only the chapter's id is used, so the other fields of the passed object have no
            // effect on which row is removed.
            chapterDao.deleteById(chapter.id)
        }
    }

    fun postHostTake(request: HostTakeRequest) {
        // A request with no hosts is dropped before it reaches the request LiveData, so no network
        // call follows and hostTakeResult keeps its last value.
        if (request.hosts.isEmpty()) return
        // If several requests are posted before the main thread runs, only the last one is
        // delivered and sent on.
        hostTakeRequest.postValue(request)
    }
}
