/*
 * Holds the state of one browser page and sends feedback and report requests to the backend. Most
 * members are plain mutable fields with no observers, so the fragment must read them itself after
 * it changes them. Feedback, scheme reports and host-take reports follow one path: a public method
 * stores a request in a private trigger, and a switchMap turns each new request into the
 * repository call's LiveData. The result is then delivered through the matching public result
 * property. An unresolvable-host report is sent at once with nothing to observe. The known-site
 * search builds a fresh LiveData for each call.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import android.net.Uri
import android.net.http.SslCertificate
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.database.entity.KnownSite
import com.solnevia.browser.database.entity.SiteSettings
import com.solnevia.browser.network.ApiResponse
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.HostTakeRequest
import com.solnevia.browser.network.SchemeReportRequest
import com.solnevia.browser.network.SubmitFeedbackRequest
import com.solnevia.browser.network.UnresolvableReportRequest
import com.solnevia.browser.page.HistoryItem
import com.solnevia.browser.page.NotifyItem
import com.solnevia.browser.page.PositionItem
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.parcelable.Folder
import com.solnevia.browser.parcelable.HeaderData
import com.solnevia.browser.viewmodel.DataViewModel
import kotlin.Result
import kotlinx.coroutines.Dispatchers
import com.solnevia.browser.parcelable.Page

/**
 * ViewModel that holds the state of a single [WebFragment] page and the
 * backend report requests issued from it.
 */
class WebFragmentModel(application: Application) : DataViewModel(application) {

    /**
     * These vars are not LiveData, so setting one updates no UI. Other code has to read them again
     * after each change.
     */
    var host = ""
    var selectedIndex = -1
    var type = 1
    var menuStyle = 0
    var title = ""
    var listState: Parcelable? = null
    var currentFolder: Folder? = null
    var currentUrl = ""
    var headers: List<HeaderData> = ArrayList()
    var downloadId = 0L
    var sourceUrl = ""
    var nightMode = false
    var shouldRefresh = true
    var menuExpanded = false
    var wideViewport = false
    var fullscreen = false
    var ready = false
    var textSize = 0
    var zoomLevel = 0
    var scale = 0

    // Base addresses of the web page translation services
    var translateUris: MutableList<Uri> = mutableListOf(
        Uri.parse("https://fanyi.baidu.com/transpage?from=auto&to=zh&source=url&query="),
        Uri.parse("http://webtrans.yodao.com/webTransPc/index.html#/?&from=auto&to=auto&type=1&url="),
        Uri.parse("https://translate.google.com/translate?sl=auto&tl=en&hl=zh-CN&client=webapp&u="),
    )
    var initialized = false
    var hasError = false
    var sslError = false
    var selectedTab = 0
    var pageCount = 5
    var progress = 100
    var offline = false
    var locked = false
    var baseUrl = ""
    var pageIndex = 0
    var referrer = ""
    var requestId = ""
    var bookmarkTitle = ""
    var userInput = ""
    var visible = false
    var pageSource = ""
    var failingUrl = ""
    var deeplink = ""
    var reloading = false
    var sourceTag = ""
    var downloadUrl = ""
    var searching = false
    var contentType = ""
    var historyCleared = false
    var errorCode = 0
    var forceReload = false
    var retryCount = 0
    var progressStep = 0
    var originalUrl = ""
    var loadStartTime = 0L
    var loadEndTime = 0L
    var lastVisitTime = 0L
    var hasCookies = false
    var scrollOffset = 0
    var blockedPopup = false
    var muted = false
    var fullScreenVideo = false
    var adBlocked = false
    var lastUrl = ""
    var siteSettings: SiteSettings? = null
    var sslCertificate: SslCertificate? = null
    var sortOrder = 0
    var shouldReport = false
    var searchMode = false
    val historyItems: MutableList<HistoryItem> = ArrayList()
    var tabIndex = 0
    var backEnabled = false
    var bookmarked = false
    var incognito = false
    private var startPosition = PositionItem(0, 0, 0, 0)
    private var endPosition = PositionItem(0, 0, 0, 0)
    var pageHolder: Page? = null
    var geoPermissionShowing = false
    var fromNewWindow = false
    var isProgressVisible = false
    var isNavigating = false
    var downloadFileName = ""
    var downloadSize = 0L
    var iconUrl = ""
    var imagePaths: List<String> = ArrayList()
    var notifications: MutableList<NotifyItem> = ArrayList()
    var linkUrl = ""
    var linkText = ""
    var translateEnabled = false
    var imageUrl = ""
    var selectedText = ""
    var shareUrl = ""
    var javascriptEnabled = false
    var downloadPending = false
    var hasUpdate = false
    var scrollX = 0
    var scrollY = 0
    var desktopMode = false
    var fontSize = 1
    var forwardEnabled = false
    var historyIndex = 0
    /**
     * This placeholder has empty strings and the text "0" for the last field, so it can be used
     * before any real download is set.
     */
    var downloadInfo = DownloadInfo("", "", "", "", "0")
    var pendingUri: Uri? = null
    var schemeUrl = ""
    var schemePackage = ""
    var schemeHandled = false

