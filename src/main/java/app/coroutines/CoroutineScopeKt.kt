/*
 * Helpers that read or cancel the Job in a coroutine scope's context, plus builders that return
 * new scopes.
 */
package app.coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public suspend fun <R> blockScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = il11l111.lil1lil_2(continuation.context, continuation)
        iii111i.l11l1l_2.l11l1l(coroutine, coroutine, block)
    }

// A scope without a job counts as active.
public fun CoroutineScope.isActive(): Boolean =
    coroutineContext[Job]?.ilill1li() ?: true

/**
 * Throws IllegalStateException when the context holds no Job, because there is nothing to cancel.
 */
public fun CoroutineScope.cancel(cause: CancellationException? = null) {
    val job = coroutineContext[Job]
        ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

public fun mainCoroutineScope(context: CoroutineContext): CoroutineScope =
    il11l111.iillili_2(
        when {
            // Only a context without a Job is extended with another element; a context that has
            // one is passed on unchanged.
            context[Job] == null -> {
                context.plus(lilii_2.l11l1l(null, 1, null))
            }

            else -> context
        }
    )

public fun mainScope(): CoroutineScope =
    il11l111.iillili_2(i1iiiil_2.l11l1l(null, 1, null).plus(i1ll11l_2.iii1ii1i()))
