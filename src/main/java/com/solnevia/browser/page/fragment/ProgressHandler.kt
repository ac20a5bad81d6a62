/*
 * Turns a load progress value into the model's progress visibility: any value above zero shows it,
 * and zero or a negative value hides it.
 */
package com.solnevia.browser.page.fragment

class ProgressHandler(private val fragment: WebFragment) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        updateProgress(progress)
    }

    private fun updateProgress(progress: Int) {
        fragment.getModelOf().isProgressVisible = progress > 0
    }
}
