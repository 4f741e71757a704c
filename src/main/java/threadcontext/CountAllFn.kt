/*
 * Fold step from 0 over a context: the first ThreadContextElement replaces 0 with itself, the next
 * turns it into 2, then 3, so a single element is returned directly.
 */
package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object CountAllFn : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        var result = countOrElement
        if (element is ThreadContextElement<*>) {
            val count = (countOrElement as? Int) ?: 1
            result = if (count == 0) element else count + 1
        }
        return result
    }
}
