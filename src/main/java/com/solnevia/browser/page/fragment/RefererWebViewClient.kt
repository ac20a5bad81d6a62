/*
 * A WebView client that intercepts navigations and passes each target URL to the fragment's
 * webViewState, together with the fragment's pageIndex and a header list.
 */
package com.solnevia.browser.page.fragment

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solnevia.browser.parcelable.HeaderData

class RefererWebViewClient(
    private val fragment: WebFragment
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest?
    ): Boolean {
        // Loads the requested URL in the fragment's page, sending the current URL as referer
        request
            ?.url
            ?.let { url ->
                fragment.model.fromNewWindow = true
                val headers = mutableListOf<HeaderData>()
                headers.add(HeaderData("referer", fragment.model.currentUrl))
                fragment.webViewState?.onUrlMissing(
                    fragment.pageIndex, url.toString(), headers
                )
            }
        // This always returns true, so WebView never loads the URL itself; a null request or a
        // null URL is consumed without any load.
        return true
    }
}
