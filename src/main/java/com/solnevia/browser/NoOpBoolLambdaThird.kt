package com.solnevia.browser

/**
 * A shared (Boolean) -> Unit callback whose invoke has an empty body.
 */
internal object NoOpBoolLambdaThird : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {}

}
