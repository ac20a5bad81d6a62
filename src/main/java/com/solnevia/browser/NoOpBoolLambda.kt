/*
 * A shared (Boolean) -> Unit callback that ignores its argument entirely.
 */
package com.solnevia.browser

internal object NoOpBoolLambda : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {}

}
