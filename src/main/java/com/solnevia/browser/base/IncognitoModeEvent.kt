/*
 * Event carrying whether incognito mode is open; the flag is set only by the constructor.
 */
package com.solnevia.browser.base

open class IncognitoModeEvent {
    var open: Boolean = false
        private set

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor()

    constructor(open: Boolean) {
        this.open = open
    }
}
