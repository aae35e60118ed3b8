/*
 * Records each thread element of a context beside the value its update returned, so all can be
 * restored later.
 */
package app.coroutines

import app.async.ThreadElement
import kotlin.coroutines.CoroutineContext

internal class ThreadContextState(@JvmField val context: CoroutineContext, size: Int) {
    private val values = arrayOfNulls<Any?>(size)
    private val continuations = arrayOfNulls<ThreadElement<Any?>>(size)
    private var count = 0

    fun append(continuation: ThreadElement<*>, value: Any?) {
        values[count] = value
        @Suppress("UNCHECKED_CAST")
        continuations[count] = continuation as ThreadElement<Any?>
        count++
    }

    fun restore(context: CoroutineContext) {
        // Restores in reverse order of update: appending A then B restores B then A. Every slot
        // must be filled or !! throws.
        for (i in continuations.indices.reversed()) {
            continuations[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
