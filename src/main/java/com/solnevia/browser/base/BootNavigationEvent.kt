/*
 * Event carrying one path; path is lateinit, so only the one-argument constructor leaves it
 * readable.
 */
package com.solnevia.browser.base

open class BootNavigationEvent {
    lateinit var path: String

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor()

    constructor(path: String) {
        this.path = path
    }
}
