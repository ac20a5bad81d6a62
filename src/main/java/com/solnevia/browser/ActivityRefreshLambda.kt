/*
 * An (Int) -> Unit callback that ignores its argument and rechecks user state.
 */
package com.solnevia.browser

internal class ActivityRefreshLambda(
    private val activity: MainActivity
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        activity.checkUserState()
    }
}
