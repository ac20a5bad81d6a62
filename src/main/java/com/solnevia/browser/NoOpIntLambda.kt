/*
 * A shared (Int) -> Unit callback that ignores its argument entirely.
 */
package com.solnevia.browser

internal object NoOpIntLambda : (Int) -> Unit {

    override fun invoke(p1: Int) {}

}
