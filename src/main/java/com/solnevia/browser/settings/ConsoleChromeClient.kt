/*
 * Console and progress events are handed unchanged to the default WebChromeClient handling, and
 * the console callback returns whatever the base class returns.
 */
package com.solnevia.browser.settings

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class ConsoleChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.let { m ->
            "[${m.messageLevel()}] ${m.message()}, source=${m.sourceId()}, line=${m.lineNumber()}"
        }
        return super.onConsoleMessage(consoleMessage)
    }
}
