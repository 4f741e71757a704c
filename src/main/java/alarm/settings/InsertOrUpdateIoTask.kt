/*
 * Writes one settings record through the DAO's insertOrUpdate on the IO dispatcher, with the
 * application's coroutine error handler.
 */
package alarm.settings

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun insertOrUpdateIoTask(settings: AlarmSettings) {
	withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
		AlarmSettingsRepository.dao.insertOrUpdate(settings)
	}
}
