package com.solnevia.browser.page.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.lxj.xpopup.XPopup
import app.pages.JsInjector
import app.pages.SourceInfo
import app.pages.WebViewJsBridge
import app.util2.DateTimeUtils
import app.util2.TextUtils2
import app.util3.UrlUtils
import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.CleanModeEvent
import com.solnevia.browser.base.ClearPageCacheEvent
import com.solnevia.browser.base.DownloadEvent
import com.solnevia.browser.base.HostChangedEvent
import com.solnevia.browser.base.InjectVideoEvent
import com.solnevia.browser.base.InterceptOpenEvent
import com.solnevia.browser.base.SchemeChangedEvent
import com.solnevia.browser.base.WebDoneEvent
import com.solnevia.browser.base.WebErrorEvent
import com.solnevia.browser.base.ext.geoPermissionKey
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.History
import com.solnevia.browser.databinding.FragmentPageWebBinding
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.network.SchemeReportRequest
import com.solnevia.browser.page.SolneviaWebView
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.parcelable.HeaderData
import com.solnevia.browser.parcelable.JsOptions
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.settings.user_agent.DesktopUserAgent
import com.solnevia.browser.settings.user_agent.UserAgentOption
import com.solnevia.browser.settings.web_size.TextSizeOption
import com.solnevia.browser.ui.popup.AnalyseView
import com.solnevia.browser.ui.popup.DownloadRequestView
import com.solnevia.browser.ui.popup.GeoPermissionView
import com.solnevia.browser.ui.popup.LongClickImageView
import com.solnevia.browser.ui.popup.LongClickLinkView
import com.solnevia.browser.ui.popup.SslWarnView
import com.tencent.mmkv.MMKV
import java.util.EnumSet
import listener.CancelListener
import listener.ConfirmListener
import org.adblockplus.ContentType
import org.adblockplus.Filter
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import org.adblockplus.libadblockplus.android.webview.AdblockWebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

/**
 * One web tab of a page: a SolneviaWebView showing the "url" argument. Links followed in the page
 * open as the next tab of the page (WebPageHost.onUrlMissing); title, url and back/forward state
 * are reported to the page, and every finished load outside incognito adds a history row.
 */
class WebFragment : BaseFragment<FragmentPageWebBinding>(R.layout.fragment_page_web) {
    val model: WebFragmentModel by viewModels()
    private val pageModel: PageWebFragmentModel by viewModels()
    private var hostMapped = false
    /** The page object the page script (JsInjector) sets up, under a name of this tab's own. */
    private val globalVar = "JSG" + TextUtils2.randomString(8).uppercase()
    private var attached = true
    private var pageLoaded = false
    private var loading = false

    fun getModelOf(): WebFragmentModel = model

    val pageIndex: Int get() = model.pageIndex
    val tabId: Int get() = model.pageIndex

    /** The page holding this tab, which also loads the links followed from it. */
    val webViewState: WebPageHost? get() = parentFragment as? WebPageHost

    fun getNavigator(): WebPageHost? = webViewState

    val hostActivity: BaseActivity? get() = baseActivity

    private val webView: SolneviaWebView? get() = if (isViewAttached()) binding.webViewX5 else null

