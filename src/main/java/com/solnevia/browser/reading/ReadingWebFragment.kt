package com.solnevia.browser.reading

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.fragment.app.viewModels

import com.solnevia.browser.App
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.database.entity.HostMap
import com.solnevia.browser.databinding.FragmentReadingWebBinding
import com.solnevia.browser.network.HostReplace
import com.solnevia.browser.network.HostTakeRequest
import com.solnevia.browser.page.fragment.WebFragmentModel
import com.solnevia.browser.parcelable.JsOptions
import com.solnevia.browser.settings.user_agent.SystemUserAgent
import com.solnevia.browser.settings.web_size.TextSizeOption
import com.tencent.mmkv.MMKV

import java.lang.ref.WeakReference

import app.pages.HtmlCallback
import app.pages.JsInjector
import app.pages.WebViewJsBridge

import activitytrack.ErrorReporter

import app.util2.Analytics
import app.util2.TextUtils2

import app.util3.UrlUtils

import org.adblockplus.libadblockplus.android.webview.AdblockWebView

@SuppressLint("SetJavaScriptEnabled")
class ReadingWebFragment: BaseFragment<FragmentReadingWebBinding>(R.layout.fragment_reading_web), WebViewJsBridge.WebViewEventListener,
    HtmlCallback {

    private val viewModel: WebFragmentModel by viewModels()
    private val webViewClient by lazy { ReaderWebViewClient() }
    private val chromeClient by lazy { ReaderChromeClient() }
    private val fragmentHandler = FragmentHandler()
    private var timeoutRunnable: Runnable? = null
    private var mapMissing = false
    private var epoch = 0
    private val readingActivity by lazy { activity as ReadingActivity }

    inner class FragmentHandler : Handler() {

        private var fragmentRef : WeakReference<ReadingWebFragment>? = WeakReference(this@ReadingWebFragment)

        override fun handleMessage(msg: Message) {
            fragmentRef?.get()?.run {
                if (!this.isRemoving) {
                    handleMessage(msg)
                }
            }
        }
    }

    override fun call(func: String, ack: String, args: Array<out Any>) {
    }

    override fun onArticleClicked(url: String) {
        url.length
    }

    override fun onArticleFound(title: String, prev: String, next: String, catalog: String, isBookPage: Boolean) {
        if (!isAdded || !isVisible || !isAttached()) return
        viewModel.hostName = title
        viewModel.cookie = prev
        viewModel.baseUrl = next
        viewModel.requestId = catalog.ifEmpty { viewModel.searchText.ifEmpty { UrlUtils.getBaseUrl(viewModel.host) } }
        viewModel.searchMode = isBookPage || viewModel.requestId == viewModel.host
        ErrorReporter.report(this@ReadingWebFragment)
        scheduleRetry(0, ++epoch)
    }

    private fun scheduleRetry(triedTimes: Int, epoch: Int, bestUrl: String = "", bestStable: Int = 0) {
        if (epoch != this.epoch || !isAdded || isDetached || !isAttached()) return
        binding.b.postDelayed({ retryClean(epoch, this, triedTimes, bestUrl, bestStable) }, 250L)
    }

    private fun retryClean(epoch: Int, fragment: ReadingWebFragment, triedTimes: Int, bestUrl: String, bestStable: Int) {
        if (epoch != fragment.epoch || !fragment.isAdded || fragment.isDetached || !fragment.isAttached()) return
        val sourceUrl = fragment.viewModel.sourceUrl
        val webView = fragment.binding.b
        JsInjector.fetchContent(sourceUrl, webView) { html ->
            fragment.onContentCleaned(html, triedTimes, epoch, bestUrl, bestStable)
        }
    }

    private fun onContentCleaned(html: String, triedTimes: Int, epoch: Int, bestUrl: String, bestStable: Int) {
        if (epoch != this.epoch || !isAdded || isDetached || !isAttached()) return
        val step = RetryStepper.nextStep(bestUrl, bestStable, html, triedTimes, 12)
        if (step.decision == RetryStepper.Decision.ACCEPT) {
            if (step.best.isEmpty()) ErrorReporter.report(this@ReadingWebFragment)
            onHtml(step.best)
            return
        }
        scheduleRetry(triedTimes + 1, epoch, step.best, step.stable)
    }

    override fun onHtml(content: String) {
        if (!isAdded || !isVisible || !isAttached()) return
        cancelTimeout()
        epoch++
        Analytics.getInstance().trackEvent("reader_extract", mutableMapOf("result" to if (content.isNotEmpty()) "ok" else "empty", "host" to UrlUtils.getHost2(viewModel.host)))
        viewModel.errorMessage = content
        val contentType = viewModel.hostName.ifEmpty { viewModel.contentType }
        binding.b.post {
            onExtracted(content, contentType)
        }
    }

    /** 提取完成后的收尾：必要时请求下一页链接，再按是否跨域重定向提交章节内容 */
    private fun ReadingWebFragment.onExtracted(
        content: String,
        contentType: String
    ) {
        if (isAdded && isVisible && isAttached()) {
            if (content.isNotEmpty() && viewModel.baseUrl.isEmpty()) {
                requestNextPage()
            }
            if (isRedirectCrossHost(viewModel.host, viewModel.hostUrl)) {
                readingActivity.loadRedirectedChapter(
                    viewModel.host,
                    viewModel.hostUrl,
                    contentType,
                    viewModel.cookie,
                    viewModel.baseUrl,
                    viewModel.requestId,
                    viewModel.errorMessage
                )
            } else {
                readingActivity.loadChapterContent(
                    viewModel.host,
                    contentType,
                    viewModel.cookie,
                    viewModel.baseUrl,
                    viewModel.requestId,
                    viewModel.errorMessage
                )
            }
        }
    }

    override fun onReplaceState2(url: String, originUrl: String) {
    }

    override fun onPushState2(url: String, originUrl: String) {
    }

    override fun onImageFound(image: String) {
    }

    override fun onTitleFound(title: String) {
    }

    override fun onTouchIconsFound(src: String, info: String) {
    }

    override fun onScrollBottom() {
    }

    override fun onScrollTop() {
    }

    override fun onSubmitParams(query: String) {
    }

    override fun onFocusToInputs() {
    }

    override fun onVideoInfo(info: String) {
    }

    override fun onVideoPlay(src: String, position: String) {
    }

    override fun onFullScreenAdFound(count: Int) {
    }

    override fun onFloatAdFound(count: Int) {
    }

    override fun onDetectResult(msg: String) {
    }

    override fun onShowSource(source: String) {
    }

    override fun createBinding(view: View): FragmentReadingWebBinding {
        return FragmentReadingWebBinding.bind(view)
    }

    override fun initViews() {
        viewModel.selectedIndex = 0
        viewModel.translateEnabled = true
        viewModel.initialized = false
        viewModel.origin = "reading_web"
        initWebView()
    }

    private fun initWebView() {
        binding.b.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        configureSettings()
        binding.b.setWebViewClient(webViewClient)
        binding.b.setWebChromeClient(chromeClient)
    }

    private fun applyJsOptions() {
        JsInjector.applyOptions(
            binding.b,
            JsOptions(viewModel.sourceUrl, viewModel.translatedUrl, viewModel.jsMode, false, true, true, true, false, false)
        )
        viewModel.javascriptEnabled = true
    }

    private fun injectJsBridge() {
        binding.b.removeJavascriptInterface(viewModel.translatedUrl)
        viewModel.sourceUrl = "JSG" + TextUtils2.randomCharacter(8).uppercase()
        viewModel.translatedUrl = "JSB" + TextUtils2.randomCharacter(8).uppercase()
        binding.b.addJavascriptInterface(WebViewJsBridge(
            App.context, this@ReadingWebFragment), viewModel.translatedUrl)
    }

    /** 阅读页 WebView 客户端：拦截跨根域的可疑请求，处理加载完成、错误与证书错误。 */
    inner class ReaderWebViewClient: WebViewClient() {

        /** 请求根域与当前页面根域不同且路径不同，且不在 reader_source_domain_set 中时拦截。 */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            request.url?.let { target ->
                val blocked = AdblockWebView.WebResponseResult.BLOCK_LOAD.apply {
                    responseHeaders = emptyMap()
                }
                val tRoot = UrlUtils.getRootDomain(target.host ?: "")
                val uri = if (viewModel.hostUrl.isNotEmpty() && viewModel.hostUrl != viewModel.host) {
                    Uri.parse(viewModel.hostUrl)
                } else {
                    Uri.parse(viewModel.host)
                }
                val hRoot = UrlUtils.getRootDomain(uri.host ?: "")
                if (hRoot.isNotEmpty() && hRoot != tRoot && uri.path != target.path) {
                    val sourceDomains: Set<String> = MMKV.defaultMMKV().decodeStringSet("reader_source_domain_set", LinkedHashSet())
                    if (!sourceDomains.toMutableSet().contains(tRoot)) return blocked
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        /** 旧版错误回调不处理，主框架错误由下面的重载处理。 */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            if (request?.isForMainFrame == true && error != null) {
                onWebError(request.url.toString(), error.errorCode, error.description.toString())
            }
        }

        /** 只放行 http/https 导航并记录目标地址，其他协议一律拦截。 */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.let { req ->
                req.url?.let { uri ->
                    uri.scheme?.let { scheme ->
                        if (scheme != "http" && scheme != "https") {
                            return true
                        }
                        viewModel.hostUrl = uri.toString()
                        startWatchdog()
                        return false
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            ErrorReporter.report(this)
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
            ErrorReporter.report(this)
            super.onReceivedLoginRequest(view, realm, account, args)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            ErrorReporter.report(this)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            ErrorReporter.report(this)
            resetWatchdog()
            if (!viewModel.javascriptEnabled) applyJsOptions()
            JsInjector.scanNextArticle(viewModel.sourceUrl, binding.b)
            viewModel.wideViewport = false
            if (!mapMissing) startTimeout()
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            ErrorReporter.report(this)
            if (!viewModel.javascriptEnabled) applyJsOptions()
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
        }

        /** 证书错误时不继续加载，改为按主机映射重新加载。 */
        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            ErrorReporter.report(this)
            if (!isAdded || !isVisible || !isAttached()) {
                handler.cancel()
                return
            }
            handler.cancel()
            val failHost = UrlUtils.getHost2(error.url)
            if (viewModel.hostUrl != error.url && failHost != UrlUtils.getHost2(viewModel.host)) {return}   // 非最新入口 -> 不改加载
            viewModel.fetchHostMap(failHost).observeOnce(this@ReadingWebFragment) { map ->
                if (map != null) {
                    loadWithHostMap(error.url, map, "SSL错误")
                }
            }
        }
    }

    inner class ReaderChromeClient: WebChromeClient(),
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            if (title != null && view.url == viewModel.host) {
                resetWatchdog()
                updateTitle(title)
            }
        }

        override fun onPrepared(mp: MediaPlayer?) {
        }

        override fun onCompletion(mp: MediaPlayer?) {
        }

        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            return false
        }

        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            super.onReceivedIcon(view, icon)
        }

        override fun onReceivedTouchIconUrl(
            view: WebView?,
            url: String?,
            precomposed: Boolean
        ) {
            super.onReceivedTouchIconUrl(view, url, precomposed)
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            request?.deny()
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            callback?.invoke(origin, false, false)
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.confirm()
            return true
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.confirm()
            return true
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            result?.confirm()
            return true
        }

        override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
            super.getVisitedHistory(callback)
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return super.onConsoleMessage(consoleMessage)
        }
    }

    private fun configureSettings() {
        val webSize = MMKV.defaultMMKV().getInt("web_size", 1)
        binding.b.settings.textZoom = TextSizeOption.fromIndex(webSize).rate
        binding.b.settings.javaScriptEnabled = true
        binding.b.settings.userAgentString = SystemUserAgent.instance.getUA()
        viewModel.lastUrl = SystemUserAgent.instance.getUA()
        binding.b.settings.blockNetworkImage = true
        binding.b.clearCache(true)
        binding.b.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.b, true)
        binding.b.settings.allowFileAccess = true
        binding.b.settings.domStorageEnabled = true
        binding.b.settings.databaseEnabled = true
        binding.b.settings.setSupportZoom(true)
        binding.b.settings.builtInZoomControls = true
        binding.b.settings.displayZoomControls = false
        binding.b.settings.useWideViewPort = true
        binding.b.settings.loadWithOverviewMode = true
        binding.b.settings.setGeolocationEnabled(true)
        binding.b.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    }

    /**
     * 加载指定URL，非 http/https 地址交给阅读页按目录处理
     * @param[url] 目标URL
     * @param[catalogUrl] 目录URL
     * @return[Unit] 无返回值
     */
    fun load(url: String, catalogUrl: String) {
        if (!isAdded || isDetached || !isAttached()) return
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return openUrl(url, catalogUrl)
        }
        return readingActivity.loadChapterFromCatalog(url, catalogUrl.ifEmpty { UrlUtils.getBaseUrl(url) })
    }

    private fun openUrl(url: String, catalogUrl: String) {
        viewModel.searchText = catalogUrl
        viewModel.host = url
        viewModel.hostUrl = ""
        viewModel.contentType = url
        viewModel.wideViewport = true
        cancelTimeout()
        epoch++
        mapMissing = false
        viewModel.javascriptEnabled = false
        binding.b.stopLoading()
        binding.b.clearCache(true)
        injectJsBridge()
        binding.b.loadUrl(url)
        startWatchdog()
    }

    /**
     * 暂停页面
     * @return[Unit] 无返回值
     */
    fun pauseWeb() {
        binding.b.onPause()
        binding.b.pauseTimers()
    }

    /**
     * 恢复页面
     * @return[Unit] 无返回值
     */
    fun resumeWeb() {
        binding.b.onResume()
        binding.b.resumeTimers()
    }

    /**
     * 停止加载页面
     * @return[Unit] 无返回值
     */
    fun stopWeb() {
        if (!isAdded || isDetached || !isAttached()) return
        binding.b.stopLoading()
    }

    /** 启动整体加载watchdog的5s计时 @return[Unit] 无返回值 */
    fun startWatchdog() {
        if (!isAdded || isDetached || !isAttached()) return
        resetWatchdog()
        fragmentHandler.sendEmptyMessageDelayed(1000, 5 * 1000L)
    }

    /** 取消watchdog计时；auto 为 true 时按当前主机的映射重新加载 */
    fun resetWatchdog(auto: Boolean = false) {
        if (!isAdded || isDetached || !isAttached()) return
        fragmentHandler.removeMessages(1000)
        fragmentHandler.removeMessages(1001)
        if (auto) {
            viewModel.fetchHostMap(UrlUtils.getHost2(viewModel.host)).observeOnce(this@ReadingWebFragment) { map ->
                if (map != null) {
                    loadWithHostMap(viewModel.host, map, "超时")
                }
            }
        }
    }

    fun updateTitle(title: String) {
        viewModel.contentType = title.trimIndent()
    }

    fun handleMessage(message: Message) {
        if (!isAdded || isDetached || !isAttached()) return
        when(message.what) {
            1000 -> {
                fragmentHandler.sendEmptyMessageDelayed(1001, 15 * 1000L)
            }
            1001 -> {
                resetWatchdog(true)
            }
        }
    }

    override fun onDestroyView() {
        cancelTimeout()
        fragmentHandler.removeCallbacksAndMessages(null)
        binding.b.run {
            stopLoading()
            clearHistory()
            parent?.let {
                if (it is ViewGroup) {
                    it.removeView(this)
                }
            }
            webChromeClient = null
            destroy()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        pauseWeb()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        resumeWeb()
    }

    private fun cancelTimeout() {
        timeoutRunnable?.let { if (isAttached()) binding.b.removeCallbacks(it) }
        timeoutRunnable = null
    }

    private fun startTimeout() {
        if (!isAdded || isDetached || !isAttached()) return
        cancelTimeout()
        timeoutRunnable = Runnable {
            if (!isAdded || isDetached || !isAttached()) return@Runnable
            ErrorReporter.report(this@ReadingWebFragment)
            Analytics.getInstance().trackEvent("reader_extract", mutableMapOf("result" to "timeout", "host" to UrlUtils.getHost2(viewModel.host)))
            viewModel.errorMessage = ""
            val contentType = viewModel.hostName.ifEmpty { viewModel.contentType }
            readingActivity.loadChapterContent(
                viewModel.host,
                contentType,
                viewModel.cookie,
                viewModel.baseUrl,
                viewModel.requestId,
                ""
            )
        }
        val runnable = timeoutRunnable ?: return
        binding.b.postDelayed(runnable, 10 * 1000L)
    }

    private fun isRedirectCrossHost(origin: String, redirected: String): Boolean {
        if (redirected.isEmpty() || redirected == origin) return false
        var uri0 = Uri.parse(origin)
        if (uri0.path == "") uri0 = Uri.parse("$origin/")
        var uri1 = Uri.parse(redirected)
        if (uri1.path == "") uri1 = Uri.parse("$redirected/")
        val host0 = uri0.host
        val path0 = uri0.path
        val host1 = uri1.host
        val path1 = uri1.path
        return host0 != host1 && path0 == path1
    }

    private fun onWebError(url: String, errorCode: Int, desc: String) {
        resetWatchdog()
        viewModel.fetchHostMap(Uri.parse(url).host ?: "").observeOnce(this@ReadingWebFragment) { map ->
            if (map == null) {
                mapMissing = true
                cancelTimeout()
                readingActivity.loadChapterFromCatalog(viewModel.host, viewModel.searchText)
            } else {
                loadWithHostMap(url, map, "错误")
            }
        }
    }

    private fun loadWithHostMap(url: String, map: HostMap, reason: String) {
        var mapUrl = UrlUtils.replaceHost(url, map.origin, map.dest)
        val scheme = UrlUtils.getScheme2(url)
        if (scheme.isNotEmpty() && scheme != "https") {
            mapUrl = mapUrl.replaceFirst("$scheme://", "https://")
        }
        viewModel.hostUrl = mapUrl
        viewModel.contentType = mapUrl
        viewModel.wideViewport = true
        mapMissing = false
        binding.b.loadUrl(mapUrl)
        startWatchdog()
        viewModel.hostTakeResult.observeOnce(this@ReadingWebFragment) { result ->
            val apiResponse = result.getOrNull()
            if (apiResponse != null && apiResponse.code == 0) {
                ErrorReporter.report(this@ReadingWebFragment)
                return@observeOnce
            }
            ErrorReporter.report(this@ReadingWebFragment)
        }
        viewModel.postHostTake(HostTakeRequest(mutableListOf(HostReplace(map.origin, map.dest))))
    }

    private fun requestNextPage() {
        // 反馈结果不做处理
        viewModel.feedbackResult.observeOnce(this@ReadingWebFragment) { }
        viewModel.sendFeedback(accountName, 8, "获取下一页链接失败", "", viewModel.host, emptyList())
    }

    companion object
}
