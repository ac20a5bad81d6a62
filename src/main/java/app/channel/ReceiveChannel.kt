/*
 * Receiving side of a channel: suspending receive, non-suspending poll, cancel and iteration.
 */
package app.channel

import java.util.concurrent.CancellationException

interface ReceiveChannel<out E> {
    suspend fun receive(): ChannelResult<E>
    fun cancel(cause: CancellationException?)
    operator fun iterator(): ChannelIterator<E>
    fun poll(): Any?
}
