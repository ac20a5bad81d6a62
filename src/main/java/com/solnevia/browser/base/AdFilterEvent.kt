/*
 * Event pairing a host with an allowed flag; Kotlin callers must use the two-argument constructor,
 * because the no-arg one is hidden.
 */
package com.solnevia.browser.base

open class AdFilterEvent {
    lateinit var host: String
    var allowed: Boolean = false

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor()

    constructor(host: String, allowed: Boolean) {
        this.host = host
        this.allowed = allowed
    }
}
