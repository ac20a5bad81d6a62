/*
 * Event wrapping one DownloadInfo, assigned by the constructor and read-only outside the class
 * because its setter is private.
 */
package com.solnevia.browser.base

import com.solnevia.browser.parcelable.DownloadInfo

open class DownloadEvent {
    lateinit var downloadInfo: DownloadInfo
        private set

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor()

    constructor(downloadInfo: DownloadInfo) {
        this.downloadInfo = downloadInfo
    }
}
