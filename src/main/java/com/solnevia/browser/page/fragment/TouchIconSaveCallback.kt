package com.solnevia.browser.page.fragment

import com.solnevia.browser.base.tag
import com.solnevia.browser.download.DownloadCallback
import logging.util.core.AppLogger

/**
 * This only logs the outcome, naming the host and url to identify the icon.
 */
internal class TouchIconSaveCallback(private val hostName: String, private val url: String) :
    DownloadCallback {
    override fun onFailure() {
        AppLogger.log(this.tag, "save $hostName touch icon fail: $url")
    }

    override fun onSuccess(path: String) {
        AppLogger.log(this.tag, "save $hostName touch icon to: $path")
    }

}
