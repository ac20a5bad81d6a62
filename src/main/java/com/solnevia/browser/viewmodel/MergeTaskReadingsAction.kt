/*
 * Wraps the callback so that invoking it reports readings as merged.
 */
package com.solnevia.browser.viewmodel

internal class MergeTaskReadingsAction(private val callback: MergingViewModel.MergeCallback) {
    operator fun invoke() {
        callback.onReadingsMerged()
    }
}
