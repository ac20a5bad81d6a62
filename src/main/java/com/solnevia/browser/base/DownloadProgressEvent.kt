/*
 * Event wrapping one DownloadItem; the private setter means only the one-argument constructor
 * assigns it.
 */
package com.solnevia.browser.base

import com.solnevia.browser.download.DownloadItem

open class DownloadProgressEvent {
    lateinit var download: DownloadItem
        private set

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor()

    constructor(download: DownloadItem) {
        this.download = download
    }
}
