/*
 * Receives a confirmed delete together with the alsoDeleteFile choice.
 */
package com.solnevia.browser.ui.popup

interface DeleteConfirmListener {
    fun onConfirm(alsoDeleteFile: Boolean)
}
