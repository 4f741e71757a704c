/*
 * Changes the activation and hidden flag on an alarm's settings on the IO dispatcher, and creates
 * the record when none exists.
 */
package alarm.settings

import alarm.Alarm
import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateActivationIoTask(alarmId: String, newActivation: Alarm.Activation?, newHiddenArch: Boolean?) {
	withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
		// Only a newly created record gets checkAndSetNofs before the changes are applied.
		val asp = AlarmSettingsRepository.dao.getOfLevel(alarmId, AlarmSettings.AlarmLevel.ALARM) ?: AlarmSettings(alarmId).also {
			it.checkAndSetNofs()
		}
		// A null argument leaves its field unchanged, and activation is stored as its idx.
		newActivation?.let { asp.active = it.idx }
		newHiddenArch?.let { asp.hiddenarch = it }
		AlarmSettingsRepository.dao.insertOrUpdate(asp)
	}
}
