/*
 * Adapts a continuation awaiting a ChannelResult into a Waiter, forwarding each cancellation
 * registration, with its segment and index, to that continuation.
 */
package app.channel

import app.internal.Segment

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Waiter

internal class ContinuationWaiter<E>(@JvmField val cont: CancellableContinuationImpl<ChannelResult<E>>) : Waiter {
    override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
        cont.invokeOnCancellation(segment, index)
    }
}
