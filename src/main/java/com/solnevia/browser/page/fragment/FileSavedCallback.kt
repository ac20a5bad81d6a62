/*
 * Implements PathCallback so that both a successful save and a failed one pass this callback
 * instance to ErrorReporter.report; the saved path itself is not used.
 */
package com.solnevia.browser.page.fragment

import activitytrack.ErrorReporter
import listener.PathCallback

class FileSavedCallback(
    private val url: String, private val downloadDir: String?
) : PathCallback {
    override fun onSuccess(path: String) {
        ErrorReporter.report(this)
    }

    override fun onFailure() {
        ErrorReporter.report(this)
    }
}
