/*
 * Pairs a DownloadInfo with a uuid string, both late-initialized; the two-argument constructor
 * sets both at once.
 */
package com.solnevia.browser.base

import com.solnevia.browser.parcelable.DownloadInfo

class DownloadTipEvent {
    lateinit var downloadInfo: DownloadInfo
        private set
    lateinit var uuid: String

    constructor(downloadInfo: DownloadInfo, uuid: String) {
        this.downloadInfo = downloadInfo
        this.uuid = uuid
    }

    /**
     * Sets neither property, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    constructor()
}
