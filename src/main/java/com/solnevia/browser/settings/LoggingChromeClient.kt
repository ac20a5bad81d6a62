/*
 * Logs page console output and load progress from a WebView while keeping the default chrome
 * behaviour.
 */
package com.solnevia.browser.settings

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView

import logging.Logger

class LoggingChromeClient internal constructor() : WebChromeClient() {

    /**
     * Logs the level, text, source and line of each console message, then returns the default
     * result.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.let {
            Logger.log("${it.messageLevel()} - ${it.message()} - ${it.sourceId()} - ${it.lineNumber()}")
        }
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        Logger.log("onProgressChanged $newProgress")
    }
}
