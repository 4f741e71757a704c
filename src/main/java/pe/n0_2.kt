/*
 * Adds a lazily created ring-buffer queue of dispatched tasks and a packed use counter to a
 * coroutine dispatcher. G appends a task, growing the buffer when it fills, and R pops and runs at
 * most one task. Q returns 0 after running a task, or Long.MAX_VALUE when the queue was empty. L
 * adds uses and D removes them; D calls shutdown once the count reaches zero or below, but only if
 * an unflagged L has set c.
 */
package pe

import kotlinx.coroutines.internal.ArrayQueue

abstract class n0_2 : kotlinx.coroutines.CoroutineDispatcher() {
    @JvmField
    var d: ArrayQueue<kotlinx.coroutines.DispatchedTask<*>>? = null

    @JvmField
    var b: Long = 0
    @JvmField
    var c = false

    open fun shutdown() {
    }

    fun G(task: kotlinx.coroutines.DispatchedTask<*>) {
        var q = this.d
        if (q == null) {
            q = ArrayQueue()
            d = q
        }

        val elements = q.a
        val tail = q.c
        elements[tail] = task
        // Masking with size minus one wraps the index and depends on a power-of-two array length.
        // With 16 slots, tail 15 wraps to 0.
        val next = (elements.size - 1) and (tail + 1)
        q.c = next
        val head = q.b
        // Ring buffer is full: double its size and unwrap the contents to the front
        if (next == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            val current = q.a
            val currentHead = q.b
            // With 8 slots and head 3, slots 3..7 move to 0..4 and slots 0..2 move to 5..7. The
            // queue then restarts with head 0 and tail 8.
            current.copyInto(grown, destinationOffset = current.size - currentHead, endIndex = currentHead)
            q.a = grown
            q.b = 0
            q.c = size
        }
    }

    fun R(): Boolean {
        val q = this.d ?: return false

        return run {
            var t: kotlinx.coroutines.DispatchedTask<*>? = null
            val head = q.b
            if (head != q.c) {
                val elements = q.a
                t = elements[head] as kotlinx.coroutines.DispatchedTask<*>
                elements[head] = null
                q.b = (head + 1) and (elements.size - 1)
            }
            t?.run()
            t != null
        }
    }

    fun D(io: Boolean) {
        b -= E(io)
        if (b > 0) {
            return
        }
        if (c) {
            shutdown()
        }
    }

    // Weight of one use: the flagged kind counts in the upper 32 bits
    fun E(io: Boolean): Long =
        if (io) 1L shl 32 else 1L

    fun L(io: Boolean) {
        b += E(io)
        if (!io) {
            c = true
        }
    }

    /**
     * True once at least one flagged use is counted, since each flagged use adds 2^32.
     */
    fun N(): Boolean =
        b >= E(true)

    open fun Q(): Long =
        if (R()) 0L else Long.MAX_VALUE

    companion object {
        @JvmField
        val e = 0
    }
}
