/*
 * A process-wide map from key to screen state; store fills it and load reads it back with a type
 * check.
 */
package uistate

/**
 * A screen state kept in memory under a key (an alarm history's dbkey), so a detail screen can
 * start from what the list item already showed.
 */
interface CachedUiState {
    companion object {
        /**
         * A concurrent map, so store and load may run on different threads.
         */
        val cache: MutableMap<String, CachedUiState> = java.util.concurrent.ConcurrentHashMap()

        /** The state stored under [key], or [default] when none is stored or it is of another type. */
        @Suppress("UNCHECKED_CAST")
        fun <T : CachedUiState> load(key: String, default: T): T = (cache[key]?.takeIf { default.javaClass.isInstance(it) } as? T) ?: default

        /**
         * Overwrites any state under the same key, whatever its type.
         */
        fun store(key: String, state: CachedUiState) {
            cache[key] = state
        }
    }
}
