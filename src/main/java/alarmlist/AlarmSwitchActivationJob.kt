/*
 * Builds an AlarmSwitchActivationBody from the job name, view model and activation, then runs it
 * in a new coroutineScope, which returns only once the body and its children finish.
 */
package alarmlist

import alarm.Alarm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class AlarmSwitchActivationJob(
    private val jobName: String,
    private val viewModel: AlarmListItemViewModel,
    private val alarmRequest: Alarm.Activation
) {
    suspend fun run(scope: CoroutineScope) {
        val body = AlarmSwitchActivationBody(
            jobName,
            viewModel = viewModel,
            activation = alarmRequest
        )
        coroutineScope { body.run(this) }
    }
}