    override fun createBinding(view: View) = FragmentPageWebBinding.bind(view)

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        arguments?.let { args ->
            model.pageIndex = args.getInt("index", 0)
            model.incognito = args.getBoolean("incognitoMode", false)
            model.currentUrl = args.getString("url", "") ?: ""
            model.title = args.getString("title", "") ?: ""
            model.searchMode = args.getBoolean("search", false)
        }
        val web = binding.webViewX5
        // The global JavaScript and cookie switches, the text size and the user agent chosen in the settings.
        web.settings.javaScriptEnabled = MMKV.defaultMMKV().getBoolean("enable_js", true)
        CookieManager.getInstance().setAcceptCookie(MMKV.defaultMMKV().getBoolean("enable_cookie", true))
        web.settings.textZoom = TextSizeOption.forValue(MMKV.defaultMMKV().getInt("web_size", 1)).rate
        web.settings.userAgentString = UserAgentOption.getCurrentUserAgent()
        web.settings.domStorageEnabled = true
        web.settings.useWideViewPort = true
        web.settings.loadWithOverviewMode = true
        web.webViewClient = PageClient()
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                model.progress = newProgress
                binding.pbLoading.progress = newProgress
                binding.pbLoading.isVisible = newProgress in 1..99
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!title.isNullOrEmpty()) {
                    model.title = title
                    webViewState?.setTabTitle(pageIndex, title)
                }
            }

            /** The page asks for the location: the user's choice is saved per origin and answered. */
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                if (origin == null || callback == null || model.geoPermissionShowing) return
                // A refusal the user asked to remember (-1) is answered without asking again.
                if (MMKV.defaultMMKV().getInt(origin.geoPermissionKey(), 0) == -1) return callback.invoke(origin, false, false)
                model.geoPermissionShowing = true
                XPopup.Builder(requireContext()).asCustom(
                    GeoPermissionView(requireContext(), origin).withCallBack(GeoPermissionCallback(this@WebFragment, origin, callback))
                ).show()
            }
        }
        // A long press on a link or an image opens its menu next to the page.
        web.setOnLongClickListener { view ->
            val hit = web.hitTestResult
            val popup = when (hit.type) {
                WebView.HitTestResult.SRC_ANCHOR_TYPE -> LongClickLinkView(requireContext()).setMenuListener(LinkActionMenuListener(hit, this))
                WebView.HitTestResult.IMAGE_TYPE, WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ->
                    LongClickImageView(requireContext()).setMenuListener(ImageLinkMenuListener(hit, this))
                else -> return@setOnLongClickListener false
            }
            XPopup.Builder(requireContext()).atView(view).asCustom(popup).show()
            true
        }
        // A link to a file is handed to the page, which shows the download notice.
        web.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            webViewState?.onDownloadReady(pageIndex, DownloadInfo(url, userAgent, mimetype,
                URLUtil.guessFileName(url, contentDisposition, mimetype), DownloadUtils.formatSize(contentLength)))
        }
        web.addJavascriptInterface(WebViewJsBridge(requireContext(), PageScriptEvents()), "injectListener")
        if (model.currentUrl.isNotEmpty() && arguments?.getBoolean("lazy", false) != true) {
            openSite(web)
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /** The cookie switch is one for the whole app: the shown page sets its site's choice, or the global one. */
    override fun onResume() {
        super.onResume()
        CookieManager.getInstance().setAcceptCookie(model.siteSettings?.cookieEnabled ?: MMKV.defaultMMKV().getBoolean("enable_cookie", true))
    }

    /** Clearing the local storage (ClearDataActivity) also clears what the page cached. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearPageCache(e: ClearPageCacheEvent) = updateChromeState()

    /** The toolbox's clean mode and player switches reach the page through its script's options. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCleanMode(e: CleanModeEvent) = webView?.let(::sendPageOptions)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInjectVideo(e: InjectVideoEvent) = webView?.let(::sendPageOptions)

    /** Sends the page script its options (videos reported while the player switch is on); clean mode hides full-screen ads. */
    private fun sendPageOptions(view: WebView) {
        val cleanMode = MMKV.defaultMMKV().getBoolean("clean_mode", false)
        JsInjector.sendOptions(view, JsOptions(globalVar, "injectListener", view.settings.userAgentString, false, false,
            cleanMode, false, MMKV.defaultMMKV().getBoolean("switch_player_inject", true), false))
        if (cleanMode) JsInjector.hideFullScreenAd(globalVar, view)
    }

    /**
     * A host that moved (host_map) opens at its new address, and the site's own row of site_settings
     * (JavaScript, cookies, PC mode) is applied before the page loads.
     */
    private fun openSite(web: SolneviaWebView) {
        pageModel.findHostMap(UrlUtils.getHost2(model.currentUrl)).observeOnce(viewLifecycleOwner) { map ->
            if (map != null) {
                hostMapped = true
                model.currentUrl = UrlUtils.replaceHost(model.currentUrl, map.origin, map.dest)
                    .replaceFirst(Regex("^https?://"), if (map.scheme == 1) "https://" else "http://")
            }
            model.originalUrl = model.currentUrl
            model.getSiteSettingsByHost(UrlUtils.getHost2(model.currentUrl)).observeOnce(viewLifecycleOwner) { site ->
                if (site != null) {
                    model.siteSettings = site
                    web.settings.javaScriptEnabled = site.javaScriptEnabled
                    if (isResumed) CookieManager.getInstance().setAcceptCookie(site.cookieEnabled)
                    if (site.alwaysPCMode) web.settings.userAgentString = DesktopUserAgent.ua
                }
                web.loadUrl(model.currentUrl)
            }
        }
    }

    /**
     * The page opened at another address than it was asked for: another host on the same path is a
     * site that moved, the same host under another scheme a scheme change.
     */
    private fun reportMove(url: String) {
        val originUrl = model.originalUrl
        model.originalUrl = ""
        val origin = Uri.parse(originUrl)
        val dest = Uri.parse(url)
        if (origin.host.isNullOrEmpty() || dest.host.isNullOrEmpty()) return
        if (origin.host != dest.host && (origin.path ?: "").ifEmpty { "/" } == (dest.path ?: "").ifEmpty { "/" }) {
            EventBus.getDefault().post(HostChangedEvent(origin, dest, originUrl, model.title))
        } else if (origin.host == dest.host && origin.scheme != dest.scheme) {
            EventBus.getDefault().post(SchemeChangedEvent(origin, dest, originUrl, model.title))
            model.schemeReportResult.observeOnce(viewLifecycleOwner) { }
            model.postSchemeReport(SchemeReportRequest(dest.scheme ?: "", url, dest.host ?: ""))
        }
    }

    /** What the page's scripts report: a video that starts playing opens in the site player. */
    private inner class PageScriptEvents : WebViewJsBridge.WebViewEventListener {
        override fun onVideoInfo(src: String) {
            model.sourceUrl = src
        }

        override fun onVideoPlay(src: String, position: String) {
            activity?.runOnUiThread {
                model.sourceUrl = src
                if (SitePlayer.initialized) {
                    SitePlayer.getInstance().openSite(model.currentUrl, model.title, SourceInfo(src, model.currentUrl), true, 0)
                }
            }
        }

        override fun call(func: String, ack: String, args: Array<out Any>) {}
        override fun onArticleClicked(url: String) {}
        override fun onArticleFound(title: String, prev: String, next: String, catalog: String, isBookPage: Boolean) {}
        override fun onDetectResult(msg: String) {}
        override fun onFloatAdFound(count: Int) {}
        override fun onFocusToInputs() {}
        override fun onFullScreenAdFound(count: Int) {}
        override fun onImageFound(image: String) {}
        override fun onPushState2(url: String, originUrl: String) {}
        override fun onReplaceState2(url: String, originUrl: String) {}
        override fun onScrollBottom() {}
        override fun onScrollTop() {}
        override fun onShowSource(source: String) {}
        override fun onSubmitParams(query: String) {}
        override fun onTitleFound(title: String) {}
        override fun onTouchIconsFound(src: String, info: String) {}
    }

    private inner class PageClient : WebViewClient() {
        /** While ad blocking is on, a request the ad-block lists block (and no @@ exception allows) loads nothing. */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            val url = request?.url?.toString() ?: return null
            if (!request.isForMainFrame && MMKV.defaultMMKV().getBoolean("ADBLOCK_ENABLED", true) && AdblockHelper.get().isInit) {
                val filter = AdblockHelper.get().provider.engine?.matches(url, EnumSet.allOf(ContentType::class.java), model.currentUrl)
                if (filter?.type == Filter.Type.BLOCKING) {
                    return AdblockWebView.WebResponseResult.BLOCK_LOAD.apply { responseHeaders = emptyMap() }
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        /** A page that fails to load is posted; a host that does not resolve is also reported, with whether host_map gave it. */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request?.isForMainFrame != true || error == null) return
            EventBus.getDefault().post(WebErrorEvent())
            if (error.errorCode == ERROR_HOST_LOOKUP) {
                model.reportUnresolvableHost(request.url.host ?: "", error.errorCode, null, hostMapped)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString() ?: return false
            // A link to an app (a scheme the WebView does not load) is handed to that app.
            if (request.isForMainFrame && !URLUtil.isValidUrl(url)) {
                EventBus.getDefault().post(InterceptOpenEvent(request.url, webViewState?.getUuid() ?: "", model.currentUrl))
                return true
            }
            // Only user-followed http(s) links become a new tab; redirects stay in this tab.
            if (request.isForMainFrame && request.hasGesture() && url.startsWith("http")) {
                val host = webViewState ?: return false
                host.onUrlMissing(pageIndex, url, listOf(HeaderData("referer", model.currentUrl)))
                return true
            }
            return false
        }

        /** A certificate error: the user is warned and either goes on to the page or stays away. */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            model.sslError = true
            val warn = SslWarnView(requireContext())
            warn.confirmListener = ConfirmListener { handler?.proceed() }
            warn.cancelListener = CancelListener { handler?.cancel() }
            XPopup.Builder(requireContext()).asCustom(warn).show()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            loading = true
            pageLoaded = false
            url?.let { model.currentUrl = it; webViewState?.onUrlChanged(pageIndex, it) }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            loading = false
            pageLoaded = true
            val current = url ?: return
            model.currentUrl = current
            view?.title?.takeIf { it.isNotEmpty() }?.let { model.title = it }
            if (model.originalUrl.isNotEmpty()) reportMove(current)
            webViewState?.setTabUrl(pageIndex, current)
            webViewState?.updateNavigation(pageIndex, canGoBack(), view?.canGoForward() == true, hasUrl())
            if (!model.incognito && current.startsWith("http")) {
                model.insertHistory(
                    History(0, model.title.ifEmpty { current }, current, DateTimeUtils.getCurrentDate(),
                        DateTimeUtils.getCurrentTime(), App.currentUserId(), 0)
                )
            }
            view?.let(::sendPageOptions)
            EventBus.getDefault().post(WebDoneEvent())
        }
    }

    fun getCurrentUrl(): String = webView?.url ?: model.currentUrl

    fun hasUrl(): Boolean = model.currentUrl.isNotEmpty()

    fun canGoBack(): Boolean = webView?.canGoBack() == true

    fun navigateBack() {
        webView?.goBack()
    }

    fun restoreNavigation() {
        val web = webView ?: return
        if (web.canGoBack()) web.goBack() else if (hasUrl() && web.url == null) web.loadUrl(model.currentUrl)
    }

    fun hasPendingLoad(): Boolean = loading

    fun hasTabsOpen(): Boolean = canGoBack()

    fun isPageLoaded(): Boolean = pageLoaded

    fun isFullscreen(): Boolean = model.fullscreen

    fun isFavorite(): Boolean = model.bookmarked

    fun canShowNotify(): Boolean = model.notifications.isNotEmpty()

    fun getType(): Int = model.type

    fun loadUrlQuietly(url: String) {
        model.currentUrl = url
        webView?.loadUrl(url)
    }

    fun stopLoading() {
        webView?.stopLoading()
    }

    fun reload() {
        webView?.reload()
    }

    fun reloadPage() = reload()

    fun bindWebView() = reload()

    fun saveArchive() {
        val path = requireContext().cacheDir.absolutePath + "/" + model.currentUrl.hashCode() + ".mht"
        webView?.saveWebArchive(path)
    }

    fun updateChromeState() {
        webView?.clearCache(true)
    }

    fun clearStatus() {
        model.hasError = false
        model.sslError = false
    }

    fun clearFindResults() {
        webView?.clearMatches()
    }

    fun refreshPlayers() {
        webView?.onResume()
    }

    /** The page's connection check (the network, then the site itself). */
    fun showAnalyseView() {
        webViewState?.setTabValid(pageIndex, hasUrl())
        XPopup.Builder(requireContext()).asCustom(AnalyseView(requireContext(), getCurrentUrl(), null)).show()
    }

    fun showVersionInfo(mobile: String) {
        webView?.settings?.userAgentString = mobile
        reload()
    }

    /** The notice of a file link followed from this tab: confirming it starts the download. */
    fun showDownloadInfo(downloadInfo: DownloadInfo) {
        model.downloadUrl = downloadInfo.url
        val notice = DownloadRequestView(requireContext(), downloadInfo)
        notice.confirmListener = ConfirmListener { EventBus.getDefault().post(DownloadEvent(downloadInfo)) }
        XPopup.Builder(requireContext()).asCustom(notice).show()
    }

    /** The search type chosen for this page (PageFragment.setSearchType). */
    fun applyStyleType(type: String) {
        model.sourceTag = type
    }

    fun onOrientationChanged(orientation: Int) {
        model.fullscreen = orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun onKeyboardVisibilityChanged(open: Boolean, height: Int) {
        model.menuExpanded = open
    }

    fun captureScreenshot(callback: (Bitmap?) -> Unit) {
        val web = webView ?: return callback(null)
        if (web.width <= 0 || web.height <= 0) return callback(null)
        val bitmap = Bitmap.createBitmap(web.width, web.height, Bitmap.Config.ARGB_8888)
        web.draw(android.graphics.Canvas(bitmap))
        callback(bitmap)
    }

    /** Gathers every image of the page and opens the image viewer on [imageUrl]. */
    fun collectPageImages(imageUrl: String) {
        val activity = activity ?: return
        val callback = ImageListCallback(imageUrl, activity, this)
        val web = webView ?: return callback(mutableListOf())
        web.evaluateJavascript("(function(){return Array.from(document.images).map(function(i){return i.src;});})()") { json ->
            val urls = mutableListOf<String>()
            runCatching {
                val array = JSONArray(json)
                for (i in 0 until array.length()) array.optString(i).takeIf { it.isNotEmpty() }?.let { urls.add(it) }
            }
            if (urls.isEmpty()) urls.add(imageUrl)
            callback(urls)
        }
    }

    fun openExternal(url: String) {
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }

    fun attachWebView() {
        attached = true
    }

    fun resumeWebView() {
        if (attached) webView?.onResume()
    }

    fun pauseWebView() {
        webView?.onPause()
    }

    /** Tabs away from the current one are paused to save work; the delay comes from the tab index. */
    fun scheduleSiteTask(delay: Long) {
        attached = false
        webView?.postDelayed({ if (!attached) pauseWebView() }, delay)
    }
}
