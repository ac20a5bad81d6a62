/*
 * Wraps the callback so that invoking it reports collects as merged.
 */
package com.solnevia.browser.viewmodel

internal class MergeTaskCollectsAction(private val callback: MergingViewModel.MergeCallback) {
    operator fun invoke() {
        callback.onCollectsMerged()
    }
}
