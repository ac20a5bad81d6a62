/*
 * Shows a centered popup that loads the diagnosis page for one domain in a WebView and turns the
 * verdict the page reports into result state and a DetectResultEvent. onCreate configures the
 * WebView, registers this popup as the JS bridge listener, and loads the page. Navigation stays on
 * the bsb host, where the finished page gets script injected. The verdict arrives through
 * onDetectResult as a '#'-separated string, and handleResult, run on the UI thread, fills
 * hasResult, resultType, detail and the record fields while switching the panels. The confirm
 * button reads those same fields, so their values at tap time decide what is posted.
 */
package com.solnevia.browser.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.res.ResourcesCompat
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.pages.JsInjector
import app.pages.WebViewJsBridge
import app.sync.AppConfigStore
import app.util3.UrlUtils
import com.solnevia.browser.App
import com.solnevia.browser.base.DetectResultEvent
import com.solnevia.browser.databinding.PopupDetectBinding
import com.solnevia.browser.settings.user_agent.SystemUserAgent
import com.solnevia.browser.settings.web_size.TextSizeOption
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

/**
 * Of the WebViewEventListener callbacks, only onDetectResult has a body here; the others are
 * empty.
 */
class DetectView(
    context: Context,
    val darkMode: Boolean ,
    val domain: String,
    val url: String
) : CenterPopupView(context) , WebViewJsBridge.WebViewEventListener{

    /**
     * Stays false until handleResult runs, and onConfirmClicked posts nothing while it is false.
     */
    private var hasResult = false
    /**
     * 0 for a safe verdict and 1 for any other, as set by handleResult.
     */
    private var resultType = 0
    private var detail = ""
    private var recordNumber = ""
    private var recordTime = ""
    private var recordType = ""
    lateinit var binding: PopupDetectBinding

    @SuppressLint("SetJavaScriptEnabled")
    protected override fun onCreate() {
        super.onCreate()
        binding = PopupDetectBinding.bind(popupImplView)
        binding.btnConfirm.setOnClickListener {
            onConfirmClicked(this)
        }
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val webSettings = binding.webView.settings
        // Falls back to 1 when the key is missing; TextSizeOption maps the stored value to a
        // textZoom percentage.
        val sizeValue = MMKV.defaultMMKV().getInt("web_size", 1)
        webSettings.textZoom = TextSizeOption.forValue(sizeValue).rate
        // 设置支持js
        webSettings.javaScriptEnabled = true
        // System user agent plus a space plus the configured Baidu suffix.
        webSettings.userAgentString = SystemUserAgent.ua + " " + AppConfigStore.getConfig().baiduUA
        // 支持访问文件
        webSettings.allowFileAccess = true
        // 设置DOM storage
        webSettings.domStorageEnabled = true
        // 设置数据库
        webSettings.databaseEnabled = true
        // 支持缩放
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // 设置地理位置服务
        webSettings.setGeolocationEnabled(true)
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Page scripts reach the bridge under the name injectListener; it is added before loadUrl
        // at the end of onCreate so the loaded page can see it.
        binding.webView.addJavascriptInterface(WebViewJsBridge(App.context, this), "injectListener")
        binding.webView.webViewClient = object : WebViewClient() {
            // Injection happens only when UrlUtils.getHost2 returns bsb.baidu.com for the finished
            // URL; a null URL is skipped.
            override fun onPageFinished(webView: WebView?, s: String?) {
                super.onPageFinished(webView, s)
                binding.webView.settings.javaScriptEnabled = true
                s?.let {
                    if (UrlUtils.getHost2(s) == "bsb.baidu.com") {
                        JsInjector.detectTds(context, binding.webView)
                    }
                }
            }

            // Defers to the default, so every resource request loads as normal.
            override fun shouldInterceptRequest(webView: WebView, webResourceRequest: WebResourceRequest): WebResourceResponse? {
                return super.shouldInterceptRequest(webView, webResourceRequest)
            }

            // Returning false lets the WebView load and true blocks it: a request to the bsb host
            // loads and switches to the loading panels, while every other URL, and a null request
            // or URL, is blocked.
            override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
                webResourceRequest?.url?.let {
                    val url = it.toString()
                    val host = it.host
                    if (host == "bsb.baidu.com") {
                        showLoadingState()
                        return false
                    } else if (url == "https://bsb.baidu.com/enterprise_certificate") {
                        //安全认证
                        return true
                    }
                }

                return true
            }
        }
        binding.webView.webChromeClient = ConsoleLogClient()

        // 按 darkMode 允许或禁止算法深色
        try {
            if (WebViewFeature.isFeatureSupported(
                    WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(binding.webView.settings, darkMode)
            }
        } catch (e: Exception) {
        }

        // The scrollbar drawable setters exist from API 29, hence the Q check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.webView.verticalScrollbarThumbDrawable = ResourcesCompat.getDrawable(resources, 2131231170, null)
            binding.webView.verticalScrollbarTrackDrawable = ResourcesCompat.getDrawable(resources, 2131231169, null)
        }

        binding.tvDomain.text = this.domain
        binding.webView.loadUrl("https://bsb.baidu.com/diagnosis?s_cap=$domain")
    }

    override fun call(func: String, ack: String, args: Array<out Any>) {
    }

    /**
     * INVISIBLE hides the WebView but keeps its layout space, unlike GONE.
     */
    private fun showLoadingState() {
        binding.webView.visibility = INVISIBLE
        binding.llDetect.visibility = VISIBLE//显示检测区域
        binding.llLoading.visibility = VISIBLE//显示loading区域
    }

    companion object {
        /**
         * Fields are split on '#': the first is the verdict, the second the detail text, the third
         * yes or no for the record status, and any from the fourth on are record lines. Each check
         * on size lets a short message set only what it contains.
         */
        private fun handleResult(view: DetectView, s1: String) {
            view.binding.llLoading.visibility = INVISIBLE//隐藏loading区域
            view.binding.llIcp.visibility = VISIBLE//显示结果信息区域
            val ss = s1.split("#")
            val size = ss.size
            // split returns at least one element, so even an empty message sets hasResult; it then
            // has one empty field and lands in the non-danger, non-safe set below.
            if (size >= 1) {
                view.hasResult = true
                if (ss[0] == "result_safety") {
                    view.resultType = 0
                    view.binding.llSafe.visibility = VISIBLE
                    view.binding.ivSafe.setImageResource(2131231440)
                    view.binding.tvSafe.text = view.context.getString(2131886314)
                    view.binding.tvSafe.setTextColor(ResourcesCompat.getColor(view.resources, 2131099902, null))
                } else {
                    view.resultType = 1
                    view.detail = ""
                    view.recordNumber = ""
                    view.recordTime = ""
                    view.recordType = ""
                    val danger = ss[0] == "result_danger"
                    view.binding.tvIcp.text = "无"
                    view.binding.tvIcpStatus.text = view.context.getString(2131886310)
                    view.binding.btnConfirm.setTextColor(ResourcesCompat.getColor(view.resources, if (danger) 2131099904 else 2131099903, null))

                    view.binding.llSafe.visibility = VISIBLE
                    view.binding.ivSafe.setImageResource(if (danger) 2131231442 else 2131231441)
                    view.binding.tvSafe.text = view.context.getString(if (danger) 2131886316 else 2131886315)
                    view.binding.tvSafe.setTextColor(ResourcesCompat.getColor(view.resources, if (danger) 2131099904 else 2131099903, null))
                }

                if (size >= 2) {
                    view.binding.tvDetail.text = ss[1]
                    view.detail = ss[1]
                }
                // A third field other than yes or no leaves the state from the first field
                // unchanged.
                if (size >= 3) {
                    val safety = ss[2]
                    if (safety == "yes") {
                        //已备案
                        val sb = StringBuilder()
                        // Indices 0 to 2 are skipped. Each later field is shown followed by CRLF,
                        // and known prefixes fill the record fields with the text after the first
                        // colon. Example: result_safety#ok#yes#备案编号:X123 sets recordNumber to X123
                        // and tvIcp to that line plus CRLF.
                        for ((i, s) in ss.withIndex()) {
                            if (i > 2) {
                                sb.append(s).append("\r\n")
                                if (s.startsWith("备案类型:")) {
                                    view.recordType = s.substringAfter(":")
                                } else if (s.startsWith("备案编号:")) {
                                    view.recordNumber = s.substringAfter(":")
                                } else if (s.startsWith("备案时间:")) {
                                    view.recordTime = s.substringAfter(":")
                                }
                            }
                        }
                        view.binding.tvIcp.text = sb.toString()
                        view.binding.tvIcpStatus.text = view.context.getString(2131886311)
                        view.binding.btnConfirm.setTextColor(ResourcesCompat.getColor(view.resources, 2131099902, null))

                        // The verdict panel is set again with the same values as in the
                        // first-field branch, while tvIcp, tvIcpStatus and the button color now
                        // reflect a record.
                        if (ss[0] == "result_safety") {
                            view.resultType = 0
                            view.binding.llSafe.visibility = VISIBLE
                            view.binding.ivSafe.setImageResource(2131231440)
                            view.binding.tvSafe.text = view.context.getString(2131886314)
                            view.binding.tvSafe.setTextColor(ResourcesCompat.getColor(view.resources, 2131099902, null))
                        } else {
                            // A danger verdict keeps the danger set, as above.
                            val danger = ss[0] == "result_danger"
                            view.resultType = 1
                            view.binding.llSafe.visibility = VISIBLE
                            view.binding.ivSafe.setImageResource(if (danger) 2131231442 else 2131231441)
                            view.binding.tvSafe.text = view.context.getString(if (danger) 2131886316 else 2131886315)
                            view.binding.tvSafe.setTextColor(ResourcesCompat.getColor(view.resources, if (danger) 2131099904 else 2131099903, null))
                        }
                    } else if (safety == "no") {
                        //无备案信息，未通过备案
                        view.resultType = 1
                        view.detail = ""
                        view.recordNumber = ""
                        view.recordTime = ""
                        view.recordType = ""
                        view.binding.tvIcp.text = "无"
                        view.binding.tvIcpStatus.text = view.context.getString(2131886310)
                        view.binding.btnConfirm.setTextColor(ResourcesCompat.getColor(view.resources, 2131099904, null))

                        view.binding.llSafe.visibility = VISIBLE
                        view.binding.ivSafe.setImageResource(2131231442)
                        view.binding.tvSafe.text = view.context.getString(2131886316)
                        view.binding.tvSafe.setTextColor(ResourcesCompat.getColor(view.resources, 2131099904, null))
                    }
                }
            }
        }

        /**
         * With a result, the popup is dismissed and then the event is posted. Without one, only dismiss()
         * runs and nothing is posted.
         */
        private fun onConfirmClicked(view: DetectView) {
            if (view.hasResult) {
                // The event is built from the fields before dismiss, with the domain reduced by
                // UrlUtils.getRootDomain.
                val resultEvent = DetectResultEvent(
                    UrlUtils.getRootDomain(view.domain), view.resultType, view.recordNumber,
                    view.detail, view.recordTime, view.recordType
                )
                view.dismiss()
                postResult(resultEvent)
            } else {
                view.dismiss()
            }
        }

        private fun postResult(event: DetectResultEvent) {
            // Posted on the default EventBus, so only subscribers registered there receive it.
            EventBus.getDefault().post(event)
        }
    }

    class ConsoleLogClient internal constructor() : WebChromeClient() {
        /**
         * Returns the superclass result, so the default console handling decides what happens to
         * the message.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.let {
                val level = it.messageLevel()
                val message = it.message()
                val sourceId = it.sourceId()
                val lineNumber = it.lineNumber()
            }
            return super.onConsoleMessage(consoleMessage)
        }
    }

    override fun onPushState2(url: String, originUrl: String) {
    }

    override fun onReplaceState2(url: String, originUrl: String) {
    }

    override fun onArticleFound(
        title: String,
        prev: String,
        next: String,
        catalog: String,
        isBookPage: Boolean
    ) {
    }

    override fun onTitleFound(title: String) {
    }

    override fun onImageFound(image: String) {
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

    override fun onVideoInfo(src: String) {
    }

    override fun onVideoPlay(src: String, position: String) {
    }

    /**
     * post queues handleResult on this view's UI thread, so its view changes run there whichever
     * thread calls this method.
     */
    override fun onDetectResult(msg: String) {
        post { handleResult(this, msg) }
    }

    override fun onShowSource(source: String) {
    }

    override fun onFloatAdFound(count: Int) {
    }

    override fun onFullScreenAdFound(count: Int) {
    }

    override fun onArticleClicked(url: String) {
    }

    override fun getImplLayoutId(): Int {
        return 2131558783
    }

}
