/*
 * Bookkeeping types for switching thread context: a printable marker, and fixed-size arrays
 * pairing each element with the old value it replaced.
 */
package threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/** A marker value, printed as <symbol>. */
internal class ThreadSymbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

/**
 * The thread-context elements of [context] and the old values their update returned, in update
 * order, so that restore can undo them in reverse.
 */
internal class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField val values = arrayOfNulls<Any?>(n)
    @JvmField val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    /**
     * Next free slot; it counts the filled pairs and must stay below n.
     */
    @JvmField var index = 0
}
