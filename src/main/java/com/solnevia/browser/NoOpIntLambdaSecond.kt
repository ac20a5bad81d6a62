/*
 * A shared (Int) -> Unit callback whose invoke has an empty body.
 */
package com.solnevia.browser

internal object NoOpIntLambdaSecond : (Int) -> Unit {

    override fun invoke(p1: Int) {}

}
