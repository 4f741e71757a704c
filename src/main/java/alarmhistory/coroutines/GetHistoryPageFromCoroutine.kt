/*
 * Chooses one of four DAO page queries by which of the alarm-id filter and starting key are null,
 * passing size through unchanged.
 */
package alarmhistory.coroutines

suspend fun GetHistoryPageFromCoroutine(
    alarmidFilter: String?,
    dbkeyFrom: String?,
    size: Int
): List<AlarmHistory> {

    // For example, a null filter with key "k" and size 20 calls getPageFrom("k", 20).
    return if (alarmidFilter == null) {
        if (dbkeyFrom == null) {
            AlarmHistoryRepository.dao.getPage(size)
        } else {
            AlarmHistoryRepository.dao.getPageFrom(dbkeyFrom, size)
        }
    } else {
        if (dbkeyFrom == null) {
            AlarmHistoryRepository.dao.getPageOf(alarmidFilter, size)
        } else {
            AlarmHistoryRepository.dao.getPageOfFrom(alarmidFilter, dbkeyFrom, size)
        }
    }
}
