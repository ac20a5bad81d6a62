/*
 * Wraps the callback so that invoking it reports books as merged.
 */
package com.solnevia.browser.viewmodel

internal class MergeTaskBooksAction(private val callback: MergingViewModel.MergeCallback) {
    operator fun invoke() {
        callback.onBooksMerged()
    }
}
