/*
 * Runs a two-argument function as a hand-built suspend lambda so it can serve as a coroutine body.
 * invoke casts its arguments, builds a fresh copy through create and starts it with invokeSuspend,
 * which calls the block once and either returns its value or reports suspension. The file-level
 * suppressions let it extend SuspendLambda's internal machinery.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

class BlockContinuation(
    val receiver: Any?,
    completion: Continuation<Any?>?,
    val block: (Any?, Any?) -> Any?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    // State of the coroutine: 0 = not started, 1 = resumed after the block suspended
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        BlockContinuation(
            receiver,
            completion as Continuation<Any?>,
            block
        )

    /**
     * Each call builds a new instance, so label starts at 0. create ignores the scope value that
     * p1 is cast to.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as BlockContinuation).invokeSuspend(
            Result.success(Unit)
        )

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED

        return when (label) {
            0 -> {
                result.throwOnFailure()
                // Set before the block runs, so that a resume after suspension lands in branch 1.
                label = 1
                block.invoke(receiver, this)
                    .let { returned -> if (returned == suspended) return suspended else returned }
            }

            1 -> {
                result.throwOnFailure()
                // The value the suspended block resumes with becomes the coroutine's result. A
                // failure was already thrown above.
                result.getOrNull()
            }
            else -> error("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
