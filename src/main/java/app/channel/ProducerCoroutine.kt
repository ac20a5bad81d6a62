/*
 * Runs a producer block as a coroutine tied to its channel, closing the channel with the failure
 * cause on cancellation and with no cause on normal completion.
 */
package app.channel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
internal class ProducerCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>
) : ChannelCoroutine<E>(parentContext, channel, true, true), ProducerScope<E> {

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // When close returns false and the cause is still unhandled, the cause goes to
        // handleCoroutineException for this context instead of being dropped.
        if (!_channel.close(cause) && !handled)
        handleCoroutineException(context, cause)
    }

    override fun onCompleted(value: Unit) {
        _channel.close()
    }

    override val isActive: Boolean
        get() = super.isActive
}
