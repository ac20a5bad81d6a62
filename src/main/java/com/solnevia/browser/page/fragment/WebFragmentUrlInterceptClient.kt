/*
 * Takes over link navigation inside the WebView and sends the request URL through the fragment's
 * navigator for its tab, with a referer header set to the model's current URL.
 */
package com.solnevia.browser.page.fragment

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solnevia.browser.parcelable.HeaderData

class WebFragmentUrlInterceptClient(private val fragment: WebFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(webView: WebView?, resourceRequest: WebResourceRequest?): Boolean {
        resourceRequest?.url?.let { url ->
            fragment.getModelOf().isNavigating = true
            fragment.getNavigator()?.onUrlMissing(fragment.tabId, url.toString(), mutableListOf(
                HeaderData("referer", fragment.getModelOf().currentUrl)
            ))
        }
        // Returning true stops the WebView from loading by itself, even when the request or its
        // URL is null.
        return true
    }
}
