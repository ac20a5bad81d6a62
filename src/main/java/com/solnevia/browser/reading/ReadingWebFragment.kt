/*
 * Loads a chapter page in a WebView, pulls its readable content out through a JavaScript bridge,
 * and hands the result to ReadingActivity. load sends http and https addresses to openUrl, which
 * resets the per-load state, installs a freshly named bridge and starts the page. After
 * onArticleFound, a 250 ms polling chain runs through JsInjector.fetchContent and RetryStepper
 * until a result is accepted, and onHtml and onExtracted then deliver it. Two timers guard each
 * load: a 10 s extraction timeout that delivers empty content, and a 5 s plus 15 s watchdog that
 * reloads through a host map. The epoch counter and the viewModel fields are shared by all
 * callbacks, and every new load or result bumps epoch so stale callbacks drop out.
 */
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

/**
 * Fragment that owns the reading WebView and acts as both the bridge's event listener and the HTML
 * callback; it casts its activity to ReadingActivity, so it only works when hosted there.
 */
@SuppressLint("SetJavaScriptEnabled")
class ReadingWebFragment: BaseFragment<FragmentReadingWebBinding>(R.layout.fragment_reading_web), WebViewJsBridge.WebViewEventListener,
    HtmlCallback {

    /**
     * Holds the per-load state that the callbacks read and write: host is the entry URL,
     * currentUrl is the latest navigated or remapped URL, and contentType holds either a URL or a
     * page title.
     */
    private val viewModel: WebFragmentModel by viewModels()
    private val webViewClient by lazy { ReaderWebViewClient() }
    private val chromeClient by lazy { ReaderChromeClient() }
    /**
     * Carries only the watchdog messages 1000 and 1001, which are handled by this fragment's
     * handleMessage.
     */
    private val fragmentHandler = FragmentHandler()
    /**
     * The pending extraction timeout posted on the WebView; it is null when no timeout is armed.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Set when an error finds no host map, so that onPageFinished stops arming the extraction
     * timeout; openUrl and loadWithHostMap clear it.
     */
    private var mapMissing = false
    /**
     * Generation counter for the polling chain, bumped by openUrl, onArticleFound and onHtml.
     * Example: a chain started at epoch 3 stops at its next check once openUrl has moved epoch to
     * 4.
     */
    private var epoch = 0
    /** Name of the JS bridge object of the current load; a fresh one is chosen for each load. */
    private var bridgeName = ""
    private val readingActivity by lazy { activity as ReadingActivity }

    /**
     * Handler that holds the fragment weakly and forwards each message to it.
     */
    inner class FragmentHandler : Handler() {

        private var fragmentRef : WeakReference<ReadingWebFragment>? = WeakReference(this@ReadingWebFragment)

        override fun handleMessage(msg: Message) {
            // Messages that arrive while the fragment is being removed are dropped instead of
            // being forwarded.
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

    /**
     * Bridge callback with the article's title, previous link, next link and catalog; it stores
     * them and starts a new polling chain.
     */
    override fun onArticleFound(title: String, prev: String, next: String, catalog: String, isBookPage: Boolean) {
        if (!isAdded || !isVisible || !isViewAttached()) return
        viewModel.title = title
        viewModel.referrer = prev
        viewModel.baseUrl = next
        // Catalog falls back first to originalUrl and then to the base URL of host, so requestId
        // is only empty if all three are empty.
        viewModel.requestId = catalog.ifEmpty { viewModel.originalUrl.ifEmpty { UrlUtils.getBaseUrl(viewModel.host) } }
        // Search mode is on for book pages, or when the resolved catalog equals the entry URL
        // itself.
        viewModel.searchMode = isBookPage || viewModel.requestId == viewModel.host
        ErrorReporter.report(this@ReadingWebFragment)
        // The pre-increment gives this chain a new epoch, which makes any chain still pending from
        // an earlier call stop.
        scheduleRetry(0, ++epoch)
    }

    /**
     * Queues one fetch attempt 250 ms ahead, but only while this epoch is current and the view is
     * attached.
     */
    private fun scheduleRetry(triedTimes: Int, epoch: Int, bestUrl: String = "", bestStable: Int = 0) {
        if (epoch != this.epoch || !isAdded || isDetached || !isViewAttached()) return
        // Posting on the WebView keeps the attempt on the UI thread, and destroying the view drops
        // any pending attempts with it.
        binding.webView.postDelayed({ retryClean(epoch, this, triedTimes, bestUrl, bestStable) }, 250L)
    }

    /**
     * Re-checks the epoch because the fragment state may have changed during the 250 ms delay,
     * then asks JsInjector for the page content using the load's token.
     */
    private fun retryClean(epoch: Int, fragment: ReadingWebFragment, triedTimes: Int, bestUrl: String, bestStable: Int) {
        if (epoch != fragment.epoch || !fragment.isAdded || fragment.isDetached || !fragment.isViewAttached()) return
        val sourceUrl = fragment.viewModel.sourceUrl
        val webView = fragment.binding.webView
        JsInjector.fetchContent(sourceUrl, webView) { html ->
            fragment.onContentCleaned(html, triedTimes, epoch, bestUrl, bestStable)
        }
    }

    /**
     * Feeds the fetched HTML to RetryStepper together with the best result so far and its stable
     * count; each rejection raises triedTimes by one.
     */
    private fun onContentCleaned(html: String, triedTimes: Int, epoch: Int, bestUrl: String, bestStable: Int) {
        if (epoch != this.epoch || !isAdded || isDetached || !isViewAttached()) return
        val step = RetryStepper.nextStep(bestUrl, bestStable, html, triedTimes, 12)
        if (step.decision == RetryStepper.Decision.ACCEPT) {
            // An accepted but empty result is still delivered, so the activity always receives an
            // answer from this path.
            if (step.best.isEmpty()) ErrorReporter.report(this@ReadingWebFragment)
            onHtml(step.best)
            return
        }
        // Passes the stepper's updated best and stable values forward so that the next attempt
        // compares against them.
        scheduleRetry(triedTimes + 1, epoch, step.best, step.stable)
    }

    /**
     * Final delivery of extracted content. It ends both the timeout and the polling chain before
     * storing the content.
     */
    override fun onHtml(content: String) {
        if (!isAdded || !isVisible || !isViewAttached()) return
        cancelTimeout()
        // Bumping epoch here makes any retry already queued for this load return without doing
        // anything.
        epoch++
        Analytics.getInstance().trackEvent("reader_extract", mutableMapOf("result" to if (content.isNotEmpty()) "ok" else "empty", "host" to UrlUtils.getHost2(viewModel.host)))
        viewModel.pageSource = content
        val contentType = viewModel.title.ifEmpty { viewModel.contentType }
        // Posted so that onExtracted runs after the current callback returns, and it checks again
        // that the view is still shown.
        binding.webView.post {
            onExtracted(content, contentType)
        }
    }

    /** 提取完成后的收尾：必要时请求下一页链接，再按是否跨域重定向提交章节内容 */
    private fun ReadingWebFragment.onExtracted(
        content: String,
        contentType: String
    ) {
        if (isAdded && isVisible && isViewAttached()) {
            // Content was found but no next-page link was, so this outcome is reported through
            // feedback.
            if (content.isNotEmpty() && viewModel.baseUrl.isEmpty()) {
                requestNextPage()
            }
            // When navigation ended on another host with the same path, the content goes to the
            // redirected-chapter entry point; otherwise it is shown as an ordinary chapter.
            if (isRedirectCrossHost(viewModel.host, viewModel.currentUrl)) {
                readingActivity.openRedirectedChapter(
                    viewModel.host,
                    viewModel.currentUrl,
                    contentType,
                    viewModel.referrer,
                    viewModel.baseUrl,
                    viewModel.requestId,
                    viewModel.pageSource
                )
            } else {
                readingActivity.showChapterContent(
                    viewModel.host,
                    contentType,
                    viewModel.referrer,
                    viewModel.baseUrl,
                    viewModel.requestId,
                    viewModel.pageSource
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

    /**
     * Resets the view model's selection and initialization flags before the WebView is configured.
     */
    override fun initViews() {
        viewModel.selectedIndex = 0
        viewModel.translateEnabled = true
        viewModel.initialized = false
        viewModel.sourceTag = "reading_web"
        initWebView()
    }

    /**
     * Hardware layer, settings and both clients must be in place before the first call to load.
     */
    private fun initWebView() {
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        configureSettings()
        binding.webView.setWebViewClient(webViewClient)
        binding.webView.setWebChromeClient(chromeClient)
    }

    /**
     * Sends the per-load token, the bridge name and lastUrl (which holds the user agent string) to
     * the page script. It then sets the flag so the options are sent only once per load.
     */
    private fun applyJsOptions() {
        JsInjector.sendOptions(
            binding.webView,
            JsOptions(viewModel.sourceUrl, bridgeName, viewModel.lastUrl, false, true, true, true, false, false)
        )
        viewModel.javascriptEnabled = true
    }

    /**
     * Replaces the bridge on each load: the old interface is removed under its old name before
     * that name is reassigned, so swapping the order would leave the previous interface attached.
     */
    private fun injectJsBridge() {
        binding.webView.removeJavascriptInterface(bridgeName)
        // sourceUrl is given a random token of "JSG" plus eight uppercased characters, not a URL,
        // and every JsInjector call uses it for the current load.
        viewModel.sourceUrl = "JSG" + TextUtils2.randomString(8).uppercase()
        bridgeName = "JSB" + TextUtils2.randomString(8).uppercase()
        binding.webView.addJavascriptInterface(WebViewJsBridge(
            App.context, this@ReadingWebFragment), bridgeName)
    }

    /** 阅读页 WebView 客户端：拦截跨根域的可疑请求，处理加载完成、错误与证书错误。 */
    inner class ReaderWebViewClient: WebViewClient() {

        /** 请求根域与当前页面根域不同且路径不同，且不在 reader_source_domain_set 中时拦截。 */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // Runs for every resource request. It compares the root domain of the request with the
            // root domain of the page and may answer with the ad-block library's block result.
            request.url?.let { target ->
                val blocked = AdblockWebView.WebResponseResult.BLOCK_LOAD.apply {
                    responseHeaders = emptyMap()
                }
                val tRoot = UrlUtils.getRootDomain(target.host ?: "")
                // The page used for comparison is the latest navigated URL when one exists and
                // differs from the entry, and the entry URL otherwise.
                val uri = if (viewModel.currentUrl.isNotEmpty() && viewModel.currentUrl != viewModel.host) {
                    Uri.parse(viewModel.currentUrl)
                } else {
                    Uri.parse(viewModel.host)
                }
                val hRoot = UrlUtils.getRootDomain(uri.host ?: "")
                // A request is blocked only when its root differs from the page's, its path
                // differs too, and its root is not listed under reader_source_domain_set. A
                // request to another root with the same path passes, which matches the cross-host
                // redirect case.
                if (hRoot.isNotEmpty() && hRoot != tRoot && uri.path != target.path) {
                    val sourceDomains: Set<String> = MMKV.defaultMMKV().decodeStringSet("reader_source_domain_set", LinkedHashSet())
                    if (!sourceDomains.toMutableSet().contains(tRoot)) return blocked
                }
            }
            // Every request that is not blocked gets the default handling.
            return super.shouldInterceptRequest(view, request)
        }

        /** 旧版错误回调不处理，主框架错误由下面的重载处理。 */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            // Only main-frame failures go to onWebError; failed subresources are ignored.
            if (request?.isForMainFrame == true && error != null) {
                onWebError(request.url.toString(), error.errorCode, error.description.toString())
            }
        }

        /** 只放行 http/https 导航并记录目标地址，其他协议一律拦截。 */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // If the request, URL or scheme is null, the decision falls through to super.
            request?.let { req ->
                req.url?.let { uri ->
                    uri.scheme?.let { scheme ->
                        if (scheme != "http" && scheme != "https") {
                            // Returning true cancels navigation to any scheme other than http or
                            // https.
                            return true
                        }
                        // The target is recorded for the block check and for the redirect test,
                        // and the watchdog restarts for the new navigation.
                        viewModel.currentUrl = uri.toString()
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

        /**
         * When a page finishes, the watchdog is cleared, the options are sent if commit-visible
         * has not already sent them, and a next-article scan is started. The 10 s extraction
         * timeout is armed only when no host-map lookup has failed.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            ErrorReporter.report(this)
            resetWatchdog()
            if (!viewModel.javascriptEnabled) applyJsOptions()
            JsInjector.scanNextArticle(viewModel.sourceUrl, binding.webView)
            viewModel.wideViewport = false
            if (!mapMissing) startTimeout()
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            ErrorReporter.report(this)
            // May run before onPageFinished; the javascriptEnabled flag keeps the options from
            // being sent twice.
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
            // The handler is cancelled on both paths, so a certificate error never lets the load
            // continue.
            if (!isAdded || !isVisible || !isViewAttached()) {
                handler.cancel()
                return
            }
            handler.cancel()
            val failHost = UrlUtils.getHost2(error.url)
            // Reloads only when the failing URL is the latest navigation or is on the entry host;
            // other SSL errors are only cancelled.
            if (viewModel.currentUrl != error.url && failHost != UrlUtils.getHost2(viewModel.host)) {return}   // 非最新入口 -> 不改加载
            // With no map for the failing host, nothing is reloaded, and the watchdog or timeout
            // decides what happens next.
            viewModel.getHostMap(failHost).observeOnce(this@ReadingWebFragment) { map ->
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
            // Only titles for the entry URL count; they also show that the page is alive, so the
            // watchdog is cleared.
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

        /**
         * Every page permission request, including geolocation below, is denied.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            request?.deny()
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            callback?.invoke(origin, false, false)
        }

        /**
         * Alerts, confirms and prompts are answered with confirm at once, and returning true means
         * no dialog is shown.
         */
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
        // The stored text size defaults to 1 and is mapped through TextSizeOption to a zoom rate.
        val webSize = MMKV.defaultMMKV().getInt("web_size", 1)
        binding.webView.settings.textZoom = TextSizeOption.forValue(webSize).rate
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.userAgentString = SystemUserAgent.ua
        viewModel.lastUrl = SystemUserAgent.ua
        // Network images are not loaded, and the cache is cleared and turned off so that every
        // load fetches fresh content.
        binding.webView.settings.blockNetworkImage = true
        binding.webView.clearCache(true)
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.databaseEnabled = true
        binding.webView.settings.setSupportZoom(true)
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.displayZoomControls = false
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.setGeolocationEnabled(true)
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    /**
     * 加载指定URL，非 http/https 地址交给阅读页按目录处理
     * @param[url] 目标URL
     * @param[catalogUrl] 目录URL
     * @return[Unit] 无返回值
     */
    fun load(url: String, catalogUrl: String) {
        // Ignored once the fragment has no attached view.
        if (!isAdded || isDetached || !isViewAttached()) return
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return openUrl(url, catalogUrl)
        }
        // Any address that is not http or https goes to the activity, with the base URL of the
        // address used when no catalog is given.
        return readingActivity.openChapterUrl(url, catalogUrl.ifEmpty { UrlUtils.getBaseUrl(url) })
    }

    /**
     * Starts a fresh load. contentType holds the URL until a title replaces it.
     */
    private fun openUrl(url: String, catalogUrl: String) {
        viewModel.originalUrl = catalogUrl
        viewModel.host = url
        viewModel.currentUrl = ""
        viewModel.contentType = url
        viewModel.wideViewport = true
        // Cancelling the timeout and bumping epoch first keeps callbacks from the previous page
        // from acting on this load.
        cancelTimeout()
        epoch++
        mapMissing = false
        viewModel.javascriptEnabled = false
        // The bridge is installed before loadUrl so that the new page can see the interface under
        // its fresh name.
        binding.webView.stopLoading()
        binding.webView.clearCache(true)
        injectJsBridge()
        binding.webView.loadUrl(url)
        startWatchdog()
    }

    /**
     * 暂停页面
     * @return[Unit] 无返回值
     */
    fun pauseWeb() {
        // pauseTimers pauses JavaScript timers for all WebViews in the process, not only this one.
        binding.webView.onPause()
        binding.webView.pauseTimers()
    }

    /**
     * 恢复页面
     * @return[Unit] 无返回值
     */
    fun resumeWeb() {
        binding.webView.onResume()
        binding.webView.resumeTimers()
    }

    /**
     * 停止加载页面
     * @return[Unit] 无返回值
     */
    fun stopWeb() {
        if (!isAdded || isDetached || !isViewAttached()) return
        binding.webView.stopLoading()
    }

    /** 启动整体加载watchdog的5s计时 @return[Unit] 无返回值 */
    fun startWatchdog() {
        if (!isAdded || isDetached || !isViewAttached()) return
        resetWatchdog()
        // Step one of the watchdog: message 1000 fires after 5 s, and a call to resetWatchdog
        // removes it before then.
        fragmentHandler.sendEmptyMessageDelayed(1000, 5 * 1000L)
    }

    /** 取消watchdog计时；auto 为 true 时按当前主机的映射重新加载 */
    fun resetWatchdog(auto: Boolean = false) {
        if (!isAdded || isDetached || !isViewAttached()) return
        // Both stages are removed, so a reset at any point stops the whole 20 s chain.
        fragmentHandler.removeMessages(1000)
        fragmentHandler.removeMessages(1001)
        if (auto) {
            // Called with auto set to true only by message 1001; it reloads the entry URL through
            // its host map when one exists.
            viewModel.getHostMap(UrlUtils.getHost2(viewModel.host)).observeOnce(this@ReadingWebFragment) { map ->
                if (map != null) {
                    loadWithHostMap(viewModel.host, map, "超时")
                }
            }
        }
    }

    fun updateTitle(title: String) {
        // trimIndent removes common indentation and blank first and last lines before the title is
        // stored.
        viewModel.contentType = title.trimIndent()
    }

    fun handleMessage(message: Message) {
        if (!isAdded || isDetached || !isViewAttached()) return
        when(message.what) {
            1000 -> {
                // Stage two: if no reset arrives within another 15 s, message 1001 fires, so the
                // total is 20 s after startWatchdog.
                fragmentHandler.sendEmptyMessageDelayed(1001, 15 * 1000L)
            }
            1001 -> {
                resetWatchdog(true)
            }
        }
    }

    override fun onDestroyView() {
        // The timeout is cancelled while the binding is still attached, because cancelTimeout
        // needs the view to remove the callback.
        cancelTimeout()
        fragmentHandler.removeCallbacksAndMessages(null)
        binding.webView.run {
            stopLoading()
            clearHistory()
            // The WebView is detached from its parent before destroy, and the chrome client is
            // cleared.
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
        // Callbacks can only be removed while the view exists; the reference is dropped either
        // way.
        timeoutRunnable?.let { if (isViewAttached()) binding.webView.removeCallbacks(it) }
        timeoutRunnable = null
    }

    /**
     * Arms the 10 s fallback that runs when no extraction result arrives; onHtml, openUrl and
     * onWebError without a map cancel it.
     */
    private fun startTimeout() {
        if (!isAdded || isDetached || !isViewAttached()) return
        cancelTimeout()
        timeoutRunnable = Runnable {
            if (!isAdded || isDetached || !isViewAttached()) return@Runnable
            ErrorReporter.report(this@ReadingWebFragment)
            Analytics.getInstance().trackEvent("reader_extract", mutableMapOf("result" to "timeout", "host" to UrlUtils.getHost2(viewModel.host)))
            // On timeout the page source is cleared and the chapter is shown with empty content,
            // using the extracted title or else contentType.
            viewModel.pageSource = ""
            val contentType = viewModel.title.ifEmpty { viewModel.contentType }
            readingActivity.showChapterContent(
                viewModel.host,
                contentType,
                viewModel.referrer,
                viewModel.baseUrl,
                viewModel.requestId,
                ""
            )
        }
        val runnable = timeoutRunnable ?: return
        binding.webView.postDelayed(runnable, 10 * 1000L)
    }

    /**
     * True when the redirect keeps the path but changes the host; an empty or unchanged redirect
     * is never cross-host.
     */
    private fun isRedirectCrossHost(origin: String, redirected: String): Boolean {
        if (redirected.isEmpty() || redirected == origin) return false
        var uri0 = Uri.parse(origin)
        // Empty paths are normalized by appending a slash, so a bare host and host plus "/"
        // compare as equal paths.
        if (uri0.path == "") uri0 = Uri.parse("$origin/")
        var uri1 = Uri.parse(redirected)
        if (uri1.path == "") uri1 = Uri.parse("$redirected/")
        val host0 = uri0.host
        val path0 = uri0.path
        val host1 = uri1.host
        val path1 = uri1.path
        return host0 != host1 && path0 == path1
    }

    /**
     * Handles a main-frame failure by looking up a host map for the failing host.
     */
    private fun onWebError(url: String, errorCode: Int, desc: String) {
        resetWatchdog()
        viewModel.getHostMap(Uri.parse(url).host ?: "").observeOnce(this@ReadingWebFragment) { map ->
            if (map == null) {
                // With no map, the extraction timeout is suppressed and the activity reopens the
                // entry URL with the original catalog.
                mapMissing = true
                cancelTimeout()
                readingActivity.openChapterUrl(viewModel.host, viewModel.originalUrl)
            } else {
                loadWithHostMap(url, map, "错误")
            }
        }
    }

    /**
     * Reloads the URL with the map's origin host replaced by dest, restarts the watchdog, and
     * reports the swap to the server.
     */
    private fun loadWithHostMap(url: String, map: HostMap, reason: String) {
        var mapUrl = UrlUtils.replaceHost(url, map.origin, map.dest)
        val scheme = UrlUtils.getScheme2(url)
        // Any scheme other than https, such as http, is rewritten to https after the host is
        // replaced.
        if (scheme.isNotEmpty() && scheme != "https") {
            mapUrl = mapUrl.replaceFirst("$scheme://", "https://")
        }
        viewModel.currentUrl = mapUrl
        viewModel.contentType = mapUrl
        viewModel.wideViewport = true
        mapMissing = false
        binding.webView.loadUrl(mapUrl)
        startWatchdog()
        // The observer is registered before postHostTake, so it is already in place when the
        // result is posted.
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
        // Registers a one-shot observer that ignores the result, then sends feedback for the entry
        // URL with type 8.
        viewModel.sendFeedback(accountName, 8, "获取下一页链接失败", "", viewModel.host, emptyList())
    }

    companion object
}
