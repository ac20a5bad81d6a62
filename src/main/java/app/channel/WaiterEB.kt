/*
 * Wraps a single Waiter, and its toString shows the wrapped waiter.
 */
package app.channel

import kotlinx.coroutines.Waiter

internal class WaiterEB(@JvmField val waiter: Waiter) {
    override fun toString(): String = "WaiterEB($waiter)"
}
