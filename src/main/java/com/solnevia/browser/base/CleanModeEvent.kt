/*
 * Event carrying a clean-mode flag, which stays false unless the one-argument constructor sets it.
 */
package com.solnevia.browser.base

open class CleanModeEvent {
    var cleanMode: Boolean = false

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor()

    constructor(cleanMode: Boolean) {
        this.cleanMode = cleanMode
    }
}
