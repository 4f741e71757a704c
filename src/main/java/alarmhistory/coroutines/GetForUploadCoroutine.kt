/*
 * Suspends while the shared repository DAO's getForUpload query runs, returning its list.
 */
package alarmhistory.coroutines

suspend fun GetForUploadCoroutine(): List<AlarmHistory> = AlarmHistoryRepository.dao.getForUpload()
