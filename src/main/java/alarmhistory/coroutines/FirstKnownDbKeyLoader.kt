/*
 * Fetches the first dbkey on the IO dispatcher with the app's coroutine error handler attached,
 * then caches it in AlarmHistoryRepository.firstKnownDbkey.
 */
package alarmhistory.coroutines

import app.bralatra.infrastructure.WTApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FirstKnownDbKeyLoader {
    suspend operator fun invoke() {
        AlarmHistoryRepository.firstKnownDbkey = withContext(Dispatchers.IO + WTApplication.coroutineErrorHandler) { FetchFirstDbkeyIoTask() }
    }
}
