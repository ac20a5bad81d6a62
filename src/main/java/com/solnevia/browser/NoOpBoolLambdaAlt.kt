/*
 * A shared (Boolean) -> Unit callback that does nothing with its value.
 */
package com.solnevia.browser

internal object NoOpBoolLambdaAlt : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {}

}
