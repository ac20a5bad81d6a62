/*
 * Event object carrying an optional OkGo download Progress, which stays null when built without
 * one.
 */
package com.solnevia.browser.base

import com.lzy.okgo.model.Progress

open class DownloadInstallEvent {
    private var progress: Progress? = null

    constructor()

    constructor(progress: Progress) {
        this.progress = progress
    }

    open fun getProgress(): Progress? {
        return progress
    }
}
