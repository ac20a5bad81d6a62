/*
 * An (Int) -> Unit callback that ignores its argument and refreshes the multi-page lists.
 */
package com.solnevia.browser

internal class RefreshMainLambda(
    private val activity: MainActivity
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        activity.refreshMultiPage()
    }
}
