/*
 * Wraps a Kotlin function as a LiveData Observer, so each value delivered to onChanged goes
 * straight to that function.
 */
package com.solnevia.browser.page.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(
    private val function: Function1<Any?, Unit>
) : androidx.lifecycle.Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Two wrappers are equal when they hold an equal function, so removing an observer built from
     * that function matches it; hashCode uses the same delegate, which keeps it consistent with
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
