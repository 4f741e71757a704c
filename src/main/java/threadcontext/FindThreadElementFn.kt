/*
 * Fold step that keeps the first ThreadContextElement in a context and ignores later ones, giving
 * null when there is none.
 */
package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object FindThreadElementFn : Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
    override fun invoke(last: ThreadContextElement<*>?, next: CoroutineContext.Element): ThreadContextElement<*>? =
            last ?: if (next is ThreadContextElement<*>) next else null
}
