/*
 * Wraps the callback so that invoking it reports history as merged.
 */
package com.solnevia.browser.viewmodel

internal class MergeTaskHistoryAction(private val callback: MergingViewModel.MergeCallback) {
    operator fun invoke() {
        callback.onHistoryMerged()
    }
}
