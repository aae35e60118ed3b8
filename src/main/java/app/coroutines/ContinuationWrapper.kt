/*
 * Bridges a BaseCoroutine back to a waiting continuation: its final state is turned into a Result
 * by recoverResult and delivered to the wrapped continuation.
 */
package app.coroutines

import app.async.BaseCoroutine
import app.async.recoverResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Coroutine that hands its result back to the wrapped [continuation].
 */
open class ContinuationWrapper(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<Any?>
) : BaseCoroutine(
    context,
    true,
    true
), CoroutineStackFrame {

    /**
     * Debug stacks continue into the wrapped continuation when it is a frame; this wrapper adds
     * none.
     */
    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame
    final override fun getStackTraceElement(): StackTraceElement? = null
    final override fun isScopedCoroutine() = true
    override fun afterResume(state: Any?) = continuation.resumeWith(recoverResult(state, continuation))
    override fun afterCompletion(state: Any?) {
        // Unlike afterResume, which resumes in place, completion goes through the interceptor with
        // a cancellable resume.
        continuation.intercepted().resumeCancellableWith(recoverResult(state, continuation))
    }
}
