/*
 * Receiver for producer blocks: a coroutine scope that can also send, exposing its target channel.
 */
package app.channel

import kotlinx.coroutines.CoroutineScope

interface ProducerScope<in E> : CoroutineScope, SendChannel<E> {

    public val channel: SendChannel<E>

}
