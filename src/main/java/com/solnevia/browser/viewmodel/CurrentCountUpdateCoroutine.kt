/*
 * Runs a one-step coroutine body that hands the value held in a shared IntRef to a stored
 * callback. Each copy made by create keeps the same IntRef, so any write to element made before
 * the body runs is what the callback receives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.solnevia.browser.viewmodel

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

// Suspend block that reports the collected count to the callback.
internal class CurrentCountUpdateCoroutine(
    private val callback: (Int) -> Unit,
    private val count: Ref.IntRef,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Never changed here, so the first branch of invokeSuspend is the only one that runs the body.
     */
    private var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        COROUTINE_SUSPENDED

        when (this.label) {
            0 -> {
                result.throwOnFailure()
                this.callback(this.count.element)
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // create binds the copy to p2, and the copy is resumed at once with success, returning
        // Unit after the callback.
        return (this.create(p1, p2) as CurrentCountUpdateCoroutine).invokeSuspend(Result.success(Unit)) as Any?
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CurrentCountUpdateCoroutine(
            this.callback,
            this.count,
            completion as Continuation<Any?>
        ) as Continuation<Unit>
    }
}
