package com.solnevia.browser.page.fragment

import com.solnevia.browser.page.SolneviaWebView

// Destroys the web view once it has been disposed
internal fun disposeWebView(webView: SolneviaWebView) {
    // destroy waits for the dispose callback instead of following it directly.
    webView.dispose {
        webView.destroy()
    }
}
