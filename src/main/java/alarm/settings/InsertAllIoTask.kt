/*
 * Writes each settings item on the IO dispatcher, one insertOrUpdate call per item, inside a
 * single context switch.
 */
package alarm.settings

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun insertAllIoTask(settings: List<AlarmSettings>) {
	withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) {
		// An empty list writes nothing.
		for (asp in settings) {
			AlarmSettingsRepository.dao.insertOrUpdate(asp)
		}
	}
}
