/*
 * Stops the given view model on a timer tick, passing the automatic-timeout history event to stop.
 */
package app.bralatra.viewmodel

import alarmhistory.coroutines.HistoryEvent

/**
 * @see app.bralatra.viewmodel.InstantAlertViewModel.timerTicked
 */
suspend fun TimerTickedCoroutine(viewModel: InstantAlertViewModel) {
    viewModel.stop(HistoryEvent.INSTANT_STOPPED_AUTO_TIMEOUT)
}
