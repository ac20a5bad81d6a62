/*
 * Wraps the callback so that invoking it calls its end hook.
 */
package com.solnevia.browser.viewmodel

internal class MergeTaskFinishAction(private val callback: MergingViewModel.MergeCallback) {
    operator fun invoke() {
        callback.end()
    }
}
