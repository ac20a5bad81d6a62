/*
 * Receives confirm or cancel from UpdateView's two buttons, after the popup is dismissed.
 */
package com.solnevia.browser.ui.popup

interface UpdateCallback {
    fun onConfirm()
    fun onCancel()
}