    // Observable results for backend report operations
    private val feedbackRequest = MutableLiveData<SubmitFeedbackRequest>()
    /**
     * Each new request swaps the source that feedbackResult follows, so results from an older
     * request stop being delivered. switchMap runs only while feedbackResult has an active
     * observer.
     */
    val feedbackResult = feedbackRequest.switchMap { submitFeedbackRequest(it) }
    private val schemeReportRequest = MutableLiveData<SchemeReportRequest>()
    val schemeReportResult = schemeReportRequest.switchMap { reportScheme(it) }
    private val hostTakeRequest = MutableLiveData<HostTakeRequest>()
    val hostTakeResult = hostTakeRequest.switchMap { reportHostTake(it) }

    fun postHostTake(request: HostTakeRequest) {
        // An empty host list returns before posting. No repository call runs, and hostTakeResult
        // keeps its last value.
        if (request.hosts.isEmpty()) return
        // postValue may be called from any thread and is delivered on the main thread. If several
        // requests are posted before that, only the last one reaches the switchMap.
        hostTakeRequest.postValue(request)
    }

    /**
     * Reports a host that could not be resolved. Empty hosts are ignored.
     */
    fun reportUnresolvableHost(
        host: String,
        errorCode: Int?,
        searchKeyword: String?,
        hadMapping: Boolean,
    ) {
        // A blank host is dropped. Any other host is reported straight through the repository, and
        // no result is exposed.
        if (host.isEmpty()) return
        BrowserRepository.reportUnresolvable(
            UnresolvableReportRequest(host, errorCode, searchKeyword, hadMapping)
        )
    }

    fun postSchemeReport(request: SchemeReportRequest) {
        // Unlike postHostTake, this uses setValue, which must be called on the main thread. There
        // is no empty-input check, so every request reaches the repository.
        schemeReportRequest.value = request
    }

    /**
     * Returns the known sites matching the given keyword. A blank keyword or a
     * failed lookup yields an empty list.
     */
    fun searchKnownSites(keyword: String): LiveData<List<KnownSite>> {
        // The block runs on the IO dispatcher once the returned LiveData is observed, and it emits
        // exactly one list.
        return liveData(Dispatchers.IO) {
            val trimmed = keyword.trim()
            // Whitespace is trimmed first, so a keyword of only spaces emits an empty list without
            // querying.
            if (trimmed.isEmpty()) { emit(emptyList()); return@liveData }
            val results = try {
                // The trimmed keyword is wrapped in percent signs, the form of a LIKE substring
                // pattern. For example, " news " becomes "%news%".
                searchHistoryDao.listByKeyword("%$trimmed%")
            } catch (e: Exception) { emptyList() }
            emit(results)
        }
    }

    fun sendFeedback(
        phone: String,
        type: Int,
        description: String,
        contact: String,
        url: String,
        imageList: List<String>,
    ) {
        // This uses setValue, so it must run on the main thread, and every call triggers a new
        // submission.
        feedbackRequest.value = SubmitFeedbackRequest(phone, type, description, contact, url, imageList)
    }

    companion object {
        /**
         * Each helper only forwards its request to the repository. The LiveData it returns becomes
         * the current source of the matching result property.
         */
        private fun submitFeedbackRequest(request: SubmitFeedbackRequest): LiveData<Result<ApiResponse<String>>> {
            return BrowserRepository.submitFeedbacks(request)
        }

        private fun reportScheme(request: SchemeReportRequest): LiveData<Result<ApiResponse<String>>> {
            return BrowserRepository.reportScheme(request)
        }

        private fun reportHostTake(request: HostTakeRequest): LiveData<Result<ApiResponse<String>>> {
            return BrowserRepository.reportHostChangeTook(request)
        }
    }
}
