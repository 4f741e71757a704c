/*
 * Suspending wrapper that returns the DAO's first dbkey, which may be null.
 */
package alarmhistory.coroutines

object FetchFirstDbkeyIoTask {
    suspend operator fun invoke(): String? = AlarmHistoryRepository.dao.getFirstDbkey()
}
