/*
 * Serializes suspend blocks per main key through one shared coroutine mutex and a waiter counter.
 * A caller registers under a monitor lock and then suspends on the mutex. Once it holds the mutex
 * it may skip, either because others are queued or because its condition fails. Otherwise it runs
 * the block, reports errors and runs cleanup before unlocking.
 */
package app.bralatra.engine

import firebase.AnalyticsLogger
import app.bralatra.infrastructure.WTApplication
import app.bralatra.connection.RemoteConfig
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.bralatra.navigation.TimeConstants
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex as CoroutineMutex

object Mutex {
    /**
     * Keyed by mainKey only, so callers with different subKeys share one lock; the counter holds
     * callers that registered but have not yet passed the busy check.
     */
    private val queues = LinkedHashMap<String, Pair<CoroutineMutex, AtomicInteger>>()
    private val loggedPerKey = ConcurrentHashMap<String, Boolean>()
    private val loggedTotal = ConcurrentHashMap<String, Boolean>()

    /**
     * The offset is added on both sides and cancels out, leaving plain elapsed time since
     * registration.
     */
    fun logMutexWait(startTime: Long, tag: String) {
        val waitTime = System.currentTimeMillis() + TimeConstants.offsetMillis - startTime
        if (waitTime > RemoteConfig.getConfig().mutexLongLimit) {
            AnalyticsLogger.logToCrashlytics("MUTEX $tag waited $waitTime ms")
        }
    }

    suspend fun mutex(
        mainKey: String, subKey: String = "",
        ignoreAlreadyLocked: Boolean = false,
        skipIfBusy: Boolean = false,
        waitIfLocked: Long = 0,
        checkCondition: (suspend () -> Boolean)? = null,
        catchError: ((Throwable) -> Unit)? = null,
        finallyBlock: (suspend () -> Unit)? = null,
        block: suspend () -> Unit
    ): Unit? = try {
        if (checkCondition?.invoke() ?: true) {
            var log = System.currentTimeMillis() + TimeConstants.offsetMillis
            val key = listOf(mainKey, subKey).joinToString("-")
            var lockedDelay = 0L
            // Lookup, locked check and increment happen atomically under the monitor; the return
            // inside exits mutex with Unit.
            var mutexAndCount = synchronized(queues) {
                val mutex = queues.getOrPut(mainKey) { Pair(CoroutineMutex(), AtomicInteger(0)) }
                if (ignoreAlreadyLocked && mutex.first.isLocked) {
                    AnalyticsLogger.logToCrashlytics("Mutex skip: null queue + isLocked) $key")
                    return Unit
                }
                // Only wait before running when someone else already holds the lock
                lockedDelay = if (mutex.first.isLocked) waitIfLocked else 0L
                mutex.second.incrementAndGet()
                mutex
            }
            with(mutexAndCount.first) {
                lock()
                try {
                    logMutexWait(log, key)
                    // The count still includes this caller. With A holding and B and C waiting,
                    // the count is 2, so B skips; C then sees 1 and runs.
                    val queueTooLarge = skipIfBusy && mutexAndCount.second.get() > 1
                    if (!queueTooLarge) delay(lockedDelay)
                    synchronized(queues) { mutexAndCount.second.decrementAndGet() }
                    if (queueTooLarge) {
                        AnalyticsLogger.logToCrashlytics("Mutex skip: large queue (${mutexAndCount.second.get()}) $key")
                        return Unit
                    }
                    // Rechecked after waiting, since state may change; false returns without
                    // running block or finallyBlock.
                    checkCondition?.invoke() != false || return Unit
                    try {
                        block()
                    } catch (t: Throwable) {
                        WTApplication.reportError(t, "$key M", false)
                        catchError?.invoke(t)
                    }
                    // Runs even when the caller is cancelled.
                    withContext(NonCancellable) { finallyBlock?.invoke() }
                } finally {
                    unlock()
                }
            }
        } else Unit
    } catch (t: Throwable) {
        // Any escaping throwable, including cancellation while waiting, is reported and the call
        // returns null.
        WTApplication.reportError(t, "OUTER!!! $mainKey-$subKey M", false)
        null
    }
}
