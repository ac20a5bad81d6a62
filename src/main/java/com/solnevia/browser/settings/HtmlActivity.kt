/*
 * Shows one titled page in a WebView, launched through start() with "title" and "url" extras.
 * setupToolbar sets the title, configures the WebView, applies the current night mode and then
 * picks a load path. The three known document addresses are fetched as text by HtmlFetcher and
 * injected as HTML, and the bundled asset of the same name is loaded if the fetch fails. Any other
 * address is loaded directly after a short delay. The WebViewClient sends sms, tel, mailto, geo,
 * market and wtai links to outside apps. Back navigation steps through WebView history before
 * leaving the activity.
 */
package com.solnevia.browser.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import app.scrape.HtmlFetcher
import app.scrape.StringCallback

import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityHtmlBinding
import com.solnevia.browser.parcelable.HeaderData
import com.solnevia.browser.settings.user_agent.UserAgentOption
import com.solnevia.browser.settings.web_size.TextSizeOption

/**
 * JavaScript is switched on in setupWebView and again after every finished page, so the lint
 * warning for that setting is suppressed for the class.
 */
@SuppressLint("SetJavaScriptEnabled")
class HtmlActivity : BaseActivity() {

    /**
     * Set only in createContentView, so any use of the binding before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityHtmlBinding

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityHtmlBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        // The toolbar arrow goes through onBackPressed, so it walks WebView history exactly as the
        // system back key does.
        binding.toolbar.btnBack.setOnClickListener { onBackPressed() }
        // With no "title" extra, the toolbar keeps whatever text the layout gives it.
        intent.getStringExtra("title")?.let {
            binding.toolbar.tvTitle.text = it
        }
        setupWebView()
        // The masked night bits equal UI_MODE_NIGHT_YES only when the system is in dark mode, so
        // this applies the current theme before any page loads.
        onDarkModeChanged(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
        // With no "url" extra, the privacy document is shown.
        val url = intent.getStringExtra("url") ?: "https://www.browser.example/privacy_protection"
        // Known documents are fetched remotely and fall back to the bundled asset on error
        when (url) {
            "https://www.browser.example/user_agreement" -> {
                HtmlFetcher.loadText("https://www.browser.example/user_agreement", object : StringCallback {
                    override fun onError(e: Exception) {
                        binding.webView.loadUrl("file:///android_asset/user_agreement.html")
                    }

                    override fun onSuccess(resp: String) {
                        // The fetched text is trimmed of surrounding whitespace and loaded as
                        // UTF-8 HTML, with the remote address recorded as the history URL of the
                        // entry.
                        binding.webView.loadDataWithBaseURL("", resp.trim(), "text/html", "UTF-8", "https://www.browser.example/user_agreement")
                    }
                })
            }

            "https://www.browser.example/privacy_protection" -> {
                HtmlFetcher.loadText("https://www.browser.example/privacy_protection", object : StringCallback {
                    override fun onError(e: Exception) {
                        binding.webView.loadUrl("file:///android_asset/privacy_protection.html")
                    }

                    override fun onSuccess(resp: String) {
                        binding.webView.loadDataWithBaseURL("", resp.trim(), "text/html", "UTF-8", "https://www.browser.example/privacy_protection")
                    }
                })
            }

            "https://www.browser.example/cancellation_agreement" -> {
                HtmlFetcher.loadText("https://www.browser.example/cancellation_agreement", object : StringCallback {
                    override fun onError(e: Exception) {
                        binding.webView.loadUrl("file:///android_asset/cancellation_agreement.html")
                    }

                    override fun onSuccess(resp: String) {
                        binding.webView.loadDataWithBaseURL("", resp.trim(), "text/html", "UTF-8", "https://www.browser.example/cancellation_agreement")
                    }
                })
            }

            else -> {
                // The load runs 100 ms later on the handler rather than inside setupToolbar.
                handler.postDelayed({
                    loadPageUrl(url)
                }, 100)
            }
        }
    }

    override fun onBackPressed() {
        // The activity closes only once the WebView has no earlier page left to return to.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupWebView() {
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Text zoom is the rate of the size option for value 1, not a saved user choice.
        binding.webView.settings.textZoom = TextSizeOption.forValue(1).rate
        binding.webView.settings.userAgentString = UserAgentOption.getCurrentUserAgent()
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.databaseEnabled = true
        binding.webView.settings.setSupportZoom(true)
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.displayZoomControls = false
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.setGeolocationEnabled(true)
        // An https page may not load any http subresource.
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        binding.webView.webViewClient = object : WebViewClient() {
            // Each caller returns true after this runs, so the WebView never loads the link
            // itself. Any exception from startActivity, such as no app handling the URI, is
            // caught, so the tap does nothing instead of crashing.
            private fun openExternal(uri: Uri) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.toString()
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // Deferring to the base class leaves the default WebViewClient behaviour, which
            // cancels a load that has a certificate error.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Keeps JavaScript enabled after each page load, whatever a page or setting may
                // have changed.
                binding.webView.settings.javaScriptEnabled = true
            }

            // The base result tells the WebView to fetch every resource itself, so no response is
            // ever replaced here.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url
                if (url != null) {
                    var logs = "shouldInterceptRequest - $url \n"
                    val headers = request.requestHeaders
                    if (headers != null) {
                        logs += "headers:\n"
                        headers.forEach { (k, v) ->
                            logs += "$k : $v\n"
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }

            // Returning true stops the WebView from loading the request, and false lets it load
            // normally. Only the branches below that call openExternal hand the link to another
            // app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request?.url != null) {
                    when (request.url?.scheme) {
                        "sms" -> {
                            request.url?.schemeSpecificPart
                            request.url?.let { url ->
                                openExternal(url)
                                return true
                            }
                            return false
                        }

                        "tel" -> {
                            request.url?.schemeSpecificPart
                            request.url?.let { url ->
                                openExternal(url)
                                return true
                            }
                            return false
                        }

                        "mailto" -> {
                            request.url?.schemeSpecificPart
                            request.url?.let { url ->
                                openExternal(url)
                                return true
                            }
                            return false
                        }

                        "geo", "geopoint" -> {
                            request.url.schemeSpecificPart
                            // geo and geopoint links are both rebuilt with the geo scheme, so
                            // "geopoint:12.3,45.6" opens as "geo:12.3,45.6".
                            val url = Uri.parse("geo:${request.url.schemeSpecificPart}")
                            openExternal(url)
                            return true
                        }

                        "market" -> {
                            request.url.schemeSpecificPart
                            openExternal(request.url)
                            return true
                        }

                        "wtai" -> {
                            // WTAI make-call links are dialed as tel: URIs
                            val mUrl = request.url.toString()
                            if (mUrl.startsWith("wtai://wp/mc;") && mUrl.length > 13) {
                                val number = mUrl.substring(13)
                                openExternal(Uri.parse("tel:$number"))
                                return true
                            }
                            return true
                        }

                        // A URI with no scheme is left for the WebView to handle.
                        null -> return false

                        else -> {
                            // http, https and all other schemes fall through to return false, so
                            // the WebView loads them in place.
                            val headers = mutableListOf<HeaderData>()
                            var logs = "shouldOverrideUrlLoading - ${request.url} \n"
                            val customHeaders = request.requestHeaders
                            if (customHeaders != null) {
                                logs += "headers:\n"
                                headers.forEach { header ->
                                    logs += "${header.key} : ${header.value}\n"
                                    customHeaders[header.key] = header.value
                                }
                            }
                        }
                    }
                }
                return false
            }
        }
        // Console and progress events go to ConsoleChromeClient.
        binding.webView.webChromeClient = ConsoleChromeClient()
    }

    private fun loadPageUrl(url: String) {
        // This is the direct path for any address other than the three documents, which arrive as
        // fetched HTML or bundled assets instead.
        binding.webView.loadUrl(url)
    }

    /**
     * Called from setupToolbar with the current night state. Algorithmic darkening is applied only
     * where the WebView reports the feature, and any exception from it is ignored, so the dark
     * mask and scrollbar still update.
     */
    override fun onDarkModeChanged(isDarkMode: Boolean) {
        try {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(binding.webView.settings, isDarkMode)
            }
        } catch (_: Exception) {
        }

        // The overlay view is shown only in dark mode, whether or not the page content itself was
        // darkened.
        binding.vDarkMask.isVisible = isDarkMode
        // The scrollbar drawable setters exist only from API 29, so older devices keep the default
        // scrollbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.webView.verticalScrollbarThumbDrawable = ResourcesCompat.getDrawable(resources, R.drawable.web_scrollbar_vertical, null)
            binding.webView.verticalScrollbarTrackDrawable = ResourcesCompat.getDrawable(resources, R.drawable.web_scrollbar_vertical_track, null)
        }
    }

    companion object {
        /**
         * Puts the title and url into the extras that setupToolbar reads back under the same keys.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, HtmlActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

}
