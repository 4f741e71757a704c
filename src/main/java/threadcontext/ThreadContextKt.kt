/*
 * Saves and restores thread-local state for each ThreadContextElement in a coroutine context, with
 * the value from updateThreadContext passed back to restoreThreadContext.
 */
package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal val NO_THREAD_ELEMENTS = ThreadSymbol("NO_THREAD_ELEMENTS")

private val countAll = CountAllFn

private val findThreadElement = FindThreadElementFn

@Suppress("UNCHECKED_CAST")
private val updateState = UpdateStateFn

@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        // Restores in reverse order of update, so the last element changed is undone first.
        for (i in oldState.elements.indices.reversed()) {
            oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
        }
        return
    }
    // slow-path
    (context.fold<ThreadContextElement<*>?>(null, findThreadElement) as ThreadContextElement<Any?>)
        .restoreThreadContext(context, oldState)
}

@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A missing state is counted first: 0 means nothing to do, an Int means several elements
    // tracked in a ThreadState, and an element means exactly one, whose old value is returned as
    // the state.
    val state = oldState ?: context.fold(0, countAll)!!
    return when {
        state == 0 -> NO_THREAD_ELEMENTS
        state is Int -> context.fold(ThreadState(context, state), updateState)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
