/*
 * Loads the alarm-level settings record for one alarm id on the IO dispatcher, returning the DAO's
 * nullable result.
 */
package alarm.settings

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getOfAlarmIoTask(alarmId: String): AlarmSettings? = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
	AlarmSettingsRepository.dao.getOfLevel(alarmId, AlarmSettings.AlarmLevel.ALARM)
}
