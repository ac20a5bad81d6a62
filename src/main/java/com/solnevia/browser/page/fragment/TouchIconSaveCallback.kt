/*
 * Path callback that only logs whether saving a site's touch icon failed or where it was written,
 * tagging each message with the host name.
 */
package com.solnevia.browser.page.fragment

import logging.tag
import listener.PathCallback
import app.util2.Analytics as AppLogger

internal class TouchIconSaveCallback(private val hostName: String, private val url: String) :
    PathCallback {
    override fun onFailure() {
        AppLogger.log(this.tag, "save $hostName touch icon fail: $url")
    }

    override fun onSuccess(path: String) {
        AppLogger.log(this.tag, "save $hostName touch icon to: $path")
    }

}
