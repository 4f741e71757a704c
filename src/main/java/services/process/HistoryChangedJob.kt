/*
 * Applies a changed alarm history record to the ringing service, but only when the record belongs
 * to the ringing alarm and to its current scheduled occurrence. The public run opens a child
 * coroutine scope and delegates to a private delayed job, which bounds the update with
 * withTimeout. On a timeout it calls onError if present; otherwise the error propagates to an
 * outer catch that logs it with the key "job-" plus jobKey. The update logs a readable form of the
 * record, stores it in the service's ringing data and then refreshes the service.
 */
package services.process

import alarmhistory.coroutines.AlarmHistory
import app.bralatra.infrastructure.WTApplication
import app.bralatra.infrastructure.services.foreground.RingingService
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import firebase.AnalyticsLogger

internal class HistoryChangedJob(private val jobKey: String, private val delaySeconds: Int, private val onError: (suspend () -> Unit)?, private val history: AlarmHistory?, private val service: RingingService) {
    suspend fun CoroutineScope.run() {
        coroutineScope {
            with(HistoryChangedDelayedJob(jobKey, delaySeconds, onError, history, service)) { run() }
        }
    }

    private class HistoryChangedDelayedJob(
        private val jobKey: String, private val delaySeconds: Int, private val onError: (suspend () -> Unit)?,
        private val history: AlarmHistory?, private val service: RingingService
    ) {
        suspend fun CoroutineScope.run() {
            try {
                try {
                    // delaySeconds becomes milliseconds here, for example 3 gives 3000 ms, and a
                    // value of zero or less times out immediately.
                    withTimeout(delaySeconds * 1000L) {
                        HistoryChangedUpdate(history, service).update()
                    }
                } catch (error: Throwable) {
                    // Only a timeout goes to the callback; anything else is reported below.
                    if (error !is TimeoutCancellationException || onError == null) throw error

                    onError.invoke()
                }
            } catch (error: Throwable) {
                // This also catches errors thrown by onError, so no failure leaves the job.
                WTApplication.errors.logError(error, "job-$jobKey", fromService = false)
            }
        }

        private class HistoryChangedUpdate(private val history: AlarmHistory?, private val service: RingingService) {
            suspend fun update() {
                // With no history record the job ends and the service is left as it was.
                history ?: return

                if (history.alarmid != service.ringingData().alarmid) return

                val scheduledAlarm = service.ringingData().schalarm
                // The record must describe the occurrence being rung: if it occurred at 1000 and
                // the scheduled alarm's originalScheduledMillis is 1000 it is applied, but 900 or
                // a missing scheduled alarm skips it.
                if (scheduledAlarm == null || history.occurred != scheduledAlarm.originalScheduledMillis) return

                // The readable form is built only for the log line that follows.
                val description = AlarmHistory.ContributorHistory.toReadable(history.toContributorHistory())

                AnalyticsLogger.logToCrashlytics(
                    "(histchgd) RingSVC history changed to $description ${service.describeState()}"
                )

                // The record is stored before refresh so the refresh works from the new history.
                service.ringingData().history = history

                service.refresh("histchgd")
            }
        }
    }
}
