/*
 * Four callbacks: three option choices and a cancel, one per outcome.
 */
package com.solnevia.browser.ui.popup

interface OptionListener {
    fun onPrimary()
    fun onSecondary()
    fun onTertiary()
    fun onCancel()
}
