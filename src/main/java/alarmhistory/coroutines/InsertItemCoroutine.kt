/*
 * Wraps the single item in a one-element array for the DAO's batch insertOrUpdate.
 */
package alarmhistory.coroutines

suspend fun InsertItemCoroutine(item: AlarmHistory) {
    AlarmHistoryRepository.dao.insertOrUpdate(arrayOf(item))
}
