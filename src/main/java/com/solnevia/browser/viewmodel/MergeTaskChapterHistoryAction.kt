/*
 * Wraps the callback so that invoking it reports chapter history as merged.
 */
package com.solnevia.browser.viewmodel

internal class MergeTaskChapterHistoryAction(private val callback: MergingViewModel.MergeCallback) {
    operator fun invoke() {
        callback.onChapterHistoryMerged()
    }
}
