/*
 * Hands the whole array to the DAO's insertOrUpdate and returns its result.
 */
package alarmhistory.coroutines

suspend fun SaveItemCoroutine(notOlderItems: Array<AlarmHistory>) = AlarmHistoryRepository.dao.insertOrUpdate(notOlderItems)
