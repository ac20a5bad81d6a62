/*
 * Two adapters are equal, and hash alike, when they wrap the same function object, so removing an
 * observer built from the same function finds the one added earlier.
 */
package com.solnevia.browser

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a Kotlin function as a LiveData observer.
 */
internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
    
    /**
     * Equality accepts any Observer that is also a FunctionAdapter, not only this class.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    
    override fun hashCode(): Int =
        getFunctionDelegate().hashCode()
}
