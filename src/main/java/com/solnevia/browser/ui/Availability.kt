/*
 * Declares a one-method contract for reporting a yes-or-no availability state.
 */
package com.solnevia.browser.ui

interface Availability {
    fun isAvailable(): Boolean
}
