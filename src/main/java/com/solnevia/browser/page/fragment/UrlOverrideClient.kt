/*
 * Takes over every link navigation: it calls goBackInHistory(true) on the page model, then loads
 * the target through the fragment's web container with a referer header. It always returns true,
 * so WebView never loads the link itself.
 */
package com.solnevia.browser.page.fragment

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solnevia.browser.parcelable.HeaderData

internal class UrlOverrideClient(private val fragment: NewWebFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri = request?.url ?: return true
        fragment.pageModel.goBackInHistory(true)
        val customHeaders = mutableListOf(HeaderData("referer", fragment.pageModel.referer))
        fragment.webContainer.load(fragment.progress, uri.toString(), customHeaders)
        return true
    }

}
