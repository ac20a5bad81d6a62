/*
 * Adapts a plain lambda into a LiveData Observer so that wrappers of the same lambda compare equal
 * and hash alike.
 */
package com.solnevia.browser.reading

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** 把函数包装成 LiveData 的 Observer，相等性按被包装的函数判断。*/
internal class FunctionObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    /**
     * Each emitted value is forwarded to the lambda unchanged.
     */
    override fun onChanged(value: Any?): Unit = function.invoke(value)

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Equality depends on the wrapped function alone, so any Observer that also exposes an
            // equal delegate matches, whatever its class.
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashing the same function keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
