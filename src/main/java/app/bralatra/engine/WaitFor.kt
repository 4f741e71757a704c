/*
 * Polls a suspending condition at a fixed interval for a bounded time and logs how long the wait
 * lasted and whether it succeeded.
 */
package app.bralatra.engine

import firebase.AnalyticsLogger
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.delay

object WaitFor {

        /**
         * Checks the condition every [intervalMs] msec, but only up to [maxSeconds] sec maximum is
         * spent waiting.
         *
         * Returns true if the condition was momentarily verified before maxSec have passed.
         */
        @AddTrace(name = "WaitFor.success")
        suspend fun awaitCondition(
                title: String,
                maxSeconds: Int = 5,
                intervalMs: Long = 250L,
                condition: suspend () -> Boolean,
        ) : Boolean {

                // Integer division: the defaults give 5 * (1000 / 250) = 20. An intervalMs above
                // 1000 gives 0, so the condition is checked only once, and an intervalMs of 0
                // throws ArithmeticException.
                val maxIterations = maxSeconds * (1000 / intervalMs)

                var dtWaitingMs = 0L
                // The range is inclusive, so the defaults run 21 checks. Each failed check is
                // followed by a delay, so a full failure logs 21 * 250 = 5250 ms.
                for (iteration in 0..maxIterations) {

                        if (condition()) {
                                // A condition that holds on the first check logs nothing; only
                                // waits that took time are logged.
                                if (dtWaitingMs > 0L) {
                                        logWaitResult(title, dtWaitingMs, true)
                                }

                                return true
                        }

                        //waiting interval
                        delay(intervalMs)
                        dtWaitingMs += intervalMs
                }

                logWaitResult(title, dtWaitingMs, false)

                return false
        }



        private fun logWaitResult(title: String, dtWaitingMs: Long, success: Boolean) {
                // value is the total delay in milliseconds, and success is 1 or 0.
                AnalyticsLogger.logAnalyticsEvent("wta_waiting_for_condition",
                        arrayOf(
                                "item_name" to title,
                                "value" to dtWaitingMs,
                                "success" to if (success) 1 else 0,
                        ),
                        false)
        }

}
