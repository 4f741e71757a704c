/*
 * Fold step that updates each ThreadContextElement's thread state in context order, storing the
 * element and its previous value at the next ThreadState index for later restoring.
 */
package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object UpdateStateFn : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            @Suppress("UNCHECKED_CAST") val element = element as ThreadContextElement<Any?>
            val oldValue = element.updateThreadContext(state.context)

            state.values[state.index] = oldValue
            state.elements[state.index] = element
            state.index++
        }
        return state
    }
}
