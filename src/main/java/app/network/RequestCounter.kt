/*
 * The AtomicInteger is shared by all threads, so concurrent increments never hand out the same
 * number.
 */
package app.network

import java.util.concurrent.atomic.AtomicInteger

/** Running number of the app's server requests, to match a request's log lines to its answer. */
object RequestCounter {
    @JvmField val counter = AtomicInteger(0)
}
