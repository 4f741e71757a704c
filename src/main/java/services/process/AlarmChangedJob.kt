/*
 * Applies an edited alarm to the ringing service when that service is ringing the same alarm id,
 * within a time limit. The public run opens a child coroutine scope and runs a private delayed
 * job, which wraps the update in withTimeout. A timeout calls onError when one is given. Any other
 * throwable, or a timeout with no callback, is logged under "job-" plus jobKey. The update writes
 * the alarm into the service's ringing data before calling refresh.
 */
package services.process

import alarm.Alarm
import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.services.foreground.RingingService
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import firebase.AnalyticsLogger

internal class AlarmChangedJob(private val jobKey: String, private val delaySeconds: Int, private val onError: (suspend () -> Unit)?, private val alarm: Alarm?, private val service: RingingService) {
    suspend fun CoroutineScope.run() {
        coroutineScope {
            with(AlarmChangedDelayedJob(jobKey, delaySeconds, onError, alarm, service)) { run() }
        }
    }

    private class AlarmChangedDelayedJob(
        private val jobKey: String, private val delaySeconds: Int, private val onError: (suspend () -> Unit)?,
        private val alarm: Alarm?, private val service: RingingService
    ) {
        suspend fun CoroutineScope.run() {
            try {
                try {
                    // The limit is delaySeconds in milliseconds, so 5 gives 5000 ms; the Long
                    // multiply cannot overflow Int, and zero or a negative value times out at
                    // once.
                    withTimeout(delaySeconds * 1000L) {
                        AlarmChangedUpdate(alarm, service).update()
                    }
                } catch (error: Throwable) {
                    // Only a timeout goes to the callback; anything else is reported below.
                    if (error !is TimeoutCancellationException || onError == null) throw error

                    onError.invoke()
                }
            } catch (error: Throwable) {
                // Anything reaching here, including a failure inside onError, is logged and not
                // rethrown.
                WTApplication.errors.logError(error, "job-$jobKey", fromService = false)
            }
        }

        private class AlarmChangedUpdate(private val alarm: Alarm?, private val service: RingingService) {
            suspend fun update() {
                // A null alarm leaves nothing to apply, so the job ends without touching the
                // service.
                alarm ?: return

                // Edits to any alarm other than the one now ringing are ignored.
                if (alarm.alarmid != service.ringingData().alarmid) return

                AnalyticsLogger.logToCrashlytics(
                    "(alrmchgd) RingSVC alarm changed to $alarm ${service.describeState()}"
                )

                // This is set before refresh so that the refresh sees the edited alarm.
                service.ringingData().alarm = alarm

                service.refresh("alrmchgd")
            }
        }
    }
}
