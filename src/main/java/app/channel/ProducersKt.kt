/*
 * Starts producer coroutines that fill a new channel and return it for receiving, and lets a
 * producer suspend until its channel closes. produceChannel does the work; produce forwards to it
 * with no completion handler and the default overflow and start settings.
 */
package app.channel

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext

suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit) {
    // The continuation's own context, not the scope's coroutineContext property
    val cont = kotlin.coroutines.coroutineContext[Job]
    // Passes only when the current coroutine's Job is this very scope object; from any other
    // coroutine, such as a child, it throws.
    if (cont !== this)
        throw  IllegalStateException("awaitClose() can only be invoked from the producer context")
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            invokeOnClose { continuation.resume(Unit) }
        }
    }
     finally {
        // Runs once the close handler resumes the wait or the wait is cancelled, so the cleanup
        // block happens either way.
        block.invoke()
    }
}



fun <E> CoroutineScope.produceChannel(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext= newCoroutineContext(context)
    val coroutine = ProducerCoroutine<E>(newContext, channel)
    // Attached before start so the handler is in place even if the block finishes at once.
    if (onCompletion != null) coroutine.invokeOnCompletion(onCompletion)
    coroutine.start(start, coroutine, block)
   return coroutine
}


fun <E> CoroutineScope.produce(
    context: CoroutineContext,
    capacity: Int,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> = produceChannel(context, capacity, onCompletion = null, block = block)
