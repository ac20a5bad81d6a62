/*
 * Sending side of a channel: suspending and non-suspending sends, close with an optional cause,
 * and close callbacks.
 */
package app.channel

interface SendChannel<in E> {

    fun invokeOnClose(handler: (Throwable?) -> Unit)

    suspend fun send(element: E)

    fun trySend(element: E): Any

    val isClosedForSend: Boolean

    public fun close(cause: Throwable? = null): Boolean
}
