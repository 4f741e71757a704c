/*
 * Static wrappers so Java code can launch coroutines and compare nullable values without Kotlin
 * default arguments.
 */
package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** kotlinx launch and kotlin compareValues in the form the Java callers call them. */
object CoroutineBuilders {

    /** scope.launch(context) { block }; [mask] is the callers' default-argument mask (start stays DEFAULT). */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context, block = block)

    /**
     * null sorts before any non-null value; two nulls compare equal (0).
     */
    @JvmStatic
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)
}
