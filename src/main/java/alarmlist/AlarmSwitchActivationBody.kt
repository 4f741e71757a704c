/*
 * Tells the alarm scheduler that one alarm's switch changed to the given activation; any Throwable
 * from that call is caught and passed to the application's error report under the label prefixed
 * with "job-".
 */
package alarmlist

import alarm.Alarm
import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.CoroutineScope
import alarmscheduler.coroutines.AlarmScheduler

class AlarmSwitchActivationBody(
    private val label: String,
    private val viewModel: AlarmListItemViewModel,
    private val activation: Alarm.Activation
) {
    suspend fun run(scope: CoroutineScope) {
        val jobLabel = "job-$label"
        try {
            AlarmScheduler.switchChanged(
                viewModel.alarm,
                activation
            )
        } catch (failure: Throwable) {
            WTApplication.reportError(failure, jobLabel, false)
        }
    }
}
