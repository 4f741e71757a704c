/*
 * Looks up the history entry for an alarm id and occurrence, which may be null.
 */
package alarmhistory.coroutines

class GetEntryIoTask(private val alarmid: String, private val occurrence: Long) {
    suspend operator fun invoke(): AlarmHistory? = AlarmHistoryRepository.dao.get(alarmid, occurrence)
}
