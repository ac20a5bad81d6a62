/*
 * Runs one keyed merge by logging its start, firing the callback's start hook on the main
 * dispatcher, then delegating the merge to the view model.
 */
package com.solnevia.browser.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.Analytics

internal class MergeRunner(
    private val key: String,
    private val viewModel: MergingViewModel,
    private val callback: MergingViewModel.MergeCallback
) {
    suspend fun run() {
        Analytics.getInstance().logMessage("MGNUD - merge " + this.key + " begin")
        // Report the start on the main thread before merging.
        withContext(Dispatchers.Main) { MergeTaskStartAction(callback).invoke() }
        // Only merge failures are caught and printed, so run still returns normally.
        try {
            viewModel.invokeMergeAll(key, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
