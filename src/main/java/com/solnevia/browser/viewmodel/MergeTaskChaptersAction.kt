/*
 * Wraps the callback so that invoking it reports chapters as merged.
 */
package com.solnevia.browser.viewmodel

internal class MergeTaskChaptersAction(private val callback: MergingViewModel.MergeCallback) {
    operator fun invoke() {
        callback.onChaptersMerged()
    }
}
