/*
 * Event carrying an origin and destination Uri, the origin URL string and a new title; all four
 * are lateinit with public setters, so any holder can reassign them.
 */
package com.solnevia.browser.base

import android.net.Uri

open class HostChangedEvent {
    lateinit var origin: Uri
    lateinit var dest: Uri
    lateinit var originUrl: String
    lateinit var newTitle: String

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor()

    constructor(origin: Uri, dest: Uri, originUrl: String, newTitle: String) {
        this.origin = origin
        this.dest = dest
        this.originUrl = originUrl
        this.newTitle = newTitle
    }
}
