/*
 * Wraps the callback so that invoking it reports bookmarks as merged.
 */
package com.solnevia.browser.viewmodel

internal class MergeTaskBookmarksAction(private val callback: MergingViewModel.MergeCallback) {
    operator fun invoke() {
        callback.onBookmarksMerged()
    }
}
