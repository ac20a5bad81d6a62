/*
 * A shared (Int) -> Unit callback that does nothing with its value.
 */
package com.solnevia.browser

internal object NoOpIntLambdaAlt : (Int) -> Unit {

    override fun invoke(p1: Int) {}

}
