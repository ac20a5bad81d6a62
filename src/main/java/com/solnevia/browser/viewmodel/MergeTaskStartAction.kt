/*
 * Wraps the callback so that invoking it calls its start hook.
 */
package com.solnevia.browser.viewmodel

internal class MergeTaskStartAction(private val callback: MergingViewModel.MergeCallback) {
    operator fun invoke() {
        callback.start()
    }
}
