/*
 * When run inside a coroutine, asks the SolneviaWebView to dispose itself and gives it a callback
 * that calls destroy on the same view.
 */
package com.solnevia.browser.page.fragment

import com.solnevia.browser.page.SolneviaWebView
import kotlinx.coroutines.CoroutineScope

class WebViewDisposer(private val view: SolneviaWebView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.dispose { destroyView(view) }
    }

    private fun destroyView(view: SolneviaWebView) {
        view.destroy()
    }
}
