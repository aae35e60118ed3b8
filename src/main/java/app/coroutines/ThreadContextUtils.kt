/*
 * Saves and restores thread-local state for a context's ThreadElements. updateThreadContext
 * returns an old state shaped by the element count, and restoreThreadContext must later get that
 * same state and context to undo it.
 */
package app.coroutines

import app.async.ThreadElement
import kotlin.coroutines.CoroutineContext

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return // very fast path when there are no thread context elements
    // slow path
    @Suppress("UNCHECKED_CAST")
    if (oldState is ThreadContextState) {
        oldState.restore(context)
        return
    }
    // slow path -- update per element
    (context.fold(null, findThreadElement) as ThreadElement<Any?>).restoreThreadContext(context, oldState)
}

private val findThreadElement = { last: ThreadElement<*>?, next: CoroutineContext.Element ->
    if (last != null) last else next as? ThreadElement<*>
}

/**
 * Yields 0 with no thread elements, the element itself with one, and the count with more: elements
 * A, B fold as 0, then A, then 2.
 */
internal fun countThreadElements(context: CoroutineContext): Any {
    return context.fold(0, countAll)!!
}

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState serves as the count-or-element, in the form countThreadElements returns.
    val countOrElement = oldState ?: countThreadElements(context)
    if (countOrElement === 0) return NO_THREAD_ELEMENTS // very fast path when there are no thread context elements
    // slow path

    if (countOrElement is Int) {
        // Two or more elements: each is updated in fold order and its old value stored for the
        // reversed restore.
        return ThreadContextState(context, countOrElement).apply {
            @Suppress("UNCHECKED_CAST")
            context.fold(this, updateState)
        }
    }
    // slow path -- use per-element updates
    @Suppress("UNCHECKED_CAST")
    return (countOrElement as ThreadElement<Any?>).updateThreadContext(context)
}

@JvmField
val NO_THREAD_ELEMENTS = Marker("NO_THREAD_ELEMENTS")

private val updateState: (ThreadContextState, CoroutineContext.Element) -> ThreadContextState = { result, element ->
    if (element is ThreadElement<*>) {
        @Suppress("UNCHECKED_CAST")
        element as ThreadElement<Any?>
        result.append(element, element.updateThreadContext(result.context))
    }
    result
}

private val countAll = { count: Any?, element: CoroutineContext.Element ->
    if (element is ThreadElement<*>) {
        val n = count as? Int ?: 1
        if (n == 0) element else n + 1
    } else count
}
