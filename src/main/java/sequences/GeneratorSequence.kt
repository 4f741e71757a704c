package sequences

import java.util.NoSuchElementException

/**
 * A sequence whose first value comes from [initializer] and each following value from [getNextValue].
 * It ends at the first null value.
 */
internal class GeneratorSequence<T : Any>(private val initializer: () -> T?, private val getNextValue: (T) -> T?) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var nextItem: T? = null
        var state = -2    // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue

        fun calcNext() {
            // Only the first computation uses initializer; afterwards nextItem holds the last
            // returned value, which is non-null because state becomes 1 only then.
            nextItem = if (state == -2) initializer() else getNextValue(nextItem!!)
            state = if (nextItem == null) 0 else 1
        }

        override fun hasNext(): Boolean {
            // Repeated hasNext calls compute at most once until next consumes the item.
            if (state < 0)
                calcNext()
            return state == 1
        }

        override fun next(): T {
            if (state < 0)
                calcNext()

            if (state == 0)
                throw NoSuchElementException()
            val result = nextItem as T

            // nextItem is kept because getNextValue needs it; -1 marks the next value as not computed yet
            state = -1
            return result
        }
    }
}
